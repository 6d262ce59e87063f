/*
 * Refreshes the map through MainActivity.refreshMap both when the watched widget's state starts
 * and when it stops, so each transition gives one refresh.
 */
package com.nordetia.me.ui;

import com.nordetia.me.widget.StateListener;

final class MapRefreshListener implements StateListener {
	final MainActivity activity;
	MapRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		MainActivity.refreshMap(activity);
	}

	@Override
	public final void onStop() {
		MainActivity.refreshMap(activity);
	}
}
