/*
 * Fetches the startup configuration over HTTP on a background thread and turns the JSON reply into
 * an AdConfig on the StartActivity. The raw reply is kept in updateResponse and the parsed object
 * in adConfig. StartLocationListener reads adConfig only after this thread is no longer alive.
 */
package com.nordetia.me.ui;

import org.json.JSONObject;

import com.nordetia.me.model.AdConfig;
import com.nordetia.me.util.AppUtils;

/**
 * 启动界面读取应用程序升级信息的网络线程。
 *
 */
final class AdConfigThread extends Thread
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
    AdConfigThread(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            // 访问网络资源获取升级信息。
            String url = this.activity.urlBuilder.toString();
            this.activity.updateResponse = AppUtils.httpGet(url);
            // 解析服务器发送过来的数据。
            String data = this.activity.updateResponse;
            // Starts from a default AdConfig, so an empty reply or a non-success status still
            // yields an object, just without the display fields.
            AdConfig config = new AdConfig();
            if (data != null && data.length() > 0)
            {
                JSONObject root = new JSONObject(data);
                if (root.getString("status").equals("success"))
                {
                    config.isShown = root.getInt("isShown");
                    // The text fields are read only when isShown is positive.
                    if (config.isShown > 0)
                    {
                        config.openUrl = root.getString("openUrl");
                        config.titleText = root.getString("titleText");
                        config.detailText = root.getString("detailText");
                        config.firstButton = root.getString("firstButtonText");
                        config.secondButton = root.getString("secondButtonText");
                    }
                }
            }
            // Assigned only after parsing completes; any exception, such as a missing key, skips
            // this line and leaves adConfig as it was.
            this.activity.adConfig = config;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
