package com.nordetia.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.GeoPoint;
import com.nordetia.me.model.LiveCar;

/**
 * Marks only the chosen live car as selected, redraws the markers and centres the map on it.
 */
final class MarkerSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	MarkerSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v,
			int position, long id) {
		int size = activity.roadInfo.carList.size();
		for (int i = 0; i < size; ++i) {
			LiveCar car = activity.roadInfo.carList.get(i);
			if (i == position) {
				car.selected = 1;
			} else {
				car.selected = 0;
			}
		}

		MainActivity.updateRoadMarkers(activity,activity.roadInfo);
		activity.mapView.invalidate();
		// The position indexes carList directly, so the gallery must follow the same order.
		LiveCar car = activity.roadInfo.carList.get(position);
		MainActivity.sharedLiveCars = car;
		activity.mapView.getController().animateTo(
				new GeoPoint((int) (car.latitude * 1e6), (int) (car.longitude * 1e6)));
		activity.mapView.invalidate();
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
