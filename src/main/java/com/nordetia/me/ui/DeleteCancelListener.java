/*
 * Cancels the dialog whose button was clicked; nothing else runs, so no request is sent and the
 * record list stays as it was.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final PublicRoadConditionActivity activity;

    DeleteCancelListener(PublicRoadConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
