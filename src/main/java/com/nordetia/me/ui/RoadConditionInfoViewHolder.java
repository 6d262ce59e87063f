/*
 * Holds one comment row's views so the adapter, click listeners and download callbacks can reach
 * them. Only parent is set on construction; every view field starts null until assigned.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

/**
 * 显示每个消息时使用的控件持有对象。
 *
 */
final class RoadConditionInfoViewHolder
{
    /**
     * 对RoadConditionInfoAdapter类的引用。
     */
    final RoadConditionInfoAdapter parent;
    /**
     * Text views for the row; like the fields below, they are filled in after construction.
     */
    TextView contentText;
    TextView nameText;
    TextView timeText;
    TextView thanksCountText;
    TextView commentCountText;
    LinearLayout itemLayout;
    LinearLayout thanksAndMessageLayout;
    MyImageView photoView;
    /**
     * 显示图像的具体控件。
     */
    ImageView imageView;
    /**
     * 显示语音的具体控件。
     */
    ImageView voiceIcon;
    /**
     * 语音加载的进度条。
     */
    ProgressBar voiceProgress;
    /**
     * 图像加载的进度条。
     */
    ProgressBar imageProgress;

    /**
     * 构造函数。
     * @param parent
     * 绑定的列表适配器引用。
     */
    RoadConditionInfoViewHolder(RoadConditionInfoAdapter parent)
    {
        this.parent = parent;
    }
}
