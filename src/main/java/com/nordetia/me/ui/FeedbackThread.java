/*
 * Sends the feedback text off the UI thread. It posts the user id and the edit box's current text
 * as form fields, reads the status field of the JSON reply and reports the outcome to the
 * activity's handler.
 */
package com.nordetia.me.ui;

import java.util.ArrayList;
import java.util.List;

import com.nordetia.me.util.AppUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 提交反馈的线程。 */
final class FeedbackThread extends Thread {
	final FeedBackAcivity activity;

	FeedbackThread(FeedBackAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("user_id", activity.uid));
		parameters.add(new BasicNameValuePair("message", activity.contentEdit
				.getText().toString()));
		try {
			String response = AppUtils.httpPost(
					"http://m.service.example/index.php/Mobile/User/reportFeedback/",
					parameters);
			// Message 0 is sent only for a status of exactly "success". Any other status, a
			// missing field, unparsable JSON or a network exception all report 1.
			String status = new JSONObject(response).getString("status");
			boolean success = status.equals("success");
			if (success) {
				activity.handler.sendEmptyMessage(0);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
