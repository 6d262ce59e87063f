package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.PhotoRecord;

/**
 * Restores the photo view after a download and opens the image once.
 */
final class RoadConditionImageUpdateTask implements Runnable {

    private final RoadConditionImageDownloadCallback callback;
    private final RoadConditionViewHolder holder;
    private final PhotoRecord item;

    RoadConditionImageUpdateTask(RoadConditionImageDownloadCallback callback,
                                 RoadConditionViewHolder holder, PhotoRecord item) {
        this.callback = callback;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void run() {
        try {
            holder.conditionImage.setVisibility(View.VISIBLE);
            holder.imageProgress.setVisibility(View.GONE);

            // A tag under the opened_tag key marks the image as already opened, so later
            // callbacks for this view do not open it again.
            if (holder.conditionImage.getTag(R.id.opened_tag) == null) {
                callback.parent.adapter.openCachedImage(item, ".jpg");
                holder.conditionImage.setTag(R.id.opened_tag, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
