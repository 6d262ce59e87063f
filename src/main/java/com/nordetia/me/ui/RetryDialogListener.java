/*
 * Dialog button handler that asks StartActivity to run checkGps again; it ignores which button was
 * pressed and does not dismiss the dialog itself.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

/**
 * 重新检查GPS的对话框按钮监听器。
 *
 */
final class RetryDialogListener implements DialogInterface.OnClickListener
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
    RetryDialogListener(StartActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 点击按钮时的动作。
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.checkGps(); // 继续让用户检查GPS。
    }
}
