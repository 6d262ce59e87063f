/*
 * Sends the delete request for the record at the activity's selectedPosition on a background
 * thread and reports to the activity's handler: 5 when the JSON status is exactly "success", 6 for
 * any other status or any exception.
 */
package com.nordetia.me.ui;

import com.nordetia.me.util.AppUtils;

import org.json.JSONObject;

final class DeleteRoadConditionThread extends Thread {

    final DeleteConfirmListener listener;

    DeleteRoadConditionThread(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The record id is read from records on this thread, so selectedPosition must still name
        // the same row when message 5 later removes that index.
        String url = AppUtils.buildRequestUrl("http://api.roadshare.example/index.php/Mobile/RoadCondition/unsetRoadCondtion", listener.activity)
                .append("&record_id=").append(listener.activity.records.get(listener.activity.selectedPosition).recordId)
                .toString();
        try {
            String response = AppUtils.httpGet(url);
            JSONObject resObject = new JSONObject(response);
            String status = resObject.getString("status");

            if (status.equals("success")) {
                listener.activity.handler.sendEmptyMessage(5);
            } else {
                listener.activity.handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            listener.activity.handler.sendEmptyMessage(6);

            e.printStackTrace();
        }
    }
}
