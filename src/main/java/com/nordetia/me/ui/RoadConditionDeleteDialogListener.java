package com.nordetia.me.ui;

import android.content.DialogInterface;

import com.nordetia.me.R;

final class RoadConditionDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    RoadConditionDeleteDialogListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.spareFlag = false;
                com.nordetia.me.ui.RoadConditionActivity.access$3200(activity);
                activity.statusText.setText(R.string.welcome_to_talk);
                break;

            case 1:
                if (activity.recordFile != null)
                    com.nordetia.me.ui.RoadConditionActivity.access$3500(activity);
                else
                    com.nordetia.me.ui.RoadConditionActivity.access$000(activity);
                break;

            case 2:
                activity.startRecording();
                break;

            case 3:
                dialog.dismiss();
                break;
        }
    }

    final RoadConditionActivity activity;
}
