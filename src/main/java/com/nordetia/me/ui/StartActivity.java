/*
 * Reads the saved uid and app version, starts the map manager, and starts background threads for
 * update information and the Sina Weibo token before turning to GPS. checkGps, the dialog and
 * onActivityResult form a loop: with GPS off the user is asked again after each return from
 * settings, until locating starts or the user leaves. Location updates go to one listener, kept in
 * a field so onDestroy can remove it.
 */
package com.nordetia.me.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.LocationListener;
import com.nordetia.me.NordetiaBMapApplication;
import com.nordetia.me.R;
import com.nordetia.me.model.AdConfig;
import com.nordetia.me.util.AppUtils;

/**
 * 启动界面：注册设备、读取升级信息、更新新浪微博认证，检查GPS后定位，定位成功后进入地图主界面。
 *
 */
public class StartActivity extends Activity
{
    /**
     * 读取升级信息的URL。
     */
    StringBuilder urlBuilder;
    /**
     * 服务器返回的升级信息原文。
     */
    String updateResponse;
    /**
     * 升级信息，传递给地图主界面。
     */
    volatile AdConfig adConfig;
    /**
     * 读取升级信息的线程，它结束前到达的定位不进入主界面，以免丢掉升级信息。
     */
    Thread adConfigThread;
    SharedPreferences prefs;
    /**
     * 用户ID，第一次启动时由服务器注册得到。
     */
    volatile String userId;
    String versionName;
    NordetiaBMapApplication app;
    LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        this.prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Null on first launch; this decides below whether to register or go straight to the GPS
        // check.
        this.userId = this.prefs.getString("uid", null);
        try
        {
            this.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // When the lookup fails versionName stays null and startup continues.
            e.printStackTrace();
        }
        this.app = (NordetiaBMapApplication) getApplication();
        // Started here, before startLocating asks its location manager for updates.
        this.app.mapManager.start();
        // 读取升级信息。
        this.urlBuilder = AppUtils.buildRequestUrl("http://m.roadnews.example/index.php/Mobile/Index/checkUpdate/", this);
        // Started before the uid branch, so it runs whether or not the device still has to
        // register.
        this.adConfigThread = new AdConfigThread(this);
        this.adConfigThread.start();
        // 更新新浪微博认证信息。
        new SinaTokenRefreshThread(this).start();
        if (this.userId == null)
        {
            new RegisterThread(this).start(); // 第一次启动时先注册设备，再检查GPS。
        }
        else
        {
            checkGps();
        }
    }

    /**
     * GPS打开时开始定位，否则让用户选择打开设置、继续定位或退出。
     */
    void checkGps()
    {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            startLocating();
        }
        else
        {
            showGpsDialog(R.string.gps_off, R.string.gps_settings, new LocationSettingsListener(this));
        }
    }

    /**
     * 从GPS设置界面返回后，让用户重新检查GPS。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Whatever resultCode says, the GPS state is not checked here; the user gets the dialog
        // again and decides.
        if (requestCode == 0)
        {
            showGpsDialog(R.string.gps_still_off, R.string.screens_retry, new RetryDialogListener(this));
        }
    }

    private void showGpsDialog(int message, int button, DialogInterface.OnClickListener listener)
    {
        // Not cancelable, so back cannot close it; the neutral and negative buttons are the same
        // in both uses, and only the message and positive button change.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(button, listener)
                .setNeutralButton(R.string.gps_continue, new CheckDialogListener(this))
                .setNegativeButton(R.string.gps_exit, new ExitDialogListener(this)).show();
    }

    /**
     * 开始定位，第一次定位成功后进入地图主界面。
     */
    void startLocating()
    {
        // Kept in the field so onDestroy can unregister this exact listener.
        this.locationListener = new StartLocationListener(this);
        this.app.mapManager.getLocationManager().requestLocationUpdates(this.locationListener);
    }

    @Override
    protected void onDestroy()
    {
        // Null when locating never started, for example while the GPS dialog is still open.
        if (this.locationListener != null)
        {
            this.app.mapManager.getLocationManager().removeUpdates(this.locationListener);
        }
        super.onDestroy();
    }
}
