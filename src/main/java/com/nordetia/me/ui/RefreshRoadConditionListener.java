/*
 * On click, when a network is available, empties displayItems so a failure before a new list is
 * parsed shows no old message, starts RefreshRoadConditionThread for the next page and swaps the
 * load-more view for a progress bar; offline it only shows an error toast.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

final class RefreshRoadConditionListener implements View.OnClickListener {

    final PublicRoadConditionActivity activity;

    RefreshRoadConditionListener(PublicRoadConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            // 清理老的数据
            activity.displayItems.clear();
            new RefreshRoadConditionThread(this).start();

            // 显示加载更多进度条
            activity.loadMoreView.setVisibility(View.GONE);
            activity.loadingBar.setVisibility(View.VISIBLE);
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.net_work_error));
        }
    }
}
