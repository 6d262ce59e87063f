/*
 * Dialog button handler that dismisses its dialog, then ends the app through AppUtils.exitApp.
 */
package com.nordetia.me.util;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        AppUtils.exitApp();
    }
  }
