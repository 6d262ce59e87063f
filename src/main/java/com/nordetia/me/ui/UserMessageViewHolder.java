package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

/**
 * Caches row views for recycling. The first group holds the own message, the second the reply;
 * progress bars 1 and 2 are the image and voice spinners of each group.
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

	ProgressBar showImageProgress1;
	ProgressBar showImageProgress2;
	ProgressBar bottomProgress1;
	ProgressBar bottomProgress2;
}
