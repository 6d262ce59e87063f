/*
 * Receives the loader's completion signal for a tapped image and hands the row update to the
 * activity's runOnUiThread, so the view changes happen on the main thread.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.util.DownloadCallback;

final class RoadConditionImageDownloadCallback implements DownloadCallback {

    final RoadConditionImageClickListener parent;
    private final RoadConditionViewHolder holder;
    private final PhotoRecord item;

    RoadConditionImageDownloadCallback(RoadConditionImageClickListener parent,
                                       RoadConditionViewHolder holder, PhotoRecord item) {
        this.parent = parent;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onComplete() {
        parent.adapter.activity.runOnUiThread(new RoadConditionImageUpdateTask(this, holder, item));
    }
}
