/*
 * Handles a tap on a thanks record's sound icon: plays the cached .amr file if present, and
 * otherwise downloads it when the network is up or shows a network error toast.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class ThanksSoundClickListener implements View.OnClickListener {
	final UserThanksAdapter adapter;
	private final CommentRecord item;
	private final ViewHolder holder;

	ThanksSoundClickListener(UserThanksAdapter adapter,CommentRecord item, ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		File file = adapter.fileCache.getFile(item.soundUrl, ".amr");

		// The callback is registered before either branch, so it is in place before a download
		// begins.
		adapter.imageLoader.setDownloadCallback(new ThanksSoundDownloadCallback(this,holder, file));
		if (file != null && file.exists()) {
			UserThanksActivity.playVoice(adapter.activity,file, holder.showSound);
		} else {
			if (AppUtils.isNetworkAvailable(adapter.activity)) {
				// The icon stays hidden and the spinner shown until ThanksSoundShowRunnable swaps
				// them back.
				holder.showSound.setVisibility(View.GONE);
				holder.showSoundProgress.setVisibility(View.VISIBLE);
				adapter.imageLoader.download(item.soundUrl, ".amr");
			} else {
				AppUtils.showToast(adapter.activity, adapter.activity
						.getResources().getString(R.string.net_work_error));
			}
		}

	}

}
