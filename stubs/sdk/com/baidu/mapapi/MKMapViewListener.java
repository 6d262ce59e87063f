/*
 * Stand-in for the Baidu Map SDK 1.x interface com.baidu.mapapi.MKMapViewListener (the SDK is not available here).
 */
package com.baidu.mapapi;

public interface MKMapViewListener {
	void onMapMoveFinish();
}
