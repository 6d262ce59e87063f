/*
 * User centre screen: onCreate finds the views, sets the Weibo label from the bindSina preference
 * and, with a network, shows the loading dialog and starts UserInfoThread. bindWeibo either starts
 * SinaUnbindThread or opens the bind screen, whose OK result flips the label. The static helpers
 * take the activity as an argument, and refreshUserInfo needs user to be set first. The remaining
 * click methods only open other screens.
 */
package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.model.UserInfo;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.ImageLoader;

/**
 * User centre: the user's name, avatar, level and counts from the server, the Sina Weibo
 * binding, and the way to the user's own screens.
 */
public class UserCenterActivity extends BaseActivity {
	/**
	 * Stays null until loaded; refreshUserInfo reads its fields without a null check.
	 */
	UserInfo user;
	SharedPreferences prefs;
	/**
	 * Read in onCreate and left null if the package lookup fails.
	 */
	String versionName;

	ImageView avatarView;
	TextView nameText;
	TextView levelText;
	TextView reportCountText;
	TextView thanksCountText;
	TextView newsCountText;
	TextView bindWeiboText;

	ProgressDialog loadingDialog;

	/**
	 * Created by the field initialiser, so it exists before onCreate starts any thread.
	 */
	Handler handler = new UserCenterHandler(this);

	/**
	 * Shows the user information loaded by UserInfoThread.
	 */
	static void refreshUserInfo(UserCenterActivity activity) {
		UserInfo user = activity.user;
		activity.nameText.setText(user.name);
		activity.levelText.setText(user.level);
		activity.reportCountText.setText(String.valueOf(user.reportCount));
		activity.thanksCountText.setText(String.valueOf(user.thanksCount));
		activity.newsCountText.setText(String.valueOf(user.newsCount));
		// A new ImageLoader per call still shares the static memory cache, so a repeated refresh
		// can show the avatar without loading it again.
		new ImageLoader(activity).displayImage(user.photo, activity.avatarView);
	}

	/**
	 * Hides the loading dialog once a message has been handled.
	 */
	static void hideLoadingDialog(UserCenterActivity activity) {
		hideDialog(activity.loadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		loadingDialog = createLoadingDialog(this);

		this.avatarView = (ImageView) findViewById(R.id.iv_user_center_image);
		this.nameText = (TextView) findViewById(R.id.tv_user_center_name);
		this.levelText = (TextView) findViewById(R.id.tv_user_center_level);
		this.reportCountText = (TextView) findViewById(R.id.tv_user_center_report_count);
		this.thanksCountText = (TextView) findViewById(R.id.tv_user_center_thanks_count);
		this.newsCountText = (TextView) findViewById(R.id.tv_user_center_news_count);
		this.bindWeiboText = (TextView) findViewById(R.id.tv_user_center_bind_weibo);

		this.prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// A missing bindSina reads as no; any case of yes counts as bound, for example YES.
		this.bindWeiboText.setText(this.prefs.getString("bindSina", "no").equalsIgnoreCase("yes") ? R.string.unbind_sina_weibo
				: R.string.bind_sina_weibo);

		try {
			this.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (AppUtils.isNetworkAvailable(this)) {
			// Shown before the thread starts, so a fast reply still finds an open dialog to hide.
			this.loadingDialog.show();
			new UserInfoThread(this).start();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
		AppUtils.addActivity(this);
	}

	/**
	 * Unbinds Sina Weibo when it is bound; otherwise opens the bind screen (request 1000).
	 */
	public void bindWeibo(View v) {
		if (this.prefs.getString("bindSina", "no").equalsIgnoreCase("yes")) {
			if (AppUtils.isNetworkAvailable(this)) {
				this.loadingDialog.show();
				new SinaUnbindThread(this).start();
			} else {
				AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
			}
		} else {
			startActivityForResult(new Intent(this, BindSinaWeibo.class), 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return flips the label here; the bindSina preference is not written by
		// this method, and a cancel leaves the label as it was.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			this.bindWeiboText.setText(R.string.unbind_sina_weibo);
		}
	}

	public void myReports(View v) {
		startActivity(new Intent(this, PublicRoadConditionActivity.class));
	}

	public void myThanks(View v) {
		startActivity(new Intent(this, UserThanksActivity.class));
	}

	public void myMessages(View v) {
		startActivity(new Intent(this, UserMessageActivity.class));
	}

	public void feedback(View v) {
		startActivity(new Intent(this, FeedBackAcivity.class));
	}

	public void aboutUs(View v) {
		startActivity(new Intent(this, AboutUsActivity.class));
	}

	public void userGuide(View v) {
		startActivity(new Intent(this, UserGuideActivity.class));
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the window it belongs to.
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
