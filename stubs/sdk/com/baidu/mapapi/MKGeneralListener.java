/*
 * Stand-in for the Baidu Map SDK 1.x interface com.baidu.mapapi.MKGeneralListener (the SDK is not available here).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
