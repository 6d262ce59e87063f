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
        try {
            imageLoader = new ImageLoader(activity);
            audioCache = new FileCache(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void loadPhoto(RoadConditionInfoAdapter adapter, MapTopItem item, String name) {
        AppUtils.openImage(adapter.audioCache.getFile(item.photoCacheKey, name).getAbsolutePath(),
                adapter.activity);
    }

    @Override
    public final int getCount() {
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
        MessageViewHolder viewHolder;
        if (view == null) {
            viewHolder = new MessageViewHolder(this);
            view = inflater.inflate(R.layout.road_condition_info_item, null);
            viewHolder.photoView = (MyImageView) view.findViewById(R.id.iv_road_info_user_image);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_road_info_conditon_image);
            viewHolder.voiceIcon = (ImageView) view.findViewById(R.id.iv_road_info_conditon_sound);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_road_info_user_content);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_road_info_user_name);
            viewHolder.contentText = (TextView) view.findViewById(R.id.tv_road_info_user_time);
            viewHolder.dateText = (TextView) view.findViewById(R.id.tv_road_info_user_thanks_count);
            viewHolder.distanceText = (TextView) view.findViewById(R.id.tv_road_info_user_comment_count);
            viewHolder.imageLayout = (LinearLayout) view.findViewById(R.id.ll_road_info);
            viewHolder.voiceLayout = (LinearLayout) view.findViewById(R.id.ll_thank_and_msg);
            viewHolder.imageProgress = (ProgressBar) view.findViewById(R.id.pb_road_info_conditon1);
            viewHolder.voiceProgress = (ProgressBar) view.findViewById(R.id.pb_road_info_conditon2);

            view.setTag(viewHolder);

        } else {
            viewHolder = (MessageViewHolder) view.getTag();
        }

        MapTopItem mapTopItem = activity.roadInfoList.get(position);
        if (position == 0) {
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
            viewHolder.imageLayout.setBackgroundResource(R.drawable.messenger_bg_df);
        } else {
            viewHolder.imageLayout.setBackgroundResource(R.drawable.messenger_bg_hover);
            viewHolder.voiceLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mapTopItem.photoUrl)) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(mapTopItem.photoUrl, viewHolder.imageView);

            viewHolder.imageView.setOnClickListener(new RoadConditionInfoPhotoClickListener(this,
                    mapTopItem, viewHolder));
        }

        if (TextUtils.isEmpty(mapTopItem.voiceUrl)) {
            viewHolder.voiceIcon.setVisibility(View.GONE);
        } else {
            viewHolder.voiceIcon.setVisibility(View.VISIBLE);
            viewHolder.voiceIcon.setOnClickListener(new VoiceClickListener(this,
                    mapTopItem, viewHolder));
        }

        viewHolder.nameText.setText(mapTopItem.text);
        viewHolder.timeText.setText(mapTopItem.userName);
        viewHolder.contentText.setText(mapTopItem.addTime);
        imageLoader.displayImage(mapTopItem.photo, viewHolder.photoView);

        viewHolder.dateText.setText(String.valueOf(mapTopItem.thanksCount));
        viewHolder.distanceText.setText(String.valueOf(mapTopItem.commentCount));
        return view;
    }

    ImageLoader imageLoader;
    FileCache audioCache;
    final RoadConditionInfoAcitivity activity;
}
