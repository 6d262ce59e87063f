/*
 * Called by the image loader when a photo download finishes. It reaches the activity through the
 * click listener's adapter and posts a PhotoLoadRunnable carrying the captured holder and item.
 */
package com.nordetia.me.ui;

import android.app.Activity;

import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.DownloadCallback;

/**
 * 当图片下载完毕后，进行图像显示的回调。
 *
 */
final class RoadConditionInfoPhotoDownloadCallback implements DownloadCallback
{
    /**
     * 绑定的父点击事件监听器。
     */
    final RoadConditionInfoPhotoClickListener clickListener;
    /**
     * 消息对应的控件持有者。
     */
    private final RoadConditionInfoViewHolder holder;
    /**
     * 列表中对应的消息对象。
     */
    private final MapTopItem item;

    /**
     * 构造函数。
     * @param clickListener
     * 绑定的父点击事件监听器。
     * @param holder
     * 消息对应的控件持有者。
     * @param item
     * 列表中对应的消息对象。
     */
    RoadConditionInfoPhotoDownloadCallback(RoadConditionInfoPhotoClickListener clickListener, RoadConditionInfoViewHolder holder, MapTopItem item)
    {
        // holder and item are passed unchanged to the runnable, and clickListener is kept
        // package-visible for its link back to the adapter.
        this.clickListener = clickListener;
        this.holder = holder;
        this.item = item;
    }

    /**
     * 当加载完毕以后回调这个方法。
     */
    @Override
    public final void onComplete()
    {
        // 获取父Activity的引用。
        Activity parentActivity = clickListener.parent.activity;
        // 该方法是在下载线程中调用的，所以如果要修改UI的话必须在UI线程中执行。
        parentActivity.runOnUiThread(new PhotoLoadRunnable(this, holder, item));
    }
}
