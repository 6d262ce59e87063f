/*
 * Handler for RoadConditionActivity: every message first resets the input mode, and message 0 also
 * restores the text button's background, hides the content editor and shows the compass.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordetia.me.R;

final class RoadConditionHandler extends Handler {
    RoadConditionHandler(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.resetInputMode();
        // Other message codes stop after the reset.
        switch (msg.what) {
            case 0:
                activity.textButton.setBackgroundResource(R.drawable.tools_text_button);
                activity.contentEdit.setVisibility(View.GONE);
                activity.compassView.setVisibility(View.VISIBLE);
                break;
        }
    }

    final RoadConditionActivity activity;
}
