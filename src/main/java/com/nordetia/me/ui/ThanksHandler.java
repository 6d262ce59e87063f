/*
 * Applies the thanks threads' results to UserThanksActivity. Each message code updates thanksList,
 * the adapter, the "load more" footer and pageIndex. Code 0 appends a page, 2 reports an empty
 * first load, 3 replaces the list after a refresh, 1 reports a failure, and 4 marks that no
 * further page came back. Every message, whatever its code, ends by hiding the loading dialog.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordetia.me.util.AppUtils;

final class ThanksHandler extends Handler {
	final UserThanksActivity activity;

	ThanksHandler(UserThanksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// ┏━━━━━━━━━━━━━━━━━━━━
		// ┃ 未出现网络错误，添加新数据
		// ┗━━━━━━━━━━━━━━━━━━━━
		case 0:
			int count = activity.newThanks.size();
			for (int j = 0; j < count; ++j) {
				activity.thanksList.add(activity.newThanks
						.get(j));
			}
			// A null adapter means this is the first page. The footer is added only when at least
			// 10 items have arrived, so a short first page shows no "load more".
			if (activity.adapter == null) {
				if (activity.listView.getFooterViewsCount() > 0) {
					activity.listView
							.removeFooterView(activity.loadingView);
				}
				if (activity.thanksList.size() >= 10) {
					activity.listView
							.addFooterView(activity.loadingView);
				}

				activity.adapter = new UserThanksAdapter(
						activity);
				activity.listView.setAdapterAndStamp(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
				activity.moreLayout.setVisibility(View.VISIBLE);
				activity.progressLayout.setVisibility(View.GONE);
			}
			// pageIndex becomes the id of the last item held, which the next request sends as
			// begin_id. For example, a last id of 57 makes the next page start at begin_id=57.
			activity.pageIndex = activity.thanksList.get(
					activity.thanksList.size() - 1).id;
			break;
		// ┏━━━━━━━━━━━━━━━━━━━━
		// ┃ 出现错误，弹出提示
		// ┗━━━━━━━━━━━━━━━━━━━━
		case 1:
			// The server's failure entity, when it sent one, is the first of newThanks; before any
			// data loaded thanksList is empty.
			if (activity.thanksList.isEmpty() || activity.thanksList.get(0).isSuccess()) {
				if (!activity.newThanks.isEmpty())
					AppUtils.showToast(activity,
							activity.newThanks.get(0).message);
			} else {
				AppUtils.showToast(activity,
						activity.thanksList.get(0).message);
			}
			// A failed page or refresh gives "load more" and the refresh header back.
			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.progressLayout.setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
			break;
		// ┏━━━━━━━━━━━━━━━━━━━━
		// ┃ 没有用户感谢您
		// ┗━━━━━━━━━━━━━━━━━━━━
		case 2:
			if (activity.adapter == null) {
				if (activity.listView.getFooterViewsCount() > 0) {
					activity.listView
							.removeFooterView(activity.loadingView);
				}
				activity.adapter = new UserThanksAdapter(
						activity);
				activity.listView.setAdapterAndStamp(activity.adapter);
			}
			AppUtils.showToast(activity, "当前没有用户感谢您!");
			break;
		case 3:
			count = activity.newThanks.size();
			activity.thanksList.clear();
			// Inserting from the last item to the front keeps the server's order. For newThanks
			// [a, b, c], c is inserted first, then b and then a at index 0, giving [a, b, c].
			for (; count > 0; --count) {
				activity.thanksList.add(0,
						activity.newThanks.get(count - 1));
			}
			activity.adapter.notifyDataSetChanged();

			activity.listView.onRefreshComplete();
			// A full first page brings "load more" back if the end had been reached before.
			if (activity.listView.getFooterViewsCount() == 0 && activity.thanksList.size() >= 10) {
				activity.listView.addFooterView(activity.loadingView);
				activity.moreLayout.setVisibility(View.VISIBLE);
				activity.progressLayout.setVisibility(View.GONE);
			}
			activity.pageIndex = activity.thanksList.get(
					activity.thanksList.size() - 1).id;
			break;
		case 4:
			// An empty page means the end was reached, so the "load more" footer is taken off.
			// This case expects the adapter to exist already.
			if (activity.listView.getFooterViewsCount() > 0)
				activity.listView
						.removeFooterView(activity.loadingView);
			activity.adapter.notifyDataSetChanged();
			break;
		}
		UserThanksActivity.hideLoadingDialog(activity);
	}
}
