/*
 * Fetches one page of comments for a record on a worker thread and reports to the activity's
 * handler: 0 when the first parsed item is successful, 1 when it is not or on any exception, 2
 * when nothing was parsed.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class RoadConditionCommentsLoadThread extends Thread {
    RoadConditionCommentsLoadThread(RoadConditionInfoAcitivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            StringBuilder sb = AppUtils.buildRequestUrl(
                    "http://api.roadinfo.example/index.php/Mobile/RoadCondition/getComments/",
                    activity);

            // begin_id is the paging cursor that RoadConditionInfoHandler sets to the last shown
            // row's recordId, so each run asks for the entries after it.
            sb.append("&record_id=").append(activity.recordId).append("&begin_id=")
                    .append(activity.beginId);

            String response = AppUtils.httpGet(sb.toString());
            // items is shared with the handler, which reads it only after the message below is
            // posted.
            activity.items = ResponseParser.parseRecordList(response, "info");
            if (activity.items.size() > 0) {
                if (activity.items.get(0).isSuccess()) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
            } else if (activity.items.isEmpty()) {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }

    final RoadConditionInfoAcitivity activity;
}
