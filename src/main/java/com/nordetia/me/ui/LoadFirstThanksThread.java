/*
 * Loads the first page of thanks off the UI thread and tells ThanksHandler the outcome through
 * newThanks and a message code.
 */
package com.nordetia.me.ui;

import android.os.Build;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/** 加载感谢列表的线程。 */
final class LoadFirstThanksThread extends Thread {
	final UserThanksActivity activity;

	LoadFirstThanksThread(UserThanksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The version fields are joined without separators. A versionName of 1.2 gives
		// "ver=android1.2", and an OS release of 4.4 gives "os=android4.4".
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
			if (size > 0) {
				if (activity.newThanks.get(0).isSuccess()) {
					activity.handler.sendEmptyMessage(0);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			} else if (activity.newThanks.isEmpty()) {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
