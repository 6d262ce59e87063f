/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.BMapManager (the SDK is not available here).
 * Holds the location manager; there is no map engine to start, so init/start/stop only answer true.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
