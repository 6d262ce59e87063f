/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.MapActivity (the SDK is not available here):
 * a plain Activity that hosts a MapView.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	public boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
