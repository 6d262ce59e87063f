/*
 * Sends one location report by HTTP GET on a background thread. It parses the JSON reply into an
 * AlertInfo and posts it to the main activity's handler so the UI thread can show it.
 * LocationUpdateListener builds the request URL and starts one such thread for each changed
 * position, and this thread reaches the handler through that listener's activity field.
 */
package com.nordetia.me.ui;

import android.os.Message;
import android.text.TextUtils;

import com.nordetia.me.model.AlertInfo;
import com.nordetia.me.util.AppUtils;

import org.json.JSONObject;

/**
 * 向服务器汇报自身位置信息，并把返回的提示内容交给界面处理
 */
final class LocationReportThread extends Thread {
	final LocationUpdateListener owner;
	/*
	 * 封装请求URL
	 */
	private final StringBuilder url;

	LocationReportThread(LocationUpdateListener owner, StringBuilder url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			// Because this runs off the UI thread, a slow request blocks only this thread; any
			// exception, including a JSON parse error, ends in the catch block below with nothing
			// posted.
			String result = AppUtils.httpGet(url.toString());
			// 解析返回的数据
			AlertInfo info = new AlertInfo();

			JSONObject json = new JSONObject(result);
			// Reply fields are read only when status equals success; if status is absent,
			// getString throws and the run ends in the catch block.
			if (json.getString("status").equals("success")) {
				if (json.has("barshow")) {
					info.toastMessage = json.getString("barshow");
				}

				if (json.has("talkshow")) {
					info.announcement = json.getString("talkshow");
				}

				if (json.has("notification")) {
					JSONObject notification = json.getJSONObject("notification");
					if (notification.has("isShown")) {
						info.isShown = notification.getInt("isShown");
					}
					// Notification details are read only when isShown is positive, which is the
					// same test that later sends the what 2 message.
					if (info.isShown > 0) {
						if (notification.has("openUrl")) {
							info.openUrl = notification.getString("openUrl");
						}
						if (notification.has("titleText")) {
							info.titleText = notification.getString("titleText");
						}
						if (notification.has("detailText")) {
							info.detailText = notification.getString("detailText");
						}
						if (notification.has("firstButtonText")) {
							info.firstButton = notification.getString("firstButtonText");
						}
						if (notification.has("secondButtonText")) {
							info.secondButton = notification.getString("secondButtonText");
						}
					}
				}

			}
			/*
			 * 有barshow内容时通知界面显示
			 */
			if (!TextUtils.isEmpty(info.toastMessage)) {
				// The same AlertInfo can go out in two messages, what 0 and what 2, when a toast
				// message and a positive isShown are both present.
				final Message msg = owner.activity.handler.obtainMessage();
				msg.obj = info;
				msg.what = 0;
				owner.activity.handler.sendMessage(msg);
			}

			/*
			 * 显示通知确认内容
			 */
			if (info.isShown > 0) {
				final Message msg = owner.activity.handler.obtainMessage();
				msg.obj = info;
				msg.what = 2;
				owner.activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
