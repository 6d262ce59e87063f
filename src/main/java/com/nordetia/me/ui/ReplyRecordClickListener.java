package com.nordetia.me.ui;

import android.view.View;

/**
 * Sets keepRecording and passes the tap to the record button; keepRecording decides whether a
 * recording is kept when the popup closes.
 */
final class ReplyRecordClickListener implements View.OnClickListener {

    final ReplyRoadConditionAcitvity activity;

    ReplyRecordClickListener(ReplyRoadConditionAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.keepRecording = true;
        activity.onRecordButtonClick();
    }
}
