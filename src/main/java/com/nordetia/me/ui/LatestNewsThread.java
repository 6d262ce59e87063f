/*
 * Fetches the newest messages off the UI thread, stores the parsed list in activity.items and
 * signals the handler.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/** 加载最新消息的线程。 */
final class LatestNewsThread extends Thread {
	final UserMessageActivity activity;

	LatestNewsThread(UserMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// begin_id carries activity.pageIndex, so a pageIndex of 0 appends "&begin_id=0" to the
		// built request URL.
		String url = AppUtils.buildRequestUrl(
				"http://m.service.example/index.php/Mobile/User/getLatestNews/",
				activity).append("&begin_id=").append(activity.pageIndex)
				.toString();
		try {
			final String response = AppUtils.httpGet(url);
			activity.items = ResponseParser.parseReplyList(response);
			if (activity.items.size() > 0) {
				if (activity.items.get(0).isSuccess()) {
					activity.handler.sendEmptyMessage(3);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
