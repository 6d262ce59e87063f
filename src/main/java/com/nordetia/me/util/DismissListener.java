package com.nordetia.me.util;

import android.content.DialogInterface;

/**
 * 关闭对话框并退出应用的监听器
 */
final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the dialog, then exits the whole app.
		dialog.dismiss();
		AppUtils.exitApp();
	}
}
