/*
 * Background thread behind the load-more button: it requests the messages after the record id in
 * pageIndex and parses them into the activity's items. It then sends the handler 0 for a valid
 * batch, 1 for a failure or any exception, and 4 when the batch is empty.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/**
 * 加载更多消息的线程。
 *
 */
final class RefreshNewsThread extends Thread
{
    /**
     * 绑定的父点击事件监听器。
     */
    final RefreshClickListener listener;
    /**
     * 构造函数。
     * @param listener
     * 绑定的父点击事件监听器。
     */
    RefreshNewsThread(RefreshClickListener listener)
    {
        this.listener = listener;
    }
    @Override
    public final void run()
    {
        // 创建请求的URL地址。
        StringBuilder urlBuilder = AppUtils.buildRequestUrl("http://m.roadnews.example/index.php/Mobile/User/getLatestNews/", this.listener.activity);
        // pageIndex is read here on the worker thread; MessageHandler updates it on the main
        // thread after each applied batch.
        urlBuilder.append("&begin_id=").append(this.listener.activity.pageIndex);
        // 拼接好打开的URL。
        String requestUrl = urlBuilder.toString();

        try
        {
            // 从服务器获取到对应地址的网页数据，注意：该方法不能放到主线程中去执行。
            String data = AppUtils.httpGet(requestUrl);
            this.listener.activity.items = ResponseParser.parseReplyList(data);
            int count = this.listener.activity.items.size();
            if (count > 0)
            {
                MessageInfo message = listener.activity.items.get(0);
                // The batch stands or falls on its first entry's isSuccess.
                if (message.isSuccess()) // 检查第一条消息是否有效。
                {
                    this.listener.activity.handler.sendEmptyMessage(0); // 发送更新UI消息。
                }
                else
                {
                    this.listener.activity.handler.sendEmptyMessage(1); // 发送获取消息失败的消息。
                }
            }
            else
            {
                // Unlike LoadNewsThread, which sends 2 for an empty reply, this sends code 4,
                // which drops the load-more footer instead of showing the no-messages toast.
                this.listener.activity.handler.sendEmptyMessage(4); // 没有获取到更多的消息。
            }
        }
        catch (Exception e)
        {
            this.listener.activity.handler.sendEmptyMessage(1); // 发送获取消息失败的消息。
            e.printStackTrace();
        }
    }
}
