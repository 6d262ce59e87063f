/*
 * Clears any selection on the map. It hides the top gallery, marks the road data collapsed, and
 * resets selectedState on every top item and highlightState on every live car. It then passes the
 * data to MainActivity.updateRoadInfo and redraws the map view.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.MapTopItem;

final class ResetClickListener implements View.OnClickListener {
	final MapTopAdapter adapter;

	ResetClickListener(MapTopAdapter mapTopAdapter) {
		adapter=mapTopAdapter;
	}

	@Override
    public final void onClick(View v) {
		adapter.activity.topGallery.setVisibility(View.GONE);
        adapter.activity.roadInfo.expanded = false;
        for(int i=0;i<adapter.activity.roadInfo.topItems.size();i++){
            MapTopItem mapTopItem = adapter.activity.roadInfo.topItems.get(i);
            mapTopItem.selectedState = 0;
        }
        for(int i=0;i<adapter.activity.roadInfo.liveCars.size();i++){
            LiveCar liveCar = adapter.activity.roadInfo.liveCars.get(i);
            liveCar.highlightState = 0;
        }
        adapter.activity.roadInfo.expanded = false;
        // The flags are reset before updateRoadInfo so it receives unselected data.
        MainActivity.updateRoadInfo(adapter.activity, adapter.activity.roadInfo);
        adapter.activity.mapView.invalidate();
    }
}
