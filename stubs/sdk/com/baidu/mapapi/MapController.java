/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.MapController (the SDK is not available here).
 * Moves the stand-in MapView at once (no animation).
 */
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, true);
	}

	public void animateTo(GeoPoint point) {
		mapView.moveTo(point, true);
	}

	public void setZoom(int zoom) {
		mapView.zoomTo(zoom);
	}
}
