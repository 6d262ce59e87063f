/*
 * Main-thread step run after a road-condition photo has downloaded. It swaps the progress
 * indicator for the image and opens the photo through RoadConditionInfoAdapter.loadPhoto only the
 * first time, using the opened_tag view tag as the marker.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;

/**
 * 显示已经下载好的图片时在主线程中进行调用。
 *
 */
final class PhotoLoadRunnable implements Runnable
{
    /**
     * 绑定的父下载回调。
     */
    final RoadConditionInfoPhotoDownloadCallback callback;
    /**
     * 消息对应的控件持有者。
     */
    private final RoadConditionInfoViewHolder holder;
    /**
     * 列表中对应的消息对象。
     */
    private final MapTopItem item;

    /**
     * 该类的构造函数。
     * @param callback
     * 绑定的父下载回调。
     * @param holder
     * 消息对应的控件持有者。
     * @param item
     * 列表中对应的消息对象。
     */
    PhotoLoadRunnable(RoadConditionInfoPhotoDownloadCallback callback, RoadConditionInfoViewHolder holder, MapTopItem item)
    {
        this.callback = callback;
        this.holder = holder;
        this.item = item;
    }

    /**
     * 实际执行的显示代码。
     */
    @Override
    public final void run()
    {
        try
        {
            // 显示图片，将进度条隐藏掉。
            holder.imageView.setVisibility(View.VISIBLE);
            // Here any non-null opened_tag counts as already shown, so the false stored below acts
            // only as a marker.
            holder.imageProgress.setVisibility(View.GONE);
            // 获取当前图像上面绑定的标签。
            Object tag = holder.imageView.getTag(R.id.opened_tag);
            // 如果没有标签，说明还没有显示过这个图片。
            if (tag == null)
            {
                // 开始显示这个图片。
                RoadConditionInfoAdapter.loadPhoto(callback.clickListener.parent, item, ".jpg");
                // 同时绑定一个已经显示过的标签。
                holder.imageView.setTag(R.id.opened_tag, false);
            }
        }
        catch (Exception e)
        {
            // Exceptions are only printed, so a failure leaves the image and progress views in
            // whatever state they had reached.
            e.printStackTrace();
        }
    }
}
