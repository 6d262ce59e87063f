/*
 * Reloads a record's comments on a worker thread for a refresh: a successful first item or an
 * empty result posts 3, which makes RoadConditionInfoHandler replace the list, while an
 * unsuccessful first item or any exception posts 1.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class RoadConditionInfoLoadThread extends Thread {
    RoadConditionInfoLoadThread(RoadConditionInfoAcitivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        StringBuilder sb = AppUtils.buildRequestUrl(
                "http://api.roadinfo.example/index.php/Mobile/RoadCondition/getComments/",
                activity);

        // Uses the same endpoint and record_id and begin_id query as the paging threads; only the
        // posted codes differ.
        sb.append("&record_id=").append(activity.recordId).append("&begin_id=").append(activity.beginId);

        String url = sb.toString();
        try {
            String response = AppUtils.httpGet(url);
            activity.items = ResponseParser.parseRecordList(response, "info");
            if (activity.items.size() > 0) {
                if (activity.items.get(0).isSuccess()) {
                    activity.handler.sendEmptyMessage(3);
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                // Empty results also post 3, so a refresh with no entries clears the shown list.
                activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }

    final RoadConditionInfoAcitivity activity;
}
