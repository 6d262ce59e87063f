/*
 * Returns true for every touch, consuming the event so the view it is attached to does no further
 * touch handling.
 */
package com.nordetia.me.ui;

import android.view.MotionEvent;
import android.view.View;

final class RoadConditionTouchBlocker implements android.view.View.OnTouchListener {
    RoadConditionTouchBlocker(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    final RoadConditionActivity activity;
}
