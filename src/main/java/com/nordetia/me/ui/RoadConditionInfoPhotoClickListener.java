/*
 * Handles a tap on a report photo. It looks for the photo in the adapter's file cache by
 * photoCacheKey with a .jpg suffix and installs a download callback on the adapter's image loader.
 * It then either loads the cached file at once or, when online, swaps the image for its progress
 * bar and starts the download. The callback later shows the result through PhotoLoadRunnable on
 * the UI thread.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.DownloadCallback;

import java.io.File;

/**
 * 点击消息图片时的事件监听器。
 *
 */
final class RoadConditionInfoPhotoClickListener implements View.OnClickListener
{
    /**
     * 该类所属的父类列表适配器。
     */
    final RoadConditionInfoAdapter parent;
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
     * @param parent
     * 该类所属的父类列表适配器。
     * @param item
     * 列表中对应的消息对象。
     * @param holder
     * 消息对应的控件持有者。
     */
    RoadConditionInfoPhotoClickListener(RoadConditionInfoAdapter parent, MapTopItem item, RoadConditionInfoViewHolder holder)
    {
        // item and holder are fixed when the listener is built, so each tap acts on that row's
        // record and views.
        this.parent = parent;
        this.item = item;
        this.holder = holder;
    }

    /**
     * 点击图像控件时发生的事件。
     * @param view
     * 被点击的图像控件引用。
     */
    @Override
    public final void onClick(final View view)
    {
        // 首先去应用程序缓存目录中查找是否已经下载过这个图片了。
        final File file = parent.fileCache.getFile(item.photoCacheKey, ".jpg");
        // 异步加载好图片后的回调。
        final DownloadCallback callback = new RoadConditionInfoPhotoDownloadCallback(this, holder, item);
        // 设置下载完成后的回调。
        parent.imageLoader.setDownloadCallback(callback);
        // 首先判断是否已经存在该缓存了。
        if (file != null && file.exists())
        {
            // 直接加载该图片并且显示。
            RoadConditionInfoAdapter.loadPhoto(parent, item, ".jpg");
        }
        else
        {
            // 判断当前网络是否可用。
            if (AppUtils.isNetworkAvailable(parent.activity))
            {
                // 因为要开始下载了，所以需要隐藏图片并显示进度条。
                holder.imageView.setVisibility(View.GONE);
                // Only the download path swaps visibility; a cached photo goes straight to
                // loadPhoto and leaves the views as they are.
                holder.imageProgress.setVisibility(View.VISIBLE);
                // 从网络上下载该图片。
                parent.imageLoader.download(item.photoCacheKey, ".jpg");
            }
            else
            {
                // 显示无网络连接的提示信息。
                AppUtils.showToast(parent.activity, parent.activity.getResources().getString(R.string.net_work_error));
            }
        }
    }
}
