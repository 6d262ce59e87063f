/*
 * Fetches the next page of comments for RoadConditionInfoRefreshListener on a worker thread and
 * posts to the activity's handler: 0 when the first parsed item succeeds, 1 when it does not or on
 * any exception, 2 when nothing was parsed.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class RoadConditionUserLoadThread extends Thread {
    RoadConditionUserLoadThread(RoadConditionInfoRefreshListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        StringBuilder sb = AppUtils.buildRequestUrl(
                "http://api.roadinfo.example/index.php/Mobile/RoadCondition/getComments/",
                listener.activity);

        // begin_id carries the cursor the handler sets to the last row's recordId, so the request
        // continues after the shown rows.
        sb.append("&record_id=").append(listener.activity.recordId).append("&begin_id=").append(listener.activity.beginId);

        String url = sb.toString();
        try {
            String response = AppUtils.httpGet(url);
            // items is written before the message is posted, and the handler reads it only when
            // handling that message.
            listener.activity.items = ResponseParser.parseRecordList(response, "info");
            if (listener.activity.items.size() > 0) {
                if (listener.activity.items.get(0).isSuccess()) {
                    listener.activity.handler.sendEmptyMessage(0);
                } else {
                    listener.activity.handler.sendEmptyMessage(1);
                }
            } else {
                listener.activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            listener.activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }

    final RoadConditionInfoRefreshListener listener;
}
