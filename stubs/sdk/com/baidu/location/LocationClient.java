/*
 * Stand-in for the Baidu location SDK's client (the SDK is not available here). Location is the device's:
 * between start() and stop() the client listens to Android's LocationManager (GPS and network providers) and
 * hands each fix to the registered c listener.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationClient {
	private final LocationManager manager;
	private c listener;
	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			listener.a(new a_2(location));
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(c listener) {
		this.listener = listener;
	}

	public void start() {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, androidListener, Looper.getMainLooper());
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, androidListener, Looper.getMainLooper());
	}

	public void stop() {
		manager.removeUpdates(androidListener);
	}
}
