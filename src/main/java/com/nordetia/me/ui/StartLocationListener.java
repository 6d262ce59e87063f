/*
 * Location callback for the start screen: once a fix arrives and the configuration thread has
 * finished, it sends the coordinates and the user id to MainActivity. When the AdConfig is flagged
 * for display, the config is sent too. It then stops location updates and closes the start screen.
 */
package com.nordetia.me.ui;

import android.content.Intent;
import android.location.Location;

import com.baidu.mapapi.LocationListener;

/**
 * 自动定位的事件回调。
 *
 */
final class StartLocationListener implements LocationListener
{
    /**
     * 绑定的Activity类。
     */
    final StartActivity activity;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity类。
     */
    StartLocationListener(StartActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 当定位完毕以后，将自动进入主界面。
     */
    @Override
    public final void onLocationChanged(Location location)
    {
        // Fixes that arrive while the configuration thread is still running are ignored; a later
        // fix triggers the switch once that thread has ended.
        if (location != null && !this.activity.adConfigThread.isAlive())
        {
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra("Longitude", location.getLongitude());
            intent.putExtra("Latitude", location.getLatitude());
            intent.putExtra("uid", this.activity.userId);
            if (this.activity.adConfig != null && this.activity.adConfig.isShown > 0)
            {
                intent.putExtra("update", this.activity.adConfig); // 同时将升级信息传递给主界面。
            }
            // 停止定位服务。
            this.activity.app.mapManager.getLocationManager().removeUpdates(this.activity.locationListener);
            this.activity.startActivity(intent); // 跳转到地图主界面上。
            this.activity.finish(); // 关闭掉当前Activity。
        }
    }

}
