/*
 * Logs each network and permission error code the Baidu map manager reports during initialisation
 * under one tag, and does nothing else with them.
 */
package com.nordetia.me;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图管理器初始化的事件回调。
 *
 */
public class BMapInitListener implements MKGeneralListener
{
    @Override
    public void onGetNetworkState(int error)
    {
        Log.w("BMapInitListener", "network error " + error);
    }

    /**
     * 授权错误，说明地图的key不正确。
     */
    @Override
    public void onGetPermissionState(int error)
    {
        Log.w("BMapInitListener", "permission error " + error);
    }
}
