package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/**
 * Fetches records in the background; handler code 6 then puts them in roadInfo and redraws.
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
			// The whole roadInfo is replaced, not merged, unlike InfoLoadThread, on the UI thread
			// that the adapters read it from.
			activity.handler.obtainMessage(6, ResponseParser.parseRecordResult(html)).sendToTarget();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
