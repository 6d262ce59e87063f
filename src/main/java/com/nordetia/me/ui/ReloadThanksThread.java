/*
 * Reloads the thanks list from pageIndex off the UI thread, sending the same source and version
 * fields as the first load, and asks ThanksHandler to replace the list.
 */
package com.nordetia.me.ui;

import android.os.Build;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/** 刷新数据的线程。 */
final class ReloadThanksThread extends Thread {
	final UserThanksActivity activity;

	ReloadThanksThread(UserThanksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final String url = AppUtils
				.buildRequestUrl(
						"http://m.service.example/index.php/Mobile/User/getThanks/",
						activity).append("&begin_id=")
				.append(activity.pageIndex)
				.append("&src=")
				.append(AppConfig.sourceName)
				.append("&ver=android")
				.append(activity.versionName)
				.append("&os=android")
				.append(Build.VERSION.RELEASE).toString();
		try {
			final String response = AppUtils.httpGet(url);
			activity.newThanks = ResponseParser.parseCommentList(response);
			final int size = activity.newThanks.size();
			// Success reports 3, which rebuilds thanksList from newThanks. An empty result sends
			// no message, so the list and the refresh header are left as they were.
			if (size > 0) {
				if (activity.newThanks.get(0).isSuccess()) {
					activity.handler.sendEmptyMessage(3);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
