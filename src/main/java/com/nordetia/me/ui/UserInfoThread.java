/*
 * Background thread that fetches the current user's profile from the server. On a success status
 * it parses the profile with ResponseParser into the activity's user field and sends handler code
 * 0; a non-success status or any exception sends code 1.
 */
package com.nordetia.me.ui;

import org.json.JSONObject;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/**
 * 向服务器查询当前用户信息的线程。
 *
 */
final class UserInfoThread extends Thread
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
    UserInfoThread(UserCenterActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void run()
    {
        try
        {
            // 创建访问用户个人信息的Web服务URL。
            StringBuilder urlBuilder = AppUtils.buildRequestUrl("https://m.roadnews.example/index.php/Mobile/User/getUserInfo/", this.activity);
            // 访问网络资源获取用户信息。
            String url = urlBuilder.toString();
            String response = AppUtils.httpGet(url);
            // 提取出该JSON文本中status对象的值。
            JSONObject root = new JSONObject(response);
            // The status is checked on a first parse before the full reply goes to parseUserInfo,
            // so a failed request leaves user unchanged.
            String status = root.getString("status");
            // 如果成功获取了用户信息。
            if (status.equals("success"))
            {
                // 解析用户信息。
                this.activity.user = ResponseParser.parseUserInfo(response);
                // user is assigned before the message is sent, so the handler reads the new value.
                this.activity.handler.sendEmptyMessage(0); // 发送刷新UI的信息。
            }
            else
            {
                this.activity.handler.sendEmptyMessage(1); // 发送无法使用用户中心的信息通知。
            }
        }
        catch (Exception e)
        {
            this.activity.handler.sendEmptyMessage(1); // 发送无法使用用户中心的信息通知。
            e.printStackTrace();
        }
    }
}
