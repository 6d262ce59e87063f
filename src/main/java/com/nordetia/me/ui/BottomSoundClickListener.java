/*
 * Handles a tap on a row's reply voice icon. A cached .amr file for replyVoiceUrl is played
 * straight away through UserMessageActivity.playVoice. Otherwise, when the network is up, the icon
 * is hidden behind bottomSoundProgress and the clip is downloaded. The File from the cache lookup
 * goes into BottomSoundDownloadCallback before the check, so the runnable plays that same File
 * once the download finishes.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;

import java.io.File;

/**
 * Same flow as SoundClickListener, but for the reply voice clip, using bottomSound and
 * bottomSoundProgress.
 */
final class BottomSoundClickListener implements View.OnClickListener {
	final UserMessageAdapter adapter;

	BottomSoundClickListener(UserMessageAdapter adapter,
			MessageInfo item, UserMessageViewHolder viewHolder) {
		this.adapter = adapter;
		this.messageInfo = item;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(View v) {
		File file = adapter.fileCache
				.getFile(messageInfo.replyVoiceUrl, ".amr");
		adapter.imageLoader.setDownloadCallback(
				new BottomSoundDownloadCallback(
						this, viewHolder, file));
		// 文件已缓存则直接播放，否则下载
		if (file != null && file.exists()) {
			UserMessageActivity.playVoice(adapter.activity, file,
					viewHolder.bottomSound);
		} else {
			if (AppUtils.isNetworkAvailable(adapter.activity)) {
				viewHolder.bottomSound.setVisibility(View.GONE);
				viewHolder
						.bottomSoundProgress.setVisibility(View.VISIBLE);
				adapter.imageLoader.download(
						messageInfo.replyVoiceUrl, ".amr");
			} else {
				// Without a network the spinner is never shown, so this toast is the only sign of
				// the failure.
				AppUtils.showToast(
						adapter.activity,
						adapter.activity.getResources()
								.getString(R.string.net_work_error));
			}
		}
	}

	private final MessageInfo messageInfo;
	private final UserMessageViewHolder viewHolder;
}
