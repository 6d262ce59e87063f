/*
 * On a tap on a row's sound icon, plays the cached AMR clip if it exists; otherwise, when online,
 * shows a progress bar in place of the icon and downloads the clip, and the callback plays it on
 * completion.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class RoadConditionSoundClickListener implements View.OnClickListener {

    final RoadConditionAdapter adapter;
    private final PhotoRecord item;
    private final RoadConditionViewHolder holder;

    RoadConditionSoundClickListener(RoadConditionAdapter adapter, PhotoRecord item, RoadConditionViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The cache file is keyed by soundUrl with ".amr"; the same File object goes to the
        // callback so playback uses it.
        File file = adapter.fileCache.getFile(item.soundUrl, ".amr");
        adapter.imageLoader.setDownloadCallback(new RoadConditionSoundDownloadCallback(this, holder, file));

        // 判断文件是否下载过
        if (file != null && file.exists()) {
            // 如果存在则直接播放语音
            adapter.activity.playMusic(file, holder.soundImage);
        } else {
            // 下载语音之前判断网络是否可用
            if (AppUtils.isNetworkAvailable(adapter.activity)) {
                holder.soundImage.setVisibility(View.GONE);
                holder.soundProgress.setVisibility(View.VISIBLE);
                adapter.imageLoader.download(item.soundUrl);
            } else {
                AppUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.net_work_error));
            }
        }
    }
}
