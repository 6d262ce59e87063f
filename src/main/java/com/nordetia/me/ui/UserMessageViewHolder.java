package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

/**
 * Caches row views for recycling. The first group holds the own message, the second the reply;
 * each group has its image and its voice spinner.
 */
final class UserMessageViewHolder {
	final UserMessageAdapter adapter;

	UserMessageViewHolder(UserMessageAdapter adapter) {
		this.adapter = adapter;
	}

	// ┏━━━━━━━━━━自己留言一组━━━━━━━━━━━┓
	ImageView userImage;
	ImageView showImage;
	ImageView showSound;
	TextView nameText;
	TextView timeText;
	TextView contentText;
	LinearLayout parentLayout;
	// ┏━━━━━━━━━━系统留言一组━━━━━━━━━━━┓
	ImageView bottomImage;
	MyImageView yourImage;
	ImageView bottomSound;
	TextView yourContentText;
	TextView yourNameText;
	TextView yourTimeText;
	LinearLayout bottomLayout;

	ProgressBar showImageProgress;
	ProgressBar showSoundProgress;
	ProgressBar bottomImageProgress;
	ProgressBar bottomSoundProgress;
}
