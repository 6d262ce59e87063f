package com.nordetia.me.ui;

import android.view.View;


 /**
  * Close handler for the live car gallery; it hides the gallery and resets the state of every map
  * item and live car.
  */
 final class HideLiveCarClickListener implements View.OnClickListener {
 	final LiveCarAdapter adapter;

 	/**
 	 * Instantiates a new hide live car click listener.
 	 * 
 	 * @param adapter the adapter
 	 */
 	HideLiveCarClickListener(final LiveCarAdapter adapter) {
 		this.adapter = adapter;
 	}

 	/* (non-Javadoc)
 	 * @see android.view.View.OnClickListener#onClick(android.view.View)
 	 */
 	@Override
 	public final void onClick(final View v) {
 		this.adapter.activity.liveCarGallery.setVisibility(View.GONE);
 		this.adapter.activity.roadInfo.expanded = false;

 		// Every top item state is reset to 0 and every car's highlightState to 0 before the overlays
 		// are redrawn.
 		for (int i = 0; i < this.adapter.activity.roadInfo.topItems.size(); ++i) {
 			this.adapter.activity.roadInfo.topItems.get(i).selectedState = 0;
 		}

 		for (int i = 0; i < this.adapter.activity.roadInfo.liveCars.size(); ++i) {
 			this.adapter.activity.roadInfo.liveCars.get(i).highlightState = 0;
 		}

 		MainActivity.updateRoadInfo(this.adapter.activity, this.adapter.activity.roadInfo);
 		this.adapter.activity.mapView.invalidate();
 	}
 }
