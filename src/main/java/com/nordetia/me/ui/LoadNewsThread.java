/*
 * Background thread that requests the latest messages for UserMessageActivity, starting from the
 * record id held in pageIndex. It parses the reply into the activity's items list and reports the
 * outcome to the activity's handler by message code: 0 for a valid batch, 1 for a failure or any
 * exception, 2 for no messages.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

/**
 * 获取最新消息的线程。
 *
 */
final class LoadNewsThread extends Thread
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
    LoadNewsThread(UserMessageActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void run()
    {
        // 创建请求的URL地址。
        StringBuilder urlBuilder = AppUtils.buildRequestUrl("http://m.roadnews.example/index.php/Mobile/User/getLatestNews/", this.activity);
        // pageIndex carries the recordId of the last message shown, which MessageHandler stores
        // after each batch, so the server continues from there.
        urlBuilder.append("&begin_id=").append(this.activity.pageIndex);
        // 拼接好打开的URL。
        String requestUrl = urlBuilder.toString();

        try
        {
            // 从服务器获取到对应地址的网页数据，注意：该方法不能放到主线程中去执行。
            String data = AppUtils.httpGet(requestUrl);
            this.activity.items = ResponseParser.parseReplyList(data);
            int count = this.activity.items.size();
            if (count > 0)
            {
                MessageInfo message = activity.items.get(0);
                // Only the first entry's isSuccess decides for the whole batch; on code 1 the
                // handler shows that entry's message as a toast.
                if (message.isSuccess()) // 检查第一条消息是否有效。
                {
                    this.activity.handler.sendEmptyMessage(0); // 发送更新UI消息。
                }
                else
                {
                    this.activity.handler.sendEmptyMessage(1); // 发送获取消息失败的消息。
                }
            }
            else if (this.activity.items.isEmpty())
            {
                this.activity.handler.sendEmptyMessage(2); // 发送显示没有任何消息的消息。
            }
        }
        catch (Exception e)
        {
            this.activity.handler.sendEmptyMessage(1); // 发送获取消息失败的消息。
            e.printStackTrace();
        }
    }
}
