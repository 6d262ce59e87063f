/*
 * Holds the views of one inflated list row, looked up once in the adapter's getView and stored in
 * the row's tag so recycled rows skip findViewById.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

final class RoadConditionViewHolder {

    final RoadConditionAdapter adapter;

    MyImageView userImage;
    TextView contentView;
    ImageView conditionImage;
    ImageView soundImage;
    TextView userNameView;
    TextView timeView;
    TextView thanksCountView;
    TextView commentCountView;
    ProgressBar imageProgress;
    ProgressBar soundProgress;

    RoadConditionViewHolder(RoadConditionAdapter adapter) {
        this.adapter = adapter;
    }
}
