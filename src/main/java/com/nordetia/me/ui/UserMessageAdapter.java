/*
 * Binds the message list held by UserMessageActivity to list rows. Each row shows the user's own
 * message above the reply, and the own message appears only when one exists. Rows are recycled
 * through a UserMessageViewHolder stored as the view's tag. Images and voice clips go through the
 * one ImageLoader and one FileCache held here and shared by all rows. The tap listeners created in
 * getView use them to open a cached file or to start a download.
 */
package com.nordetia.me.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.DownloadListener;
import com.nordetia.me.util.FileCache;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.widget.MyImageView;

final class UserMessageAdapter extends BaseAdapter implements DownloadListener {
	final UserMessageActivity activity;

	public UserMessageAdapter(UserMessageActivity activity) {
		this.activity = activity;

		try {
			imageLoader = new ImageLoader(activity);
			fileCache = new FileCache(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileCache.listener = this;
	}

	@Override
	public final int getCount() {
		// A null message list counts as empty, so the list shows no rows before data arrives.
		return activity.messages == null ? 0 : activity.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.messages == null ? null : activity.messages
				.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the item id; no ids are taken from the messages themselves.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		UserMessageViewHolder viewHolder = null;

		// Only a fresh row inflates user_message_item and looks up each view. The holder is stored
		// as the view's tag so that recycled rows skip the lookups.
		if (convertView == null) {
			viewHolder = new UserMessageViewHolder(this);
			convertView = layoutInflater.inflate(R.layout.user_message_item,
					null);
			viewHolder.userImage = (ImageView) convertView
					.findViewById(R.id.iv_user_message_image);
			viewHolder.showImage = (ImageView) convertView
					.findViewById(R.id.iv_user_message_show_image);
			viewHolder.showSound = (ImageView) convertView
					.findViewById(R.id.iv_user_message_show_sound);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_user_message_name);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_user_message_time);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.tv_user_message_content);

			viewHolder.bottomImage = (ImageView) convertView
					.findViewById(R.id.iv_user_message_bottom_image);
			viewHolder.yourImage = (MyImageView) convertView
					.findViewById(R.id.iv_user_message_your_image);
			viewHolder.bottomSound = (ImageView) convertView
					.findViewById(R.id.iv_user_message_bottom_sound);
			viewHolder.yourContentText = (TextView) convertView
					.findViewById(R.id.tv_user_message_your_content);
			viewHolder.yourNameText = (TextView) convertView
					.findViewById(R.id.tv_user_message_your_name);
			viewHolder.yourTimeText = (TextView) convertView
					.findViewById(R.id.tv_user_message_your_time);
			viewHolder.parentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_parent_layout);
			viewHolder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_user_message_bottom);

			viewHolder.showImageProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_user_message_show_image1);
			viewHolder.showSoundProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_user_message_show_image2);
			viewHolder.bottomImageProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_user_message_bottom1);
			viewHolder.bottomSoundProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_user_message_bottom2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserMessageViewHolder) convertView.getTag();
		}

		// Unlike getCount and getItem, this read has no null check; it depends on messages being
		// set whenever rows exist.
		MessageInfo item = activity.messages.get(position);

		// 有自己的留言时显示自己留言一组
		if (item.hasParent) {
			viewHolder.parentLayout.setVisibility(View.VISIBLE);
			// 显示用户图片
			if (!TextUtils.isEmpty(item.avatarUrl)) {
				imageLoader.displayImage(item.avatarUrl, viewHolder.userImage);
			} else {
				// An empty address clears a recycled row's avatar (and drops its pending load).
				imageLoader.displayImage(null, viewHolder.userImage);
			}

			// 显示用户昵称
			if (!TextUtils.isEmpty(item.nickname)) {
				viewHolder.nameText.setText(item.nickname);
			} else {
				// Clearing the nickname stops a recycled row from showing the previous message's
				// name.
				viewHolder.nameText.setText("");
			}

			// 显示用户文字留言
			if (!TextUtils.isEmpty(item.content)) {
				viewHolder.contentText.setVisibility(View.VISIBLE);
				viewHolder.contentText.setText(item.content);
			} else {
				viewHolder.contentText.setVisibility(View.GONE);
			}

			// 显示发表时间
			if (!TextUtils.isEmpty(item.time)) {
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setText(item.time);
			} else {
				viewHolder.timeText.setVisibility(View.GONE);
			}
			// 设置用户发的图片
			if (TextUtils.isEmpty(item.thumbnailUrl)) {
				// Without a thumbnail, the image is hidden and keeps whatever click listener it
				// had before. With one, the thumbnail is shown, but a tap opens the full-size
				// imageUrl.
				viewHolder.showImage.setVisibility(View.GONE);
			} else {
				viewHolder.showImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.thumbnailUrl, viewHolder.showImage);
				viewHolder.showImage
						.setOnClickListener(new ImageClickListener(this, item,
								viewHolder));
			}

			// 设置用户发的小喇叭
			if (TextUtils.isEmpty(item.voiceUrl)) {
				viewHolder.showSound.setVisibility(View.GONE);
			} else {
				// The voice icon needs no loading; a tap plays or downloads voiceUrl through
				// SoundClickListener.
				viewHolder.showSound.setVisibility(View.VISIBLE);
				viewHolder.showSound
						.setOnClickListener(new SoundClickListener(this,
								item, viewHolder));
			}
		} else {
			// The group is hidden without being reset, so its views keep the last bound message's
			// values until hasParent is true again.
			viewHolder.parentLayout.setVisibility(View.GONE);
		}

		// 显示系统提示语
		if (!TextUtils.isEmpty(item.replyName)) {
			// The reply fields are bound for every row, and each text is hidden when its value is
			// empty.
			viewHolder.yourNameText.setVisibility(View.VISIBLE);
			viewHolder.yourNameText.setText(item.replyName);
		} else {
			viewHolder.yourNameText.setVisibility(View.GONE);
		}
		// 显示系统时间
		if (!TextUtils.isEmpty(item.replyTime)) {
			viewHolder.yourTimeText.setVisibility(View.VISIBLE);
			viewHolder.yourTimeText.setText(item.replyTime);
		} else {
			viewHolder.yourTimeText.setVisibility(View.GONE);
		}
		// 显示系统留言内容
		if (!TextUtils.isEmpty(item.replyContent)) {
			viewHolder.yourContentText.setVisibility(View.VISIBLE);
			viewHolder.yourContentText.setText(item.replyContent);
		} else {
			viewHolder.yourContentText.setVisibility(View.GONE);
		}
		// 显示系统图片
		imageLoader.displayImage(item.replyAvatarUrl, viewHolder.yourImage);
		// 显示底部图片
		if (TextUtils.isEmpty(item.replyThumbnailUrl)) {
			viewHolder.bottomImage.setVisibility(View.GONE);
		} else {
			// The reply image works like the own image: the thumbnail is displayed, and
			// BottomImageClickListener opens replyImageUrl.
			viewHolder.bottomImage.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.replyThumbnailUrl, viewHolder.bottomImage);
			viewHolder.bottomImage
					.setOnClickListener(new BottomImageClickListener(this,
							item, viewHolder));
		}

		// 显示底部小喇叭
		if (TextUtils.isEmpty(item.replyVoiceUrl)) {
			viewHolder.bottomSound.setVisibility(View.GONE);
		} else {
			// A tap plays or downloads replyVoiceUrl through BottomSoundClickListener.
			viewHolder.bottomSound.setVisibility(View.VISIBLE);
			viewHolder.bottomSound
					.setOnClickListener(new BottomSoundClickListener(this,
							item, viewHolder));
		}
		return convertView;
	}

	/**
	 * These are read directly by the click listeners and show runnables through their adapter
	 * reference.
	 */
	ImageLoader imageLoader;
	FileCache fileCache;
}
