/*
 * Fetches records off the UI thread for MainHandler code 5 to append to the road list.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class InfoLoadThread extends Thread {
	final MainActivity activity;
	private final String url;

	InfoLoadThread(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			String html = AppUtils.httpGet(url);
			// pendingInfo must be set before message 5 goes out, since the handler reads it from
			// that field, not from the message.
			activity.pendingInfo = ResponseParser.parseRecordResult(html);
			activity.handler.sendEmptyMessage(5);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
