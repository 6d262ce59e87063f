package com.nordetia.me.ui;

import android.view.View;

final class RoadConditionSubmitClickListener implements android.view.View.OnClickListener {
    RoadConditionSubmitClickListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recordFile != null || activity.playbackFile != null)
            activity.spareFlag = true;
        activity.onRecordButtonClick();
    }

    final RoadConditionActivity activity;
}
