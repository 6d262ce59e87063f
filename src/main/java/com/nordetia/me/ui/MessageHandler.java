/*
 * Applies the results of the message-loading threads to UserMessageActivity on the main thread,
 * keyed by message.what. Code 0 appends a loaded batch, 1 reports a failure, 2 handles an empty
 * inbox, 3 replaces the list with a refreshed first page and 4 marks the end of the data. The
 * threads leave their parsed batch in items; this handler copies it into messages, the list the
 * adapter shows, and sets pageIndex to the last shown recordId for the next request.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordetia.me.util.AppUtils;

/**
 * 用于在通知中心内显示消息的消息处理器。
 *
 */
final class MessageHandler extends Handler
{
    /**
     * 绑定的Activity类。
     */
    final UserMessageActivity activity;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity类。
     */
    MessageHandler(UserMessageActivity activity)
    {
        this.activity = activity;
    }
    /**
     * 显示消息的关键代码。
     */
    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0: // 更新最新消息。
                // Appends the batch after what is already shown, so repeated load-more calls
                // extend the list in server order.
                int count = activity.items.size();
                for (int i = 0; i < count; i++)
                {
                    this.activity.messages.add(this.activity.items.get(i));
                }
                // 更新消息列表显示。
                if (this.activity.adapter == null)
                {
                    // On first fill any existing footer is removed before deciding whether to add
                    // it, so this path leaves at most one loading footer.
                    if (this.activity.listView.getFooterViewsCount() > 0)
                    {
                        this.activity.listView.removeFooterView(activity.loadingView); // 隐藏加载更多布局。
                    }
                    // 只有当加载了10条及以上的消息时，才显示加载更多布局。
                    if (this.activity.messages.size() >= 10)
                    {
                        this.activity.listView.addFooterView(activity.loadingView); // 显示加载更多布局。
                    }
                    // 首次被初始化。
                    this.activity.adapter = new UserMessageAdapter(this.activity);
                    // Created only once; later batches reuse this adapter and only notify it.
                    this.activity.listView.setAdapterAndStamp(this.activity.adapter);
                }
                else
                {
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.moreLayout.setVisibility(View.VISIBLE);
                    this.activity.progressBarLayout.setVisibility(View.GONE);
                }
                // The loading threads send code 0 only after a non-empty batch, so messages has a
                // last element here; its recordId becomes the begin_id of the next request.
                this.activity.pageIndex = this.activity.messages.get(this.activity.messages.size() - 1).recordId;
                break;
            case 1: // 获取消息失败：显示服务器的提示，恢复加载更多布局和下拉刷新。
                // The toast appears only when a first item exists; the view states are restored
                // either way.
                if (this.activity.items.size() > 0 && this.activity.items.get(0) != null)
                {
                    AppUtils.showToast(this.activity, this.activity.items.get(0).message);
                }
                this.activity.moreLayout.setVisibility(View.VISIBLE);
                this.activity.progressBarLayout.setVisibility(View.GONE);
                this.activity.listView.onRefreshComplete();
                break;
            case 2: // 当前没有任何消息。
                // 更新消息列表显示。
                if (this.activity.adapter == null)
                {
                    if (this.activity.listView.getFooterViewsCount() > 0)
                    {
                        this.activity.listView.removeFooterView(activity.loadingView); // 隐藏加载更多布局。
                    }
                    // 首次被初始化。
                    this.activity.adapter = new UserMessageAdapter(this.activity);
                    this.activity.listView.setAdapterAndStamp(this.activity.adapter);
                }
                AppUtils.showToast(this.activity, "您当前没有消息!");
                break;
            case 3: // 刷新消息列表。
                int size = this.activity.items.size();
                this.activity.messages.clear();
                // Inserting at index 0 from the last item back keeps the server order: items a, b,
                // c become c, then b, c, then a, b, c.
                for (int i = size; i > 0; i--)
                {
                    this.activity.messages.add(0, this.activity.items.get(i - 1));
                }
                this.activity.adapter.notifyDataSetChanged();
                this.activity.listView.onRefreshComplete();
                // A full first page brings "load more" back if the end had been reached before.
                if (this.activity.listView.getFooterViewsCount() == 0 && this.activity.messages.size() >= 10)
                {
                    this.activity.listView.addFooterView(activity.loadingView);
                    this.activity.moreLayout.setVisibility(View.VISIBLE);
                    this.activity.progressBarLayout.setVisibility(View.GONE);
                }
                // An empty refresh leaves pageIndex unchanged instead of reading a missing last
                // element.
                if (this.activity.messages.size() > 0)
                    this.activity.pageIndex = this.activity.messages.get(this.activity.messages.size() - 1).recordId;
                break;
            case 4: // 没有获取到更多的消息。
                // Removes the loading footer once the server returns no further messages.
                if (this.activity.listView.getFooterViewsCount() > 0)
                {
                    this.activity.listView.removeFooterView(activity.loadingView); // 隐藏加载更多布局。
                }
                this.activity.adapter.notifyDataSetChanged();
                break;
        }
        // Runs for every code, including unhandled ones, after the view updates above.
        UserMessageActivity.finishHandling(activity);
    }
}
