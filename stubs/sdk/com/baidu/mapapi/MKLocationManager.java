/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.MKLocationManager (the SDK is not available here).
 * Location is the device's: each Baidu listener is handed on to Android's LocationManager (GPS and network
 * providers), so any fix Android gets reaches it.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private final LocationManager manager;
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		android.location.LocationListener androidListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, androidListener);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, androidListener, Looper.getMainLooper());
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, androidListener, Looper.getMainLooper());
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener androidListener = listeners.remove(listener);
		if (androidListener != null)
			manager.removeUpdates(androidListener);
	}
}
