/*
 * Feeds GPS fixes from the Android location service into the owning MainActivity, where other code
 * can read the most recent one.
 */
package com.nordetia.me.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the latest GPS fix; provider events are ignored.
 */
final class GpsLocationListener implements LocationListener {
	final MainActivity activity;
	GpsLocationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Each fix overwrites the previous one, so only the newest location is kept.
		activity.gpsLocation = location;
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
