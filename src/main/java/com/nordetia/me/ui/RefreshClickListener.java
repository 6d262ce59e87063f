/*
 * Load-more button handler for UserMessageActivity. When the network is available it starts a
 * RefreshNewsThread and swaps the more-button layout for the progress layout; otherwise it shows a
 * network error toast and changes nothing else.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

/**
 * 加载更多消息按钮点击时的回调方法。
 *
 */
final class RefreshClickListener implements View.OnClickListener
{
    /**
     * 绑定的Activity类。
     */
    final UserMessageActivity activity;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity类。
     */
    RefreshClickListener(UserMessageActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 启动获取消息的后台线程。
     */
    @Override
    public final void onClick(View v)
    {
        // 检查网络是否可用。
        if (AppUtils.isNetworkAvailable(this.activity))
        {
            // Cleared before the thread starts; the thread later assigns its own parsed batch to
            // items.
            this.activity.items.clear(); // 清空之前获取的消息。
            new RefreshNewsThread(this).start(); // 启动获取消息的后台线程。
            // 改变视图状态。
            this.activity.moreLayout.setVisibility(View.GONE);
            this.activity.progressBarLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.net_work_error));
        }
    }
}
