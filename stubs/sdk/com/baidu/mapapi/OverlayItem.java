/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.OverlayItem (the SDK is not available here):
 * a point with an optional marker drawable.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	GeoPoint getPoint() {
		return point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The item's own marker, or null when it uses the overlay's default one. */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}

	/** Bit 4 focused (the only state the app sets), as a drawable state. */
	public static void setState(Drawable drawable, int stateBitset) {
		drawable.setState((stateBitset & 4) != 0 ? new int[] { android.R.attr.state_focused } : new int[0]);
	}
}
