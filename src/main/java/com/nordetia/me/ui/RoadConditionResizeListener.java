/*
 * Watches layout state changes for RoadConditionActivity. Only state -2 acts, sending empty
 * message 0 to the activity's handler so the work runs through the handler's queue; every other
 * state is ignored.
 */
package com.nordetia.me.ui;

import com.nordetia.me.widget.LayoutStateListener;

final class RoadConditionResizeListener implements LayoutStateListener {
    RoadConditionResizeListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLayoutState(int state) {
        switch (state) {
            default:
                break;

            case -2:
                activity.handler.sendEmptyMessage(0);
                break;
        }
    }

    final RoadConditionActivity activity;
}
