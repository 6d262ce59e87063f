/*
 * A click requests the next page after beginId through RoadConditionUserLoadThread, whose codes 0,
 * 1 and 2 append rows or end paging rather than replace the list; without a network it only shows
 * a toast.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

final class RoadConditionInfoRefreshListener implements android.view.View.OnClickListener {
    RoadConditionInfoRefreshListener(RoadConditionInfoAcitivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.items.clear();
            (new RoadConditionUserLoadThread(this)).start();
            // The "more" row turns into a progress bar until the handler's message 0 or 1 swaps
            // them back.
            activity.moreLayout.setVisibility(View.GONE);
            activity.progressBarLayout.setVisibility(View.VISIBLE);
        } else {
            AppUtils.showToast(activity, activity.getResources()
                    .getString(R.string.net_work_error));
        }
    }

    final RoadConditionInfoAcitivity activity;
}
