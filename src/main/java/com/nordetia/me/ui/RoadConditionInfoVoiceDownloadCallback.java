/*
 * Called by the loader when a voice download finishes. It reaches the activity through
 * VoiceClickListener's adapter and posts a VoiceLoadRunnable with the holder and the file to play.
 */
package com.nordetia.me.ui;

import android.app.Activity;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

/**
 * 当语音下载完毕后，进行语音播放的回调。
 *
 */
final class RoadConditionInfoVoiceDownloadCallback implements DownloadCallback
{
    /**
     * 绑定的父点击事件监听器。
     */
    final VoiceClickListener clickListener;
    /**
     * 消息对应的控件持有者。
     */
    private final RoadConditionInfoViewHolder holder;
    /**
     * 需要播放的语音文件。
     */
    private final File file;

    /**
     * 构造函数。
     * @param clickListener
     * 绑定的父点击事件监听器。
     * @param holder
     * 消息对应的控件持有者。
     * @param file
     * 下载完毕后需要播放的语音文件。
     */
    RoadConditionInfoVoiceDownloadCallback(VoiceClickListener clickListener, RoadConditionInfoViewHolder holder, File file)
    {
        // The file is fixed at construction, so the runnable receives the same path this callback
        // was built with.
        this.clickListener = clickListener;
        this.holder = holder;
        this.file = file;
    }

    /**
     * 当加载完毕以后回调这个方法。
     */
    @Override
    public final void onComplete()
    {
        // 获取父Activity的引用。
        Activity parentActivity = clickListener.parent.activity;
        // 该方法是在下载线程中调用的，所以如果要修改UI的话必须在UI线程中执行。
        parentActivity.runOnUiThread(new VoiceLoadRunnable(this, holder, file));
    }
}
