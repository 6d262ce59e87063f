package com.nordetia.me.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.widget.PullReListView;
import com.nordetia.me.widget.RefreshListener;

import java.io.File;
import java.util.ArrayList;

/**
 * My published road reports, with pull-to-refresh, load-more paging from beginId, and delete by long
 * press; the loaded rows live in records, each fetched page in displayItems.
 */
public class PublicRoadConditionActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, RefreshListener {
	ProgressDialog loadingDialog;
	MediaPlayer mediaPlayer;

	View footerView;
	View loadMoreView;
	View loadingBar;

	ArrayList<PhotoRecord> displayItems;
	ArrayList<PhotoRecord> records;
	RoadConditionAdapter adapter;
	PullReListView listView;

	int beginId = 0;
	int selectedPosition;

	Handler handler = new PublicRoadConditionHandler(this);

	/**
	 * Plays the given voice file and marks the view as playing; shows a toast if it cannot be played.
	 */
	void playMusic(File file, ImageView view) {
		mediaPlayer = playVoice(this, mediaPlayer, file, view, new VoicePlaybackCompletionListener(this, view));
	}

	/**
	 * Releases and drops the finished player so the next clip creates a new one.
	 */
	void onVoicePlaybackFinished() {
		mediaPlayer.release();
		mediaPlayer = null;
	}

	void showProgressDialog() {
		loadingDialog.show();
	}

	/**
	 * Runs after every handler message: hides the progress dialog.
	 */
	void hideLoadingDialog() {
		hideDialog(loadingDialog);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from the newest report.
		if (AppUtils.isNetworkAvailable(this)) {
			beginId = 0;
			new LoadNewRoadConditionThread(this).start();
		} else {
			listView.onRefreshComplete();
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_road_condition);
		loadingDialog = createLoadingDialog(this);

		records = new ArrayList<PhotoRecord>();
		displayItems = new ArrayList<PhotoRecord>();

		footerView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		loadMoreView = footerView.findViewById(R.id.ll_add_card_state_more);
		loadingBar = footerView.findViewById(R.id.ll_loading_progressbar);
		loadingBar.setVisibility(View.GONE);
		loadMoreView.setOnClickListener(new RefreshRoadConditionListener(this));

		listView = (PullReListView) findViewById(R.id.public_road_condition_listview);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);

		if (AppUtils.isNetworkAvailable(this)) {
			showProgressDialog();
			new LoadRoadConditionThread(this).start();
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
	 * Long press on a report asks whether to delete it; the header and footer rows are ignored.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= records.size()) {
			return false;
		}
		selectedPosition = index;
		new AlertDialog.Builder(this)
				.setTitle(R.string.lists_delete_title)
				.setMessage(R.string.lists_delete_message)
				.setPositiveButton(R.string.lists_delete_ok, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.screens_cancel, new DeleteCancelListener(this))
				.show();
		return true;
	}
}
