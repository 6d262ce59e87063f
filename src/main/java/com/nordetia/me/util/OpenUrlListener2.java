/*
 * Dialog button handler that keeps an alert and a context. On click it opens the alert's url with
 * a VIEW intent and lets the system pick the handler. It does nothing when the url is null or
 * empty.
 */
package com.nordetia.me.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nordetia.me.model.AlertInfo;

final class OpenUrlListener2 implements DialogInterface.OnClickListener {
	 private final AlertInfo info;
	 private final Context context;
	 
	 OpenUrlListener2(AlertInfo alertInfo, Context ctx) {
		 this.info = alertInfo;
		 this.context = ctx;
	 }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      if (!TextUtils.isEmpty(info.openUrl))
      {
        Uri localUri = Uri.parse(info.openUrl);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        context.startActivity(localIntent);
      }
    }
  }
