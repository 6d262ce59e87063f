/*
 * Creates the one BMapManager at process start and initialises it with a listener that only logs
 * errors; screens start and stop it through the public field.
 */
package com.nordetia.me;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * 应用程序类，持有各界面共用的百度地图管理器。
 *
 */
public class NordetiaBMapApplication extends Application
{
    /**
     * 百度地图管理器。
     */
    public BMapManager mapManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.mapManager = new BMapManager(this);
        this.mapManager.init("YOUR_BAIDU_MAP_KEY", new BMapInitListener());
    }
}
