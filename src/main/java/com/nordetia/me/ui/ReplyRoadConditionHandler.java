package com.nordetia.me.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.nordetia.me.util.AppUtils;

/**
 * Applies the reply result: 0 closes the screen with RESULT_OK; 2 shows errorMessage.
 */
final class ReplyRoadConditionHandler extends Handler {
    final ReplyRoadConditionAcitvity activity;

    ReplyRoadConditionHandler(ReplyRoadConditionAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(activity, "回复成功!");

                activity.setResult(Activity.RESULT_OK);
                activity.finish();

                break;
            case 2:
                AppUtils.showToast(activity, activity.errorMessage);
                break;
            // Code 1, which the submit thread sends when the request or its answer fails, has no
            // toast; it only reaches the dialog dismissal below.
            default:
        }

        // The progress dialog is dismissed whatever the message code.
        activity.hideLoadingDialog();
    }
}
