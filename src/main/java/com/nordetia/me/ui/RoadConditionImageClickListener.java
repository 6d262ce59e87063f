/*
 * On a tap on a row's road image, opens the cached JPEG if it exists; otherwise, when online,
 * swaps the image for a progress bar and asks the shared ImageLoader to download it, with a
 * callback that opens it when done.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class RoadConditionImageClickListener implements View.OnClickListener {

    final RoadConditionAdapter adapter;
    private final PhotoRecord item;
    private final RoadConditionViewHolder holder;

    RoadConditionImageClickListener(RoadConditionAdapter adapter, PhotoRecord item, RoadConditionViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        File file = adapter.fileCache.getFile(item.imageName, ".jpg");
        // Registered before any download starts so completion reaches this row's holder and item.
        adapter.imageLoader.setDownloadCallback(new RoadConditionImageDownloadCallback(this, holder, item));

        // 判断文件是否下载过
        if (file != null && file.exists()) {
            // 如果存在则直接打开图片
            adapter.openCachedImage(item, ".jpg");
        } else {
            // 下载图片之前判断网络是否可用
            if (AppUtils.isNetworkAvailable(adapter.activity)) {
                holder.conditionImage.setVisibility(View.GONE);
                holder.imageProgress.setVisibility(View.VISIBLE);
                // Same imageName and ".jpg" key as getFile above, so the downloaded file is the
                // one openCachedImage later finds.
                adapter.imageLoader.download(item.imageName, ".jpg");
            } else {
                AppUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.net_work_error));
            }
        }
    }
}
