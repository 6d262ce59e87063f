package com.nordetia.me.ui;

import android.content.DialogInterface;

final class ReplyRoadConditionDialogListener implements DialogInterface.OnClickListener {
    ReplyRoadConditionDialogListener(ReplyRoadConditionAcitvity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                com.nordetia.me.ui.ReplyRoadConditionAcitvity.access$2900(activity);
                break;

            case 1:
                com.nordetia.me.ui.ReplyRoadConditionAcitvity.access$3000(activity);
                break;

            case 3:
                dialog.dismiss();
                break;
        }
    }

    final ReplyRoadConditionAcitvity activity;
}
