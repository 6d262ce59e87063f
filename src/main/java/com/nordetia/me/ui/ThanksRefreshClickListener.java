/*
 * Starts loading the next page of thanks when "load more" is tapped. With a network, it empties
 * newThanks, starts LoadThanksThread and swaps moreLayout for progressLayout until ThanksHandler
 * restores them; otherwise it only shows a toast.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

final class ThanksRefreshClickListener implements View.OnClickListener {
	final UserThanksActivity activity;

	ThanksRefreshClickListener(UserThanksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AppUtils.isNetworkAvailable(activity)) {
			// ┏━━━━━━━━━━━━━━━━━━━━
			// ┃ 清空容器，加载更多数据
			// ┗━━━━━━━━━━━━━━━━━━━━
			activity.newThanks.clear();
			new LoadThanksThread(this)
					.start();
			activity.moreLayout.setVisibility(View.GONE);
			activity.progressLayout.setVisibility(View.VISIBLE);
		} else {
			AppUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.net_work_error));
		}
	}
}
