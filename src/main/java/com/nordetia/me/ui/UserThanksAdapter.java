/*
 * Supplies the rows of the thanks list from the activity's thanksList, with one inflated
 * user_thanks_item per row and its views cached in a ViewHolder. It owns one ImageLoader and one
 * FileCache. The per-row image and sound click listeners and their download callbacks reach both
 * through this adapter to find cached files and start downloads.
 */
package com.nordetia.me.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.R;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.util.DownloadListener;
import com.nordetia.me.util.FileCache;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.widget.MyImageView;

final class UserThanksAdapter extends BaseAdapter implements DownloadListener {
	final UserThanksActivity activity;
	/**
	 * Package-private so the click listeners and show runnables can use the same loader and cache.
	 */
	ImageLoader imageLoader;
	FileCache fileCache;

	public UserThanksAdapter(UserThanksActivity activity) {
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
		// A null list counts as empty, so the view gets no rows.
		return activity.thanksList == null ? 0 : activity.thanksList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.thanksList == null ? null : activity.thanksList
				.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		ViewHolder vh = null;
		// A new row inflates the layout and looks its views up once, storing the holder as the
		// row's tag; a recycled row reads the holder back from that tag.
		if (convertView == null) {
			vh = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.user_thanks_item, null);
			vh.userImage = (ImageView) convertView
					.findViewById(R.id.iv_user_thanks_image);
			vh.yourImage = (MyImageView) convertView
					.findViewById(R.id.iv_user_thanks_your_image);
			vh.showImage = (ImageView) convertView
					.findViewById(R.id.iv_user_thanks_show_image);
			vh.showSound = (ImageView) convertView
					.findViewById(R.id.iv_user_thanks_show_sound);
			vh.yourName = (TextView) convertView
					.findViewById(R.id.tv_user_thanks_your_name);
			vh.yourContent = (TextView) convertView
					.findViewById(R.id.tv_user_thanks_your_content);
			vh.content = (TextView) convertView
					.findViewById(R.id.tv_user_thanks_content);
			vh.userName = (TextView) convertView
					.findViewById(R.id.tv_user_thanks_name);
			vh.yourTime = (TextView) convertView
					.findViewById(R.id.tv_user_thanks_your_time);
			vh.showImageProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_user_thanks_show1);
			vh.showSoundProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_user_thanks_show2);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every bind sets text, images, visibility and listeners, since a recycled row still holds
		// whatever the previous record left there.
		final CommentRecord item = activity.thanksList.get(position);
		imageLoader.displayImage(item.yourAvatarUrl, vh.yourImage);
		imageLoader.displayImage(item.avatarUrl, vh.userImage);
		// An empty or null URL hides the thumbnail; otherwise it is shown, loaded and given a
		// click listener bound to this record and holder.
		if (TextUtils.isEmpty(item.thumbnailUrl)) {
			vh.showImage.setVisibility(View.GONE);
		} else {
			vh.showImage.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.thumbnailUrl, vh.showImage);
			vh.showImage
					.setOnClickListener(new UserThanksImageClickListener(this,item, vh));
		}
		// Sound follows the same rule: a record with no sound URL hides the icon.
		if (TextUtils.isEmpty(item.soundUrl)) {
			vh.showSound.setVisibility(View.GONE);
		} else {
			vh.showSound.setVisibility(View.VISIBLE);
			vh.showSound.setOnClickListener(new ThanksSoundClickListener(this,item, vh));
		}
		vh.yourName.setText(item.yourName);
		vh.yourContent.setText(item.yourContent);
		vh.content.setText(item.content);
		vh.userName.setText(item.userName);
		vh.yourTime.setText(item.yourTime);
		imageLoader.displayImage(item.avatarUrl, vh.userImage);
		return convertView;
	}

}
