/*
 * Disables the activity's mapView while the watched view holds focus and re-enables it when focus
 * leaves, which equals mapView.setEnabled(!hasFocus).
 */
package com.nordetia.me.ui;

import android.view.View;

final class RoadConditionFocusListener implements View.OnFocusChangeListener {
    RoadConditionFocusListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.mapView.setEnabled(false);
        else
            activity.mapView.setEnabled(true);
    }

    final RoadConditionActivity activity;
}
