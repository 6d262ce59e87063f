/*
 * Runs on the main thread after a sound download: it puts the sound icon back in place of its
 * progress bar and plays the file through the activity, at most once per view.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;

import java.io.File;

final class RoadConditionSoundUpdateTask implements Runnable {

    private final RoadConditionSoundDownloadCallback callback;
    private final RoadConditionViewHolder holder;
    private final File file;

    RoadConditionSoundUpdateTask(RoadConditionSoundDownloadCallback callback, RoadConditionViewHolder holder,
                                 File file) {
        this.callback = callback;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            holder.soundImage.setVisibility(View.VISIBLE);
            holder.soundProgress.setVisibility(View.GONE);

            // The same opened_tag key as the image task stops repeat callbacks from replaying the
            // clip on this view.
            if (holder.soundImage.getTag(R.id.opened_tag) == null) {
                callback.parent.adapter.activity.playMusic(file, holder.soundImage);
                // The check above tests only for null, so the value false itself carries no
                // meaning.
                holder.soundImage.setTag(R.id.opened_tag, false);
            }
        } catch (Exception e) {
            // Caught so a playback error does not propagate out of the main thread's message loop.
            e.printStackTrace();
        }
    }
}
