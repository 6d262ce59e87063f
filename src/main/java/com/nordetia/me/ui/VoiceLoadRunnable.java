/*
 * Main-thread step run after a voice clip has downloaded: it restores the voice icon and hides the
 * progress view. It then plays the file through RoadConditionInfoAcitivity.playVoice only the
 * first time, using the opened_tag view tag as the marker.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;

import java.io.File;

/**
 * 语音下载完毕后在主线程中进行播放。
 *
 */
final class VoiceLoadRunnable implements Runnable
{
    /**
     * 绑定的父下载回调。
     */
    final RoadConditionInfoVoiceDownloadCallback callback;
    /**
     * 消息对应的控件持有者。
     */
    private final RoadConditionInfoViewHolder holder;
    /**
     * 需要播放的语音文件。
     */
    private final File file;

    /**
     * 该类的构造函数。
     * @param callback
     * 绑定的父下载回调。
     * @param holder
     * 消息对应的控件持有者。
     * @param file
     * 需要播放的语音文件。
     */
    VoiceLoadRunnable(RoadConditionInfoVoiceDownloadCallback callback, RoadConditionInfoViewHolder holder, File file)
    {
        this.callback = callback;
        this.holder = holder;
        this.file = file;
    }

    /**
     * 实际执行的播放代码。
     */
    @Override
    public final void run()
    {
        try
        {
            // 将进度条隐藏掉，重新显示语音控件。
            holder.voiceIcon.setVisibility(View.VISIBLE);
            // Any non-null opened_tag counts as already played, so the false stored below is only
            // a marker, and an icon that still carries it is not played again here.
            holder.voiceProgress.setVisibility(View.GONE);
            // 获取当前语音控件上面绑定的标签。
            Object tag = holder.voiceIcon.getTag(R.id.opened_tag);
            // 如果没有标签，说明还没有播放过这个语音。
            if (tag == null)
            {
                // 开始播放这个语音文件。
                RoadConditionInfoAcitivity.playVoice(callback.clickListener.parent.activity, file, holder.voiceIcon);
                // 同时绑定一个已经播放过的标签。
                holder.voiceIcon.setTag(R.id.opened_tag, false);
            }
        }
        catch (Exception e)
        {
            // Failures are only printed.
            e.printStackTrace();
        }
    }
}
