/*
 * Loads a page of the user's records from beginId on a background thread, stores them in
 * displayItems and posts 0 to append them, 2 when none came back, or 1 on a failure entity or an
 * exception.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class LoadRoadConditionThread extends Thread {

    final PublicRoadConditionActivity activity;

    LoadRoadConditionThread(PublicRoadConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url = AppUtils.buildRequestUrl("http://api.roadshare.example/index.php/Mobile/RoadCondition/getUserRoadCondtion/", activity).append("&begin_id=")
                .append(activity.beginId).toString();
        try {
            String response = AppUtils.httpGet(url);
            activity.displayItems = ResponseParser.parsePhotoRecords(response);

            if (activity.displayItems.size() > 0) {
                // The parser's first entry carries the status; a failed one stays in displayItems
                // so that case 1 can toast its message.
                if (activity.displayItems.get(0).isSuccess()) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }
}
