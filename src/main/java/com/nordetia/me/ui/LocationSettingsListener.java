/*
 * Dialog button handler that opens the system location source settings screen with request code 0,
 * so the result comes back to the StartActivity; it does not dismiss the dialog itself.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 进入GPS设置界面的监听回调函数。
 *
 */
final class LocationSettingsListener implements DialogInterface.OnClickListener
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
    LocationSettingsListener(StartActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 进入GPS的系统设置界面。
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.activity.startActivityForResult(intent, 0);
    }
}
