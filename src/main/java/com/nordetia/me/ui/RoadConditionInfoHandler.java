/*
 * Applies load results to RoadConditionInfoAcitivity, taking the rows from the items list the
 * worker threads fill: 0 appends a page, 1 reports an error, 2 means no further entries, 3
 * replaces the list after a refresh. After any message, unknown codes included, the loading dialog
 * is hidden. beginId moves to the last row's recordId so the next page request continues from
 * there.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordetia.me.util.AppUtils;

final class RoadConditionInfoHandler extends Handler {
    RoadConditionInfoHandler(RoadConditionInfoAcitivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case 1:
                AppUtils.showToast(activity, "错误");
                // A failed page or refresh gives "load more" and the refresh header back.
                activity.moreLayout.setVisibility(View.VISIBLE);
                activity.progressBarLayout.setVisibility(View.GONE);
                activity.listView.onRefreshComplete();
                break;

            case 0:
                // The load threads here post 0 only with a non-empty items list, so roadInfoList
                // is non-empty when beginId is read below.
                int count = activity.items.size();
                for (int i = 0; i < count; i++) {
                    activity.roadInfoList.add(activity.items.get(i));
                }

                // First page: any old footer is removed and the "load more" footer is added only
                // when at least 10 rows exist, so 9 rows get none; the adapter is created once and
                // reused afterwards.
                if (activity.adapter == null) {
                    if (activity.listView.getFooterViewsCount() > 0) {
                        activity.listView.removeFooterView(activity.loadingView);
                    }

                    if (activity.roadInfoList.size() >= 10) {
                        activity.listView.addFooterView(activity.loadingView);
                    }

                    activity.adapter = new RoadConditionInfoAdapter(activity);
                    activity.listView.setAdapterAndStamp(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                    activity.moreLayout.setVisibility(View.VISIBLE);
                    activity.progressBarLayout.setVisibility(View.GONE);
                }
                activity.beginId = activity.roadInfoList.get(activity.roadInfoList
                        .size() - 1).recordId;
                break;

            case 2:
                // No further entries: the "load more" footer is removed so paging stops.
                if (activity.listView.getFooterViewsCount() > 0) {
                    activity.listView.removeFooterView(activity.loadingView);
                }
                break;

            case 3:
                activity.roadInfoList.clear();
                // Inserting from the last item down at index 0 keeps the server's order: items A,
                // B, C give [C], then [B, C], then [A, B, C].
                for (int i = activity.items.size(); i > 0; i--) {
                    activity.roadInfoList.add(0, activity.items.get(i - 1));
                }
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete();
                // A full first page brings "load more" back if the end had been reached before.
                if (activity.listView.getFooterViewsCount() == 0 && activity.roadInfoList.size() >= 10) {
                    activity.listView.addFooterView(activity.loadingView);
                    activity.moreLayout.setVisibility(View.VISIBLE);
                    activity.progressBarLayout.setVisibility(View.GONE);
                }
                // An empty refresh leaves the list empty and beginId unchanged.
                if (activity.roadInfoList.size() > 0) {
                    activity.beginId = activity.roadInfoList.get(activity.roadInfoList
                            .size() - 1).recordId;
                }
                break;
        }
        RoadConditionInfoAcitivity.hideLoadingDialog(activity);
    }

    final RoadConditionInfoAcitivity activity;
}
