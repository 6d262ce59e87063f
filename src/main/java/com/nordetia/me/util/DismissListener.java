/*
 * Dialog button handler that only dismisses the dialog it was pressed in.
 */
package com.nordetia.me.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
    }
}
