/*
 * Fills the list of RoadConditionInfoAcitivity: each row shows one MapTopItem from roadInfoList,
 * with avatar, optional picture and voice icons, text, name, time and thanks and comment counts.
 * Rows are recycled through a RoadConditionInfoViewHolder kept as the view's tag, so every call
 * sets each varying property again. Picture and voice taps go to
 * RoadConditionInfoPhotoClickListener and VoiceClickListener, which get this adapter, the row's
 * item and its holder; loadPhoto opens a cached copy through the FileCache built here.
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
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.FileCache;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.widget.MyImageView;

final class RoadConditionInfoAdapter extends BaseAdapter {
    public RoadConditionInfoAdapter(RoadConditionInfoAcitivity activity) {
        super();
        this.activity = activity;
        // A failure building the loader or the cache is only printed; the adapter is still created
        // and the failed field stays null.
        try {
            imageLoader = new ImageLoader(activity);
            fileCache = new FileCache(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the cached file for item.photoCacheKey under the given name and hands its absolute
     * path to AppUtils.openImage.
     */
    static void loadPhoto(RoadConditionInfoAdapter adapter, MapTopItem item, String name) {
        AppUtils.openImage(adapter.fileCache.getFile(item.photoCacheKey, name).getAbsolutePath(),
                adapter.activity);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so getView is not asked for rows before the list exists.
        return activity.roadInfoList == null ? 0 : activity.roadInfoList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.roadInfoList == null ? null : activity.roadInfoList
                .get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final View getView(int position, View view, ViewGroup viewgroup) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RoadConditionInfoViewHolder viewHolder;
        // Only a fresh view is inflated and has its children looked up; a recycled one gets its
        // holder back from the tag set below.
        if (view == null) {
            viewHolder = new RoadConditionInfoViewHolder(this);
            view = inflater.inflate(R.layout.road_condition_info_item, null);
            viewHolder.photoView = (MyImageView) view.findViewById(R.id.iv_road_info_user_image);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_road_info_conditon_image);
            viewHolder.voiceIcon = (ImageView) view.findViewById(R.id.iv_road_info_conditon_sound);
            viewHolder.contentText = (TextView) view.findViewById(R.id.tv_road_info_user_content);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_road_info_user_name);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_road_info_user_time);
            viewHolder.thanksCountText = (TextView) view.findViewById(R.id.tv_road_info_user_thanks_count);
            viewHolder.commentCountText = (TextView) view.findViewById(R.id.tv_road_info_user_comment_count);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_road_info);
            viewHolder.thanksAndMessageLayout = (LinearLayout) view.findViewById(R.id.ll_thank_and_msg);
            viewHolder.imageProgress = (ProgressBar) view.findViewById(R.id.pb_road_info_conditon1);
            viewHolder.voiceProgress = (ProgressBar) view.findViewById(R.id.pb_road_info_conditon2);

            view.setTag(viewHolder);

        } else {
            viewHolder = (RoadConditionInfoViewHolder) view.getTag();
        }

        MapTopItem mapTopItem = activity.roadInfoList.get(position);
        // Only row 0 shows the thanks-and-message bar and the df background; both branches set
        // visibility and background because a recycled row may carry either state.
        if (position == 0) {
            viewHolder.thanksAndMessageLayout.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.messenger_bg_df);
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.messenger_bg_hover);
            viewHolder.thanksAndMessageLayout.setVisibility(View.GONE);
        }

        // An empty or null photoUrl hides the picture; otherwise the ImageLoader shows it and a
        // new click listener bound to this row's item replaces any earlier one.
        if (TextUtils.isEmpty(mapTopItem.photoUrl)) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(mapTopItem.photoUrl, viewHolder.imageView);

            viewHolder.imageView.setOnClickListener(new RoadConditionInfoPhotoClickListener(this,
                    mapTopItem, viewHolder));
        }

        // Voice follows the same rule: the icon shows only with a voiceUrl and gets a listener for
        // this item.
        if (TextUtils.isEmpty(mapTopItem.voiceUrl)) {
            viewHolder.voiceIcon.setVisibility(View.GONE);
        } else {
            viewHolder.voiceIcon.setVisibility(View.VISIBLE);
            viewHolder.voiceIcon.setOnClickListener(new VoiceClickListener(this,
                    mapTopItem, viewHolder));
        }

        viewHolder.contentText.setText(mapTopItem.text);
        viewHolder.nameText.setText(mapTopItem.userName);
        viewHolder.timeText.setText(mapTopItem.addTime);
        imageLoader.displayImage(mapTopItem.photo, viewHolder.photoView);

        // Counts go through String.valueOf because setText(int) would treat the number as a string
        // resource id.
        viewHolder.thanksCountText.setText(String.valueOf(mapTopItem.thanksCount));
        viewHolder.commentCountText.setText(String.valueOf(mapTopItem.commentCount));
        return view;
    }

    ImageLoader imageLoader;
    FileCache fileCache;
    final RoadConditionInfoAcitivity activity;
}
