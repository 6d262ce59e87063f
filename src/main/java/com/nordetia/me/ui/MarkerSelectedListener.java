/*
 * When a live car is chosen in the gallery, highlights only that car, rebuilds markers, records it
 * in MainActivity.selectedLiveCar and centers the map on it.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.GeoPoint;
import com.nordetia.me.model.LiveCar;

final class MarkerSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	MarkerSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v,
			int position, long id) {
		int size = activity.roadInfo.liveCars.size();
		// Exactly one car keeps highlightState 1 after each selection; every other car is reset to
		// 0.
		for (int i = 0; i < size; ++i) {
			LiveCar car = activity.roadInfo.liveCars.get(i);
			if (i == position) {
				car.highlightState = 1;
			} else {
				car.highlightState = 0;
			}
		}

		MainActivity.updateRoadMarkers(activity,activity.roadInfo);
		activity.mapView.invalidate();
		// The position indexes liveCars directly, so the gallery must follow the same order.
		LiveCar car = activity.roadInfo.liveCars.get(position);
		MainActivity.selectedLiveCar = car;
		// The cast to int truncates: longitude 121.4737 becomes 121473700 microdegrees.
		activity.mapView.getController().animateTo(
				new GeoPoint((int) (car.latitude * 1e6), (int) (car.longitude * 1e6)));
		activity.mapView.invalidate();
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
