/*
 * Dialog button handler that closes the StartActivity with finish and then dismisses the dialog;
 * it ignores the which argument, so every button it is attached to behaves the same.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

/**
 * 关闭当前界面的对话框按钮监听器。
 *
 */
final class ExitDialogListener implements DialogInterface.OnClickListener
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
    ExitDialogListener(StartActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 点击按钮时的动作。
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.finish(); // 关闭当前Activity。
        dialog.dismiss(); // 关闭对话框。
    }
}
