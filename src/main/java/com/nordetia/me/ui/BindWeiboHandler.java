/*
 * Reacts to the result of a binding request on the activity's UI thread. Message 0 closes the
 * loading dialog, reports success, returns RESULT_OK and finishes the activity. Message 1 closes
 * the dialog and reports failure while the activity stays open.
 */
package com.nordetia.me.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nordetia.me.util.AppUtils;

final class BindWeiboHandler extends Handler {
	final BindSinaWeibo activity;

	BindWeiboHandler(BindSinaWeibo bindSinaWeibo) {
		activity=bindSinaWeibo;
	}

	@Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                BindSinaWeibo.hideLoadingDialog(activity);
                AppUtils.showToast(activity, "绑定成功!");
                activity.setResult(Activity.RESULT_OK);
           	    activity.finish();
                break;

            // activity.errorMessage is read when this message is handled, so it has to be set
            // before message 1 is sent.
            case 1:
                BindSinaWeibo.hideLoadingDialog(activity);
                // With no error message a generic failure message is shown; otherwise the message
                // itself is shown.
                if(TextUtils.isEmpty(activity.errorMessage)){
                    AppUtils.showToast(activity, "绑定失败!");
                }else{
                AppUtils.showToast(activity, activity.errorMessage);
                }
                break;

            default:
                break;
        }
    }
}
