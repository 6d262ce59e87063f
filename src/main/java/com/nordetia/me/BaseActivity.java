/*
 * Base activity that gives every screen a close handler, plus static helpers that screens
 * extending other classes also use: a modal loading dialog, a step that hides it, and voice
 * playback. playVoice takes the caller's current player and returns the one the caller must keep
 * from then on, so releasing it stays the caller's job.
 */
package com.nordetia.me;

import java.io.File;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordetia.me.util.AppUtils;

/**
 * 各界面的基类。
 *
 */
public class BaseActivity extends Activity
{
    public void close(View v)
    {
        finish();
    }

    /**
     * 各界面共用的“加载中”对话框。
     */
    public static ProgressDialog createLoadingDialog(Context context)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait while loading...");
        dialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot close it; each screen has to hide or dismiss it
        // itself.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 每条消息处理完后隐藏对话框。
     */
    public static void hideDialog(Dialog dialog)
    {
        if (dialog.isShowing())
        {
            // hide() keeps the dialog attached, so the same instance can be shown for the next
            // request; the screens here dismiss it in onDestroy.
            dialog.hide();
        }
    }

    /**
     * 播放语音文件并把图标标成播放中，放不了时提示；返回界面此后的播放器。
     */
    public static MediaPlayer playVoice(Context context, MediaPlayer player, File file, ImageView view,
            MediaPlayer.OnCompletionListener listener)
    {
        if (file != null && file.exists())
        {
            view.setBackgroundResource(R.drawable.voice_msg_button_play);
            try
            {
                if (player == null)
                {
                    player = MediaPlayer.create(context, Uri.fromFile(file));
                    if (player != null)
                    {
                        player.start();
                    }
                    else
                    {
                        AppUtils.showToast(context, "\u62b1\u6b49...\u5f53\u524d\u58f0\u97f3\u65e0\u6cd5\u64ad\u653e...");
                        view.setBackgroundResource(R.drawable.voice_msg_done);
                    }
                }
                else if (!player.isPlaying())
                {
                    // An idle player from an earlier clip is stopped, released and rebuilt for
                    // this file; a player still playing is kept and only a toast is shown.
                    player.stop();
                    player.release();
                    player = MediaPlayer.create(context, Uri.fromFile(file));
                    player.start();
                }
                else
                {
                    Toast.makeText(context, "Playing\uff01", Toast.LENGTH_LONG).show();
                }
                // Set on whichever player is returned, so the caller's listener replaces any
                // earlier one, including on a clip still playing.
                if (player != null)
                {
                    player.setOnCompletionListener(listener);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                view.setBackgroundResource(R.drawable.voice_msg_done);
                AppUtils.showToast(context, "\u62b1\u6b49...\u5f53\u524d\u58f0\u97f3\u65e0\u6cd5\u64ad\u653e...");
            }
        }
        return player;
    }
}
