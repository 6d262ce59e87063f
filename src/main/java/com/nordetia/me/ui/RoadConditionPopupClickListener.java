/*
 * On a tap in the recording popup, stops recording, deletes the recordings and resets the status
 * text unless keepRecording is set, refreshes the record state and dismisses the popup passed in.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.nordetia.me.R;

final class RoadConditionPopupClickListener implements android.view.View.OnClickListener {
    RoadConditionPopupClickListener(RoadConditionActivity activity, PopupWindow popupWindow) {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        // Recording stops on every tap, whether or not the clip is kept.
        activity.stopRecording();
        if (!activity.keepRecording) {
            activity.statusText.setText(R.string.welcome_to_talk);
            activity.deleteRecordings();
        }

        activity.refreshRecordState();
        popupWindow.dismiss();
    }

    final RoadConditionActivity activity;
    private final PopupWindow popupWindow;
}
