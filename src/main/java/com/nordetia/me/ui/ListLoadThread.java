package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/**
 * Fetches records in the background and replaces roadInfo; handler code 6 then redraws.
 */
final class ListLoadThread extends Thread {
	final MainActivity activity;
	private final String url;

	ListLoadThread(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			String html = AppUtils.httpGet(url);
			// The whole roadInfo is replaced, not merged, unlike InfoLoadThread.
			activity.roadInfo = ResponseParser.parseRecordResult(html);
			activity.handler.sendEmptyMessage(6);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
