/*
 * Stand-in for the Baidu Map SDK 1.x interface com.baidu.mapapi.LocationListener (the SDK is not available here).
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
