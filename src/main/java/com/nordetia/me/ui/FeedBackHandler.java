/*
 * Main-thread handler for FeedBackAcivity: what code 0 finishes the activity, and every message
 * then goes through onFeedbackHandled.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 顾客反馈界面所使用的消息处理器。
 *
 */
final class FeedBackHandler extends Handler
{
    /**
     * 对Activity类的引用。
     */
    final FeedBackAcivity activity;

    /**
     * 构造函数。
     * @param activity
     * 对Activity类的引用。
     */
    FeedBackHandler(FeedBackAcivity activity)
    {
        this.activity = activity;
    }

    /**
     * 当收到消息以后，该方法将会被调用。
     */
    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                activity.finish(); // 关闭掉Activity。
                break;
        }
        // Runs after the switch for every code, including ones the switch does not handle.
        FeedBackAcivity.onFeedbackHandled(activity);
    }
}
