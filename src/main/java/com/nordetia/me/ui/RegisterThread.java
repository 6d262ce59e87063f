/*
 * Runs once on a worker thread. It posts the device info map to the register endpoint. On a
 * "success" status it stores the returned userId both in StartActivity's field and in prefs under
 * "uid". Whatever the outcome, it then hands control back to the UI thread to run checkGps.
 */
package com.nordetia.me.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.nordetia.me.util.AppUtils;

/**
 * 第一次启动时向服务器注册设备，保存服务器分配的用户ID，然后检查GPS。
 *
 */
final class RegisterThread extends Thread
{
    /**
     * 绑定的Activity类。
     */
    final StartActivity activity;

    RegisterThread(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            // 把设备信息提交给服务器。
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            // Each entry's key and value are cast to String; a non-String value throws, and the
            // catch below skips the rest of registration.
            for (Object entry : AppUtils.getDeviceInfo(this.activity).entrySet())
            {
                Map.Entry e = (Map.Entry) entry;
                pairs.add(new BasicNameValuePair((String) e.getKey(), (String) e.getValue()));
            }
            String data = AppUtils.httpPost("http://m.roadnews.example/index.php/Mobile/User/register", pairs);
            JSONObject root = new JSONObject(data);
            if (root.getString("status").equals("success"))
            {
                this.activity.userId = root.getString("userId");
                this.activity.prefs.edit().putString("uid", this.activity.userId).commit(); // 保存用户ID。
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sits outside the try, so checkGps runs even when the post, the parsing or the saving
        // failed, and userId then keeps its earlier value.
        this.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                RegisterThread.this.activity.checkGps();
            }
        });
    }
}
