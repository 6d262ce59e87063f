/*
 * Shows the thanks the user received in a pull-to-refresh list and opens a reply screen when a row
 * is tapped. Loading starts LoadFirstThanksThread or ReloadThanksThread on the activity. The
 * lists, pageIndex, the loading dialog and the handler are kept in package-visible fields. It also
 * plays voice messages through one shared MediaPlayer, which playVoice creates, replaces or leaves
 * running, clearMediaPlayer drops, and onDestroy releases.
 */
package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.widget.PullReListView;
import com.nordetia.me.widget.RefreshListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class UserThanksActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListener {
	LinearLayout progressLayout;
	LinearLayout moreLayout;

	ProgressDialog loadingDialog;
	MediaPlayer mediaPlayer;
	View loadingView;

	/**
	 * Both lists stay null until a load starts, either in onCreate with network or in the first
	 * onRefresh.
	 */
	ArrayList<CommentRecord> newThanks;
	ArrayList<CommentRecord> thanksList;
	UserThanksAdapter adapter;
	PullReListView listView;

	String versionName;
	/**
	 * Reset to 0 on each pull-to-refresh.
	 */
	int pageIndex = 0;
	private Button retryButton;
	private LinearLayout progressBarLayout;

	private LinearLayout retryLayout;

	Handler handler = new ThanksHandler(this);

	/**
	 * Plays the given voice file and marks the view as playing; shows a toast if it cannot be played.
	 */
	static void playVoice(UserThanksActivity activity, File file, ImageView view) {
		// For a null or missing file nothing happens, and the view keeps its current background.
		if (file != null && file.exists()) {
			view.setBackgroundResource(R.drawable.voice_msg_button_play);
			try {
				// With no player yet, one is created for the file; MediaPlayer.create returns null
				// when the file cannot be opened, which shows the toast and resets the icon.
				if (activity.mediaPlayer == null) {
					activity.mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(file));
					if (activity.mediaPlayer != null) {
						activity.mediaPlayer.start();
					} else {
						AppUtils.showToast(activity,
								"\u62b1\u6b49...\u5f53\u524d\u58f0\u97f3\u65e0\u6cd5\u64ad\u653e...");
						view.setBackgroundResource(R.drawable.voice_msg_done);
					}
				} else if (!activity.mediaPlayer.isPlaying()) {
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
					activity.mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(file));
					activity.mediaPlayer.start();
				} else {
					Toast.makeText(activity, "Playing\uff01", Toast.LENGTH_LONG).show();
				}
				// The completion listener is attached to whichever player is now current, together
				// with the tapped view.
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.setOnCompletionListener(new ThanksVoicePlaybackCompletionListener(activity, view));
				}
			} catch (Exception e) {
				e.printStackTrace();
				view.setBackgroundResource(R.drawable.voice_msg_done);
				AppUtils.showToast(activity, "\u62b1\u6b49...\u5f53\u524d\u58f0\u97f3\u65e0\u6cd5\u64ad\u653e...");
			}
		}
	}

	static void hideLoadingDialog(UserThanksActivity activity) {
		// hide keeps the dialog object for reuse; onDestroy later dismisses and drops it.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.hide();
		}
	}

	/**
	 * Releases and drops the finished player so the next playVoice call creates a new one instead
	 * of reusing it.
	 */
	static void clearMediaPlayer(UserThanksActivity activity) {
		activity.mediaPlayer.release();
		activity.mediaPlayer = null;
	}

	/* (non-Javadoc)
	 * @see com.nordetia.me.widget.RefreshListener#onRefresh()
	 */
	@Override
	public final void onRefresh() {
		// Pull-to-refresh restarts from page 0 and clears pending results; without network the
		// refresh header is closed at once so it does not stay spinning. A screen opened without
		// network has no lists yet, so its refresh runs the first load instead.
		if (AppUtils.isNetworkAvailable(this)) {
			pageIndex = 0;
			if (newThanks == null) {
				thanksList = new ArrayList<CommentRecord>();
				newThanks = new ArrayList<CommentRecord>();
				listView.onRefreshComplete();
				new LoadFirstThanksThread(this).start();
				return;
			}
			newThanks.clear();
			new ReloadThanksThread(this).start();
		} else {
			listView.onRefreshComplete();
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	public void close(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_thanks);
		// The dialog cannot be cancelled by the back key or an outside touch, so it stays up until
		// code hides it.
		loadingDialog = new ProgressDialog(UserThanksActivity.this);
		loadingDialog.setMessage("Please wait while loading...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		// The loading footer is inflated here with its more, progress and retry parts, and the
		// more area gets a ThanksRefreshClickListener.
		this.loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		this.moreLayout = ((LinearLayout) this.loadingView.findViewById(R.id.ll_add_card_state_more));
		this.progressLayout = ((LinearLayout) this.loadingView.findViewById(R.id.ll_loading_progressbar));
		this.progressBarLayout = ((LinearLayout) this.loadingView.findViewById(R.id.ll_loading_progressbar));
		this.retryLayout = ((LinearLayout) this.loadingView.findViewById(R.id.ll_loading_retry));
		this.progressLayout.setVisibility(View.GONE);
		this.retryButton = ((Button) this.loadingView.findViewById(R.id.loading_btn_retry));
		this.listView = ((PullReListView) findViewById(R.id.user_thanks_lstview));
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnRefreshListener(this);
		this.moreLayout.setOnClickListener(new ThanksRefreshClickListener(this));

		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.versionName = pi.versionName;

		// The lists are created only when the network is available; otherwise the first refresh
		// creates them, and onItemClick relies on one of the two having run.
		if (AppUtils.isNetworkAvailable(this)) {
			// Existing lists are cleared and reused; otherwise they are created empty.
			if (this.thanksList == null) thanksList = new ArrayList<CommentRecord>();
			else thanksList.clear();

			if (this.newThanks == null) newThanks = new ArrayList<CommentRecord>();
			else newThanks.clear();

			// The blocking dialog is shown only for this first load; pull-to-refresh loads run
			// without it.
			this.loadingDialog.show();
			new LoadFirstThanksThread(this).start();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
		AppUtils.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog and player are both closed and nulled before the superclass call; the null
		// checks cover a player that was never created or was already cleared.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent = new Intent(UserThanksActivity.this, ReplyRoadConditionAcitvity.class);
		// Row position p maps to thanksList index p - 1, so position 1 opens the first record.
		Serializable thanks = this.thanksList.get(position - 1);
		intent.putExtra("Thanks", thanks);
		startActivity(intent);
	}
}
