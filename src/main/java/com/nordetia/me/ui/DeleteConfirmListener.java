/*
 * On a dialog click, shows the activity's progress dialog and starts a DeleteRoadConditionThread
 * for the selected record.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PublicRoadConditionActivity activity;

    DeleteConfirmListener(PublicRoadConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Shown on the main thread before the worker starts; the result comes back to the handler
        // as message 5 or 6.
        activity.showProgressDialog();

        new DeleteRoadConditionThread(this).start();
    }
}
