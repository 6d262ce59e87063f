/*
 * Handles a tap on the row's own voice icon. A cached .amr file for voiceUrl is played at once
 * through UserMessageActivity.playVoice. Otherwise, when the network is up, the clip is downloaded
 * on the adapter's shared loader. The File from the cache lookup is captured in
 * SoundDownloadCallback before the check, so SoundShowRunnable plays that same file when the
 * download finishes. Without a network, only a toast is shown.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class SoundClickListener implements View.OnClickListener {
	final UserMessageAdapter adapter;

	SoundClickListener(UserMessageAdapter adapter,
			MessageInfo messageInfo, UserMessageViewHolder viewHolder) {
		this.adapter = adapter;
		this.messageInfo = messageInfo;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(View v) {
		File file = adapter.fileCache
				.getFile(messageInfo.voiceUrl, ".amr");
		adapter.imageLoader.setDownloadCallback( new SoundDownloadCallback(
						this, viewHolder, file));
		// 文件已缓存则直接播放，否则下载
		if (file != null && file.exists()) {
			UserMessageActivity.playVoice(adapter.activity, file,
					viewHolder.showSound);
		} else {
			if (AppUtils.isNetworkAvailable(adapter.activity)) {
				viewHolder.showSound.setVisibility(View.GONE);
				// The voice download uses showSoundProgress as its spinner; SoundShowRunnable
				// hides the same bar.
				viewHolder.showSoundProgress
						.setVisibility(View.VISIBLE);
				adapter.imageLoader.download(
						messageInfo.voiceUrl, ".amr");
			} else {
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
