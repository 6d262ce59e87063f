package com.nordetia.me.ui;

import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

final class RoadConditionUserLoadThread extends Thread {
    RoadConditionUserLoadThread(RoadConditionInfoRefreshListener task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        StringBuilder sb = AppUtils.buildRequestUrl(
                "http://api.roadinfo.example/index.php/Mobile/RoadCondition/getComments/",
                task.activity);

        sb.append("&record_id=").append(task.activity.recordId).append("&begin_id=").append(task.activity.beginId);

        String url = sb.toString();
        try {
            String response = AppUtils.httpGet(url);
            task.activity.items = ResponseParser.parseRecordList(response, "info");
            if (task.activity.items.size() > 0) {
                if (task.activity.items.get(0).isSuccess()) {
                    task.activity.handler.sendEmptyMessage(0);
                } else {
                    task.activity.handler.sendEmptyMessage(1);
                }
            } else {
                task.activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            task.activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }

    final RoadConditionInfoRefreshListener task;
}
