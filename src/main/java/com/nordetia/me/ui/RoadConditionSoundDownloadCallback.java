/*
 * Passes the loader's download completion for a sound to the main thread, with the holder and the
 * cache File chosen at click time, so the update task can restore the icon and play that file.
 */
package com.nordetia.me.ui;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

final class RoadConditionSoundDownloadCallback implements DownloadCallback {

    final RoadConditionSoundClickListener parent;
    private final RoadConditionViewHolder holder;
    private final File file;

    RoadConditionSoundDownloadCallback(RoadConditionSoundClickListener parent, RoadConditionViewHolder holder,
                                       File file) {
        this.parent = parent;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void onComplete() {
        // 成功下载之后，在主线程更新
        parent.adapter.activity.runOnUiThread(new RoadConditionSoundUpdateTask(this, holder, file));
    }
}
