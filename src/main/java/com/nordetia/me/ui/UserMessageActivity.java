package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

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
		activity.mediaPlayer = playVoice(activity, activity.mediaPlayer, file, view, new VoicePlaybackListener(activity, view));
	}

	/**
	 * Runs after every handler message: hides the progress dialog.
	 */
	static void finishHandling(UserMessageActivity activity) {
		hideDialog(activity.loadingDialog);
	}

	static void resetVoicePlayback(UserMessageActivity activity) {
		activity.mediaPlayer.release();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message);
		loadingDialog = createLoadingDialog(this);

		items = new ArrayList<MessageInfo>();
		messages = new ArrayList<MessageInfo>();

		loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		moreLayout = loadingView.findViewById(R.id.ll_add_card_state_more);
		progressBarLayout = loadingView.findViewById(R.id.ll_loading_progressbar);
		progressBarLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(new RefreshClickListener(this));

		listView = (PullReListView) findViewById(R.id.user_message_listview);
		listView.setCacheColorHint(Color.TRANSPARENT);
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
		loadingDialog.dismiss();
		if (mediaPlayer != null)
			mediaPlayer.release();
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
