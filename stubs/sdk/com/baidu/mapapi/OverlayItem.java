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

	/** Bit 1 pressed, bit 2 selected, bit 4 focused, as drawable states. */
	public static void setState(Drawable drawable, int stateBitset) {
		int[] states = new int[3];
		int n = 0;
		if ((stateBitset & 1) != 0)
			states[n++] = android.R.attr.state_pressed;
		if ((stateBitset & 2) != 0)
			states[n++] = android.R.attr.state_selected;
		if ((stateBitset & 4) != 0)
			states[n++] = android.R.attr.state_focused;
		drawable.setState(java.util.Arrays.copyOf(states, n));
	}
}
