/*
 * Fetches the user's road conditions off the main thread, starting from the activity's beginId,
 * and parses them into displayItems. The handler is told 3 to replace the whole list, or 1 when
 * the first entry reports failure or the fetch throws.
 */
package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class LoadNewRoadConditionThread extends Thread {

    final PublicRoadConditionActivity activity;

    LoadNewRoadConditionThread(PublicRoadConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url = AppUtils.buildRequestUrl("http://api.roadshare.example/index.php/Mobile/RoadCondition/getUserRoadCondtion/", activity).append("&begin_id=")
                .append(activity.beginId).toString();
        try {
            String response = AppUtils.httpGet(url);
            // displayItems is assigned here and read by the handler on the main thread, so it is
            // always set before any message below is sent.
            activity.displayItems = ResponseParser.parsePhotoRecords(response);

            // With no items message 3 still closes the refresh header and empties the list.
            if (activity.displayItems.size() > 0) {
                // 判断第一个路况信息实体是否合法，如果不合法则说明返回的不是路况信息
                if (activity.displayItems.get(0).isSuccess())
                    activity.handler.sendEmptyMessage(3);
                else
                    activity.handler.sendEmptyMessage(1);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }
}
