/*
 * Dialog button handler that opens the AlertInfo's openUrl with an ACTION_VIEW intent started from
 * the given context. When the URL is null or empty, a click does nothing and the dialog is left to
 * the platform's default handling.
 */
package com.nordetia.me.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nordetia.me.model.AlertInfo;

/**
 * 点击后打开通知中的网址
 */
final class OpenUrlListener implements android.content.DialogInterface.OnClickListener {
	private final AlertInfo info;
	private final android.content.Context context;

	OpenUrlListener(AlertInfo info, Context context) {
		this.info = info;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(info.openUrl)) {
			Uri uri = Uri.parse(info.openUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
}
