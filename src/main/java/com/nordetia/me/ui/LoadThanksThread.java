/*
 * Fetches the next page of thanks for ThanksRefreshClickListener, starting at begin_id pageIndex.
 * It reports through the activity's handler: 0 for new items, 1 for a server or parse failure, and
 * 4 for an empty page.
 */
package com.nordetia.me.ui;

import java.net.SocketTimeoutException;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/** 加载数据的线程。 */
final class LoadThanksThread extends Thread {
	final ThanksRefreshClickListener listener;

	LoadThanksThread(ThanksRefreshClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		String url = AppUtils.buildRequestUrl(
				"http://m.service.example/index.php/Mobile/User/getThanks/",
				listener.activity).append("&begin_id=")
				.append(listener.activity.pageIndex).toString();
		try {
			final String response = AppUtils.httpGet(url);
			listener.activity.newThanks = ResponseParser
					.parseCommentList(response);
			if (listener.activity.newThanks.size() > 0) {
				if (listener.activity.newThanks.get(0).isSuccess()) {
					listener.activity.handler.sendEmptyMessage(0);
				} else {
					listener.activity.handler.sendEmptyMessage(1);
				}
			} else {
				listener.activity.handler.sendEmptyMessage(4);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// ┏━━━━━━━━━━━━━━━━━━━━
			// ┃ 连接超时不做处理
			// ┗━━━━━━━━━━━━━━━━━━━━
		} catch (Exception e) {
			listener.activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
