/*
 * Background thread that asks the server to remove the Sina binding for the user of
 * UserCenterActivity and reports the result through the activity's handler: code 2 for success, 3
 * for failure. On success it first resets the saved binding state in the activity's preferences,
 * so the handler runs after the stored values are already cleared.
 */
package com.nordetia.me.ui;

import android.os.Build;

import org.json.JSONObject;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.util.AppUtils;

/**
 * 根据当前的用户ID，解除与服务器的新浪微博绑定。
 *
 */
final class SinaUnbindThread extends Thread
{
    /**
     * 绑定的Activity类。
     */
    final UserCenterActivity activity;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity类。
     */
    SinaUnbindThread(UserCenterActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 发送解除绑定的代码。
     */
    @Override
    public final void run()
    {
        try
        {
            // 创建解除绑定的Web服务URL。
            StringBuilder urlBuilder = AppUtils.buildRequestUrl("http://m.roadnews.example/index.php/Mobile/User/unsetSinaSecret/user_id/", this.activity);
            // The request carries the source name, then the app version as "android" followed
            // directly by versionName, then the OS release appended the same way after "android".
            String url = urlBuilder.append("&src=").append(AppConfig.sourceName).append("&ver=android")
                    .append(this.activity.versionName).append("&os=android").append(Build.VERSION.RELEASE).toString();
            // 访问网络资源获取解除绑定操作的信息。
            String data = AppUtils.httpGet(url);
            // 提取出该JSON文本中status对象的值。
            JSONObject root = new JSONObject(data);
            // getString throws when status is absent; that path, like any network or parse
            // exception, ends in code 3.
            String status = root.getString("status");
            // 如果成功解除了绑定。
            if (status.equals("success"))
            {
                // 标记已经解除与新浪微博的绑定。
                this.activity.prefs.edit().putString("bindSina", "no").commit();
                // 清除已经保存的用户名和密码。
                this.activity.prefs.edit().putString(AppConfig.sinaUsernameKey, "").commit();
                this.activity.prefs.edit().putString(AppConfig.sinaPasswordKey, "").commit();
                // 清除已经保存的秘钥。
                this.activity.prefs.edit().putString(AppConfig.sinaAccessTokenKey, "").commit();
                this.activity.prefs.edit().putString(AppConfig.sinaUidKey, "").commit();
                this.activity.handler.sendEmptyMessage(2); // 发送解除成功的通知。
            }
            else
            {
                this.activity.handler.sendEmptyMessage(3); // 发送解除失败的通知。
            }
        }
        catch (Exception e)
        {
            this.activity.handler.sendEmptyMessage(3); // 发送解除失败的通知。
            e.printStackTrace();
        }
    }
}
