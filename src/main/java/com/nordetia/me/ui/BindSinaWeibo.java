/*
 * Binding screen: bind checks the network, clears the previous error, shows the modal loading
 * dialog and starts SinaBindThread, and BindWeiboHandler receives the outcome, with
 * hideLoadingDialog hiding the dialog after each message. The thread and handler are both handed
 * this activity, so they share its package-private fields such as the edit boxes, uid and
 * errorMessage.
 */
package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

/**
 * Binds a Sina Weibo account with its username and password; returns RESULT_OK when bound.
 */
public class BindSinaWeibo extends BaseActivity {
	EditText usernameEdit;
	EditText passwordEdit;

	String userName;
	String password;
	String uid;
	/** The failure text shown by BindWeiboHandler. */
	String errorMessage;

	SharedPreferences preferences;
	ProgressDialog progressDialog;

	Handler handler = new BindWeiboHandler(this);

	/**
	 * Runs after every handler message: hides the progress dialog.
	 */
	static void hideLoadingDialog(BindSinaWeibo activity) {
		hideDialog(activity.progressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_sina_weibo);
		progressDialog = createLoadingDialog(this);

		this.usernameEdit = (EditText) findViewById(R.id.et_bind_weibo_username);
		this.passwordEdit = (EditText) findViewById(R.id.et_bind_weibo_password);
		this.preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// Null when the UserInfo preferences hold no uid.
		this.uid = this.preferences.getString("uid", null);
		AppUtils.addActivity(this);
	}

	public void bind(View v) {
		if (AppUtils.isNetworkAvailable(this)) {
			this.errorMessage = null;
			this.progressDialog.show();
			new SinaBindThread(this).start();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	@Override
	protected void onDestroy() {
		// hideDialog only hides the dialog, so it is dismissed here to release its window before
		// the activity goes.
		progressDialog.dismiss();
		super.onDestroy();
	}
}
