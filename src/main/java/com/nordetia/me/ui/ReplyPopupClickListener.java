package com.nordetia.me.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Ends recording from the popup and closes it.
 */
final class ReplyPopupClickListener implements View.OnClickListener {

    final ReplyRoadConditionAcitvity activity;
    private final PopupWindow popupWindow;

    ReplyPopupClickListener(ReplyRoadConditionAcitvity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        activity.stopRecording();
        // The recorded file is kept only when keepRecording is set; otherwise it is deleted before the
        // button updates.
        if (!activity.keepRecording) {
            activity.deleteRecording();
        }
        activity.updateVoiceButton();
        popupWindow.dismiss();
    }
}
