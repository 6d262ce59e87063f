/*
 * Main-thread handler for UserCenterActivity, driven by message.what from the user-info and unbind
 * threads: 0 refreshes the user info, 1 reports a failed lookup, and 2 and 3 report the unbind
 * result. Every message ends by hiding the loading dialog.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;

import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

/**
 * 在用户中心界面中使用的消息处理程序。
 *
 */
final class UserCenterHandler extends Handler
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
    UserCenterHandler(UserCenterActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0: // 显示用户信息。
                UserCenterActivity.refreshUserInfo(activity);
                break;
            case 1: // 获取用户信息失败。
                // With a user object from an earlier load, the failure shows a dialog only when
                // isShownAlert is positive; with none, the user center closes.
                if (activity.user != null)
                {
                    if (activity.user.isShownAlert > 0)
                    {
                        AppUtils.showDialog(activity, activity.user.title, activity.user.message);
                    }
                }
                else
                {
                    AppUtils.showToast(activity, "系统错误,无法使用用户中心!");
                    activity.finish(); // 关闭掉用户中心界面。
                }
                break;
            case 2: // 解除绑定新浪微博成功。
                activity.bindWeiboText.setText(R.string.bind_sina_weibo);
                AppUtils.showToast(activity, "解除绑定成功!");
                break;
            case 3: // 解除绑定新浪微博失败。
                AppUtils.showToast(activity, "解除绑定失败!");
                break;
        }
        // Runs for every code, so the loading dialog closes on success and on failure.
        UserCenterActivity.hideLoadingDialog(activity);
    }
}
