/*
 * Runs on the Timer's thread: in road mode it counts ticks to alternate live-car and road
 * refreshes, and otherwise it refreshes alerts.
 */
package com.nordetia.me.ui;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final MainActivity activity;
	RefreshTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (MainActivity.isRoadMode(activity)) {
			activity.mapRefreshState++;
			// Every tenth tick reloads road conditions, the others refresh live cars
			if (activity.mapRefreshState == 10) {
				activity.mapRefreshState = 0;
				MainActivity.refreshRoadConditions(activity);
			} else {
				MainActivity.refreshLiveCars(activity);
			}

		} else {
			MainActivity.refreshAlerts(activity);

		}
	}
}
