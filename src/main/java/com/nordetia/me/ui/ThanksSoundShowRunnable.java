/*
 * Restores a row after its sound download: shows the sound icon, hides its spinner and plays the
 * file the first time.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;

import java.io.File;

final class ThanksSoundShowRunnable implements Runnable {
	final ThanksSoundDownloadCallback parent;
	private final ViewHolder holder;
	private final File file;

	ThanksSoundShowRunnable(ThanksSoundDownloadCallback parent, ViewHolder holder,
			File file) {
		this.parent = parent;
		this.holder = holder;
		this.file = file;
	}

	@Override
	public final void run() {
		try {
			holder.showSound.setVisibility(View.VISIBLE);
			holder.showSoundProgress.setVisibility(View.GONE);
			// Play the downloaded sound only once per view
			if (holder.showSound.getTag(R.id.opened_tag) == null) {
				UserThanksActivity.playVoice(parent.listener.adapter.activity,file, holder.showSound);
				holder.showSound.setTag(R.id.opened_tag, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
