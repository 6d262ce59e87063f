/*
 * Dialog button handler bound to StartActivity: whatever its which value, it starts locating
 * through startLocating and then dismisses the dialog.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

/**
 * 开始定位的对话框按钮监听器。
 *
 */
final class CheckDialogListener implements DialogInterface.OnClickListener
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
    CheckDialogListener(StartActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 点击按钮时的动作。
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.startLocating();
        dialog.dismiss();
    }
}
