/*
 * Routes the reply screen's picture-source dialog: position 0 opens the camera, 1 the gallery and
 * 3 closes the dialog.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

final class ReplyRoadConditionDialogListener implements DialogInterface.OnClickListener {
    ReplyRoadConditionDialogListener(ReplyRoadConditionAcitvity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Position 2, like any value not listed, falls through the switch with no action.
        switch (which) {
            case 0:
                activity.takePhoto();
                break;

            case 1:
                activity.pickFromGallery();
                break;

            case 3:
                dialog.dismiss();
                break;
        }
    }

    final ReplyRoadConditionAcitvity activity;
}
