/*
 * Supplies the live-car gallery with one row per entry in the activity's roadInfo.liveCars list,
 * reading that list through the activity on every call rather than keeping its own copy. Rows are
 * inflated once and then recycled through a LiveCarViewHolder stored as the view's tag. Each bind
 * loads the avatar through an ImageLoader, fills in the name and the two counts, and attaches a
 * HideLiveCarClickListener to the close button.
 */
package com.nordetia.me.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.me.R;
import com.nordetia.me.model.LiveCar;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.widget.MyImageView;

 final class LiveCarAdapter extends BaseAdapter {
 	final MainActivity activity;
 	/**
 	 * Created in the constructor; if construction throws, the error is only printed and the field
 	 * stays null.
 	 */
 	private ImageLoader imageLoader;

 	/**
 	 * Instantiates a new live car adapter.
 	 * 
 	 * @param activity the activity
 	 */
 	public LiveCarAdapter(final MainActivity activity) {
 		this.activity = activity;
 		try {
 			this.imageLoader = new ImageLoader(activity);
 		}
 		catch (final Exception e) {
 			e.printStackTrace();
 		}
 	}

 	/* (non-Javadoc)
 	 * @see android.widget.Adapter#getCount()
 	 */
 	@Override
 	public final int getCount() {
 		return this.activity.roadInfo.liveCars.size();
 	}

 	/* (non-Javadoc)
 	 * @see android.widget.Adapter#getItem(int)
 	 */
 	@Override
 	public final Object getItem(final int position) {
 		return this.activity.roadInfo.liveCars == null ? null : this.activity.roadInfo.liveCars.get(position);
 	}

 	/* (non-Javadoc)
 	 * @see android.widget.Adapter#getItemId(int)
 	 */
 	@Override
 	public final long getItemId(final int position) {
 		return position;
 	}

 	/* (non-Javadoc)
 	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
 	 */
 	@Override
 	public final View getView(final int position, View convertView, final ViewGroup parent) {
 		final LayoutInflater inflater = LayoutInflater.from(this.activity);
 		// When roadInfo reports empty, no row is built and the passed view is returned untouched.
 		if (!this.activity.roadInfo.isEmpty()) {
 			LiveCarViewHolder viewHolder;
 			// A null convertView means no recycled row is available, so the layout is inflated and
 			// its child views are looked up once and kept in the holder tag; recycled rows reuse
 			// that holder.
 			if (convertView == null) {
 				viewHolder = new LiveCarViewHolder(this);
 				convertView = inflater.inflate(R.layout.live_car, null);

 				viewHolder.head = ((MyImageView) convertView.findViewById(R.id.iv_live_car_head));
 				viewHolder.closeButton = ((ImageView) convertView.findViewById(R.id.iv_live_car_close));
 				viewHolder.name = ((TextView) convertView.findViewById(R.id.tv_live_car_name));
 				viewHolder.publishInfo = ((TextView) convertView.findViewById(R.id.tv_live_car_publish_road_info));
 				viewHolder.thanks = ((TextView) convertView.findViewById(R.id.tv_live_car_thanks));
 				convertView.setTag(viewHolder);
 			}
 			else {
 				viewHolder = (LiveCarViewHolder) convertView.getTag();
 			}
 			final LiveCar liveCar = this.activity.roadInfo.liveCars.get(position);
 			viewHolder.name.setTag(position);
 			this.imageLoader.displayImage(liveCar.headUrl, viewHolder.head);
 			viewHolder.name.setText(liveCar.userName);
 			viewHolder.publishInfo.setText(String.valueOf(liveCar.publishCount));
 			viewHolder.thanks.setText(String.valueOf(liveCar.thanksCount));
 			// A new listener is attached on every bind, and each one hides the whole gallery, not
 			// just this row.
 			viewHolder.closeButton.setOnClickListener(new HideLiveCarClickListener(this));
 		}
 		return convertView;
 	}

 }
