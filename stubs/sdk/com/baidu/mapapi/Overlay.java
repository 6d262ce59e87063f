/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.Overlay (the SDK is not available here).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
