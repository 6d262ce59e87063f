/*
 * Reacts to a selection in the road list gallery: marks the chosen road, redraws the road markers
 * and moves the map to that road.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.GeoPoint;
import com.nordetia.me.model.MapTopItem;

final class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	ListItemSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		activity.roadAdapter.notifyDataSetChanged();
		int size = activity.roadInfo.topItems.size();
		// Exactly one item, the one at position, ends with selectedState 1, and all the rest get
		// 0.
		for (int i = 0; i < size; ++i) {
			if (i == position) {
				activity.roadInfo.topItems.get(i).selectedState = 1;
			} else {
				activity.roadInfo.topItems.get(i).selectedState = 0;
			}
		}
		
		MapTopItem item = activity.roadInfo.topItems.get(position);
		MainActivity.updateRoadMarkers(activity,activity.roadInfo);
		activity.mapView.invalidate();
		// GeoPoint takes integer microdegrees: latitude 39.915 becomes 39915000, and the cast
		// drops any further digits.
		activity.mapView.getController().animateTo(
				new GeoPoint((int) (item.latitude * 1e6), (int) (item.longitude * 1e6)));
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
