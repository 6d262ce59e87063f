/*
 * Completion callback for voice playback in UserMessageActivity: it switches the icon to the
 * finished drawable, stops both the reporting player and the activity's mediaPlayer, then lets the
 * activity reset its playback state.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.nordetia.me.R;

/**
 * 语音播放完毕后进行回调的对象。
 *
 */
final class VoicePlaybackListener implements MediaPlayer.OnCompletionListener
{
    /**
     * 绑定的Activity视图。
     */
    final UserMessageActivity activity;
    /**
     * 当前正在播放的音频图像。
     */
    private final ImageView iconView;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity视图。
     * @param iconView
     * 当前正在播放的音频图像。
     */
    VoicePlaybackListener(UserMessageActivity activity, ImageView iconView)
    {
        this.activity = activity;
        this.iconView = iconView;
    }
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        this.iconView.setBackgroundResource(R.drawable.voice_msg_done);
        mp.stop(); // 首先停止当前播放的音频。
        // The activity's player is stopped as well, in case it is a different instance from mp.
        activity.mediaPlayer.stop();
        UserMessageActivity.resetVoicePlayback(activity);
    }
}
