package com.nordetia.me.ui;

import android.view.View;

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

            // A tag keyed by the view's own hash code marks the image as already opened, so later
            // callbacks for this view do not open it again.
            if (holder.conditionImage.getTag(holder.conditionImage.hashCode()) == null) {
                callback.parent.adapter.openCachedImage(item, ".jpg");
                holder.conditionImage.setTag(holder.conditionImage.hashCode(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
