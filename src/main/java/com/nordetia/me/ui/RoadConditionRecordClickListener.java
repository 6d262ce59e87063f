/*
 * Forwards a tap on the record button, first setting keepRecording when a recording or playback
 * file already exists; otherwise keepRecording keeps its current value.
 */
package com.nordetia.me.ui;

import android.view.View;

final class RoadConditionRecordClickListener implements android.view.View.OnClickListener {
    RoadConditionRecordClickListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recordFile != null || activity.playbackFile != null)
            activity.keepRecording = true;
        activity.onRecordButtonClick();
    }

    final RoadConditionActivity activity;
}
