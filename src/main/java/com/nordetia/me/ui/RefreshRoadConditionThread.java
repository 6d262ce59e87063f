/*
 * Fetches the page after beginId for the load-more footer and reports to the handler: 0 to append
 * a non-empty page, 4 when the page is empty so the footer goes away, and 1 on a failure entity or
 * an exception.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class RefreshRoadConditionThread extends Thread {

    final RefreshRoadConditionListener listener;

    RefreshRoadConditionThread(RefreshRoadConditionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String url = AppUtils.buildRequestUrl("http://api.roadshare.example/index.php/Mobile/RoadCondition/getUserRoadCondtion/", listener.activity)
                .append("&begin_id=").append(listener.activity.beginId).toString();
        try {
            String response = AppUtils.httpGet(url);
            // Replaces displayItems wholesale rather than adding to it; the handler then appends
            // its content to records.
            listener.activity.displayItems = ResponseParser.parsePhotoRecords(response);

            if (listener.activity.displayItems.size() > 0) {
                // 判断第一个路况信息实体是否合法，如果不合法则说明返回的不是路况信息
                if (listener.activity.displayItems.get(0).isSuccess())
                    listener.activity.handler.sendEmptyMessage(0);
                else
                    listener.activity.handler.sendEmptyMessage(1);
            } else if (listener.activity.displayItems.size() == 0) {
                // 没有更多了
                listener.activity.handler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            // Message 1 restores the load-more view and hides the bar, so the footer can be
            // clicked again after a failure.
            listener.activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }
}
