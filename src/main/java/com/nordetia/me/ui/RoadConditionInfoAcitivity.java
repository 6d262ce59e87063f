/*
 * Hosts the report-and-comments screen. onCreate reads the record and starting page ids from the
 * intent and builds the load-more footer; when online it shows the progress dialog and starts
 * RoadConditionCommentsLoadThread. Pull-to-refresh instead resets beginId and starts
 * RoadConditionInfoLoadThread. Results come back through RoadConditionInfoHandler, which is built
 * with this activity. The single MediaPlayer is shared through static helpers that take the
 * activity: playVoice stores the player it gets back, clearMediaPlayer releases and drops it, and
 * onDestroy releases whatever is left.
 */
package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.widget.PullReListView;
import com.nordetia.me.widget.RefreshListener;

import java.io.File;
import java.util.ArrayList;

/**
 * One road report (the first row) and its comments, paged from beginId; the shown rows live in
 * roadInfoList, each fetched page in items.
 */
public class RoadConditionInfoAcitivity extends BaseActivity implements RefreshListener {
	ProgressDialog loadingDialog;
	MediaPlayer mediaPlayer;

	View loadingView;
	View moreLayout;
	View progressBarLayout;

	ArrayList<MapTopItem> items;
	ArrayList<MapTopItem> roadInfoList;
	RoadConditionInfoAdapter adapter;
	PullReListView listView;

	int recordId;
	/**
	 * Starts at the intent's begin_id, or 0 when that extra is absent, and each pull-to-refresh
	 * resets it to 0.
	 */
	int beginId = 0;

	Handler handler = new RoadConditionInfoHandler(this);

	/**
	 * Plays the given voice file and marks the view as playing; shows a toast if it cannot be played.
	 */
	static void playVoice(RoadConditionInfoAcitivity activity, File file, ImageView view) {
		activity.mediaPlayer = playVoice(activity, activity.mediaPlayer, file, view, new RoadConditionInfoPlayListener(activity, view));
	}

	/**
	 * Runs after every handler message: hides the progress dialog.
	 */
	static void hideLoadingDialog(RoadConditionInfoAcitivity activity) {
		hideDialog(activity.loadingDialog);
	}

	/**
	 * Needs a live player, or release throws. Releasing before nulling frees the player; the null
	 * then lets onDestroy skip a second release and hands null to the next playVoice call.
	 */
	static void clearMediaPlayer(RoadConditionInfoAcitivity activity) {
		activity.mediaPlayer.release();
		activity.mediaPlayer = null;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches this report and its newest comments again.
		if (AppUtils.isNetworkAvailable(this)) {
			beginId = 0;
			new RoadConditionInfoLoadThread(this).start();
		} else {
			// Offline, the refresh is ended here at once so the list does not stay in its
			// refreshing state.
			listView.onRefreshComplete();
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_condition_info);
		loadingDialog = createLoadingDialog(this);

		recordId = getIntent().getIntExtra("record_id", 0);
		beginId = getIntent().getIntExtra("begin_id", 0);
		items = new ArrayList<MapTopItem>();
		roadInfoList = new ArrayList<MapTopItem>();

		loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		moreLayout = loadingView.findViewById(R.id.ll_add_card_state_more);
		progressBarLayout = loadingView.findViewById(R.id.ll_loading_progressbar);
		// The footer's progress bar starts hidden; tapping the more view goes to
		// RoadConditionInfoRefreshListener.
		progressBarLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(new RoadConditionInfoRefreshListener(this));

		listView = (PullReListView) findViewById(R.id.road_condition_info_listview);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnRefreshListener(this);

		if (AppUtils.isNetworkAvailable(this)) {
			loadingDialog.show();
			new RoadConditionCommentsLoadThread(this).start();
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
}
