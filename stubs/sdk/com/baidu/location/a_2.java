/*
 * Stand-in for the Baidu location SDK's (obfuscated) fix class com.baidu.location.a_2
 * (the SDK is not available here): a() is the latitude, b() the longitude.
 */
package com.baidu.location;

import android.location.Location;

public class a_2 {
	private final Location location;

	a_2(Location location) {
		this.location = location;
	}

	public double a() {
		return location.getLatitude();
	}

	public double b() {
		return location.getLongitude();
	}
}
