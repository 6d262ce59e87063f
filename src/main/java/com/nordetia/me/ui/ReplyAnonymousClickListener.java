package com.nordetia.me.ui;

import android.view.View;

/**
 * Sets flag and clears the user info; flag also decides whether a recording is kept when the popup
 * closes.
 */
final class ReplyAnonymousClickListener implements View.OnClickListener {

    final ReplyRoadConditionAcitvity activity;

    ReplyAnonymousClickListener(ReplyRoadConditionAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.flag = true;
        activity.onRecordButtonClick();
    }
}
