/*
 * Backs the list view with the activity's records, binding each record into a row of text, an
 * avatar, and an optional road image and sound icon whose click listeners open or download the
 * media. Rows are recycled through a RoadConditionViewHolder kept in the view's tag. The
 * ImageLoader and FileCache made here are shared by every row's listeners and callbacks.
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
import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.FileCache;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.widget.MyImageView;

final class RoadConditionAdapter extends BaseAdapter {

    final PublicRoadConditionActivity activity;
    /**
     * Set in the constructor; if creating either one throws, the exception is printed and the
     * field stays null.
     */
    ImageLoader imageLoader;
    FileCache fileCache;

    public RoadConditionAdapter(PublicRoadConditionActivity activity) {
        this.activity = activity;

        try {
            imageLoader = new ImageLoader(activity);
            fileCache = new FileCache(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开已缓存到本地的图片
    void openCachedImage(PhotoRecord item, String suffix) {
        // Resolves the cached file for the record's imageName with the given suffix and opens its
        // absolute path through AppUtils; callers pass ".jpg", the suffix the image download uses.
        AppUtils.openImage(fileCache.getFile(item.imageName, suffix).getAbsolutePath(), activity);
    }

    @Override
    public final int getCount() {
        // A null records list reads as empty rather than failing.
        return activity.records == null ? 0 : activity.records.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.records == null ? null : activity.records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        RoadConditionViewHolder holder;
        // A null convertView means there is no row to reuse: inflate one, look up its views once
        // and store them in the tag; a recycled row returns its holder from getTag.
        if (convertView == null) {
            holder = new RoadConditionViewHolder(this);

            convertView = inflater.inflate(R.layout.public_road_condition_info_item, null);
            holder.userImage = (MyImageView) convertView.findViewById(R.id.iv_public_road_info_user_image);
            holder.conditionImage = (ImageView) convertView.findViewById(R.id.iv_public_road_info_conditon_image);
            holder.soundImage = (ImageView) convertView.findViewById(R.id.iv_public_road_info_conditon_sound);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_public_road_info_user_content);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_public_road_info_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_public_road_info_user_time);
            holder.thanksCountView = (TextView) convertView.findViewById(R.id.tv_public_road_info_user_thanks_count);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_public_road_info_user_comment_count);
            holder.imageProgress = (ProgressBar) convertView.findViewById(R.id.pb_public_road_info_conditon1);
            holder.soundProgress = (ProgressBar) convertView.findViewById(R.id.pb_public_road_info_conditon2);

            convertView.setTag(holder);
        } else {
            holder = (RoadConditionViewHolder) convertView.getTag();
        }

        final PhotoRecord item = activity.records.get(position);
        // Visibility is set in both branches because a recycled row may still show the previous
        // record's state.
        if (TextUtils.isEmpty(item.imageUrl)) {
            holder.conditionImage.setVisibility(View.GONE);
        } else {
            holder.conditionImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.imageUrl, holder.conditionImage);
            // A fresh listener per bind ties the click to this row's current record, not the one
            // the view held before.
            holder.conditionImage.setOnClickListener(new RoadConditionImageClickListener(this, item, holder));
        }

        if (TextUtils.isEmpty(item.soundUrl)) {
            holder.soundImage.setVisibility(View.GONE);
        } else {
            holder.soundImage.setVisibility(View.VISIBLE);
            holder.soundImage.setOnClickListener(new RoadConditionSoundClickListener(this, item, holder));
        }

        holder.contentView.setText(item.content);
        holder.userNameView.setText(item.userName);
        holder.timeView.setText(item.time);

        imageLoader.displayImage(item.userImageUrl, holder.userImage);

        holder.thanksCountView.setText(String.valueOf(item.thanksCount));
        holder.commentCountView.setText(String.valueOf(item.commentCount));
        return convertView;
    }
}
