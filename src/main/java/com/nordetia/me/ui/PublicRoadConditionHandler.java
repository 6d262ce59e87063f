/*
 * Applies background results to the record list on the main thread, with msg.what naming the
 * outcome: 0 appends a page, 1 is a failure, 2 means no records, 3 replaces the list after a
 * refresh, 4 means no more pages, 5 and 6 are the delete result. It reads displayItems, which the
 * sending thread set just before posting, and moves beginId to the last record's id so the next
 * request pages on from there.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

/**
 * Runs on the thread that created it and applies results posted by the loader and delete threads
 * to the list; msg.what selects the case, and hideLoadingDialog runs after every message, including
 * unknown codes.
 */
final class PublicRoadConditionHandler extends Handler {

    final PublicRoadConditionActivity activity;

    PublicRoadConditionHandler(PublicRoadConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 成功标志位，获取到信息的时候

                for (int i = 0, size = activity.displayItems.size(); i < size; i++) {
                    // Message 0 is only posted for a non-empty displayItems, so after this loop
                    // records always has a last element for the beginId update below.
                    activity.records.add(activity.displayItems.get(i));
                }

                // A null adapter means nothing is shown yet; the footer is reset and added back
                // only when at least 10 records are held.
                if (activity.adapter == null) {
                    if (activity.listView.getFooterViewsCount() > 0) {
                        activity.listView.removeFooterView(activity.footerView);
                    }

                    if (activity.records.size() >= 10) {
                        activity.listView.addFooterView(activity.footerView);
                    }

                    activity.adapter = new RoadConditionAdapter(activity);
                    activity.listView.setAdapter(activity.adapter);

                    // The long-click hint appears only when the adapter is first created, not on
                    // later pages.
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.long_click_delete));
                } else {
                    // Undoes the swap RefreshRoadConditionListener makes before paging: the
                    // load-more view returns and the bar hides.
                    activity.adapter.notifyDataSetChanged();
                    activity.loadMoreView.setVisibility(View.VISIBLE);
                    activity.loadingBar.setVisibility(View.GONE);
                }

                // 获取下拉刷新列表中最后一个ID，作为分页的begin id参数，获取之后数据
                activity.beginId = activity.records.get(activity.records.size() - 1).recordId;
                break;
            // Error: the server's failure entity, when it sent one, is the first of displayItems.
            case 1:
                // 错误标志位，获取网络出错误的时候
                if (activity.displayItems.size() > 0 && activity.displayItems.get(0) != null) {
                    AppUtils.showToast(activity, activity.displayItems.get(0).message);
                }
                // A failed page or refresh gives "load more" and the refresh header back.
                activity.loadMoreView.setVisibility(View.VISIBLE);
                activity.loadingBar.setVisibility(View.GONE);
                activity.listView.onRefreshComplete();
                break;
            // Shows an empty list: the adapter is built only if missing, and the footer is dropped
            // since there is nothing to page.
            case 2:
                // 没有任何路况记录的时候
                if (activity.adapter == null) {
                    if (activity.listView.getFooterViewsCount() > 0) {
                        activity.listView.removeFooterView(activity.footerView);
                    }

                    activity.adapter = new RoadConditionAdapter(activity);
                    activity.listView.setAdapter(activity.adapter);
                }

                AppUtils.showToast(activity, "您没有发布过路况!");
                break;
            case 3:
                // 下拉刷新的情况
                int count = activity.displayItems.size();
                // The refreshed page replaces every held record instead of being merged with them.
                activity.records.clear();

                // Inserting from the end at index 0 keeps server order: for [a, b, c], c goes in
                // first, then b before it, then a, giving [a, b, c].
                for (; count > 0; count--) {
                    activity.records.add(0, activity.displayItems.get(count - 1));
                }

                // Uses the existing adapter; this case relies on an earlier message having created
                // it.
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete();
                // A full first page brings "load more" back if the end had been reached before.
                if (activity.listView.getFooterViewsCount() == 0 && activity.records.size() >= 10) {
                    activity.listView.addFooterView(activity.footerView);
                    activity.loadMoreView.setVisibility(View.VISIBLE);
                    activity.loadingBar.setVisibility(View.GONE);
                }

                // 更新分页id
                if (activity.records.size() > 0)
                    activity.beginId = activity.records.get(activity.records.size() - 1).recordId;
                break;
            // End of the data: the footer is removed in both branches so load more cannot be
            // clicked again, and an adapter is made if none exists.
            case 4:
                // 没有更多数据的时候
                if (activity.adapter == null) {
                    if (activity.listView.getFooterViewsCount() > 0) {
                        activity.listView.removeFooterView(activity.footerView);
                    }

                    activity.adapter = new RoadConditionAdapter(activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    if (activity.listView.getFooterViewsCount() > 0) {
                        activity.listView.removeFooterView(activity.footerView);
                    }

                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                // selectedPosition must be the index the delete thread used to read record_id, or
                // a different row disappears.
                activity.records.remove(activity.selectedPosition);
                activity.adapter.notifyDataSetChanged();
                AppUtils.showToast(activity, "删除成功.");
                break;
            case 6:
                AppUtils.showToast(activity, "删除失败.");
                // A failed delete leaves records untouched; this only redraws them.
                activity.adapter.notifyDataSetChanged();
                break;
            default:
        }
        activity.hideLoadingDialog();
    }
}
