package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.widget.PullReListView;
import com.nordetia.me.widget.RefreshListener;

import java.io.File;
import java.util.ArrayList;

/**
 * My messages: each reply to me, under my own message when it has one; paged from pageIndex, the
 * shown rows live in messages, each fetched page in items.
 */
public class UserMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListener {
	ProgressDialog loadingDialog;
	MediaPlayer mediaPlayer;

	View loadingView;
	View moreLayout;
	View progressBarLayout;

	ArrayList<MessageInfo> items;
	ArrayList<MessageInfo> messages;
	UserMessageAdapter adapter;
	PullReListView listView;

	int pageIndex = 0;

	Handler handler = new MessageHandler(this);

	/**
	 * Plays the given voice file and marks the view as playing; shows a toast if it cannot be played.
	 */
	static void playVoice(UserMessageActivity activity, File file, ImageView view) {
		if (file != null && file.exists()) {
			view.setBackgroundResource(R.drawable.voice_msg_button_play);
			try {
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
					activity.mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(file));
					activity.mediaPlayer.start();
				} else {
					Toast.makeText(activity, "Playing\uff01", Toast.LENGTH_LONG).show();
				}
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.setOnCompletionListener(new VoicePlaybackListener(activity, view));
				}
			} catch (Exception e) {
				e.printStackTrace();
				view.setBackgroundResource(R.drawable.voice_msg_done);
				AppUtils.showToast(activity, "\u62b1\u6b49...\u5f53\u524d\u58f0\u97f3\u65e0\u6cd5\u64ad\u653e...");
			}
		}
	}

	/**
	 * Runs after every handler message: hides the progress dialog.
	 */
	static void finishHandling(UserMessageActivity activity) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.hide();
		}
	}

	static void resetVoicePlayback(UserMessageActivity activity) {
		activity.mediaPlayer = null;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from the newest message.
		if (AppUtils.isNetworkAvailable(this)) {
			pageIndex = 0;
			new LatestNewsThread(this).start();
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
		setContentView(R.layout.user_message);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Please wait while loading...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);

		items = new ArrayList<MessageInfo>();
		messages = new ArrayList<MessageInfo>();

		loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		moreLayout = loadingView.findViewById(R.id.ll_add_card_state_more);
		progressBarLayout = loadingView.findViewById(R.id.ll_loading_progressbar);
		progressBarLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(new RefreshClickListener(this));

		listView = (PullReListView) findViewById(R.id.user_message_listview);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		if (AppUtils.isNetworkAvailable(this)) {
			loadingDialog.show();
			new LoadNewsThread(this).start();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
		AppUtils.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * A row opens the reply screen to answer that message.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= messages.size()) {
			return;
		}
		Intent intent = new Intent(this, ReplyRoadConditionAcitvity.class);
		intent.putExtra("Message", messages.get(index));
		startActivity(intent);
	}
}
