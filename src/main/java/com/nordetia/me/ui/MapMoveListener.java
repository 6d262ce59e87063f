/*
 * After each map drag, unless auto refresh is on, works out the visible bounds, stores them on the
 * activity and starts a ShowResultTask fetch for them; markers are redrawn in every case. Road
 * mode fetches only while isRefreshing is set and clears it afterwards, while other modes set it
 * before fetching. A switch into road mode therefore gets one fetch on its next move.
 */
package com.nordetia.me.ui;

import android.os.Build;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKMapViewListener;
import com.nordetia.me.config.AppConfig;

final class MapMoveListener implements MKMapViewListener {
  final MainActivity activity;
  MapMoveListener(MainActivity activity) {
      this.activity = activity;
  }
  
  @Override
  public final void onMapMoveFinish() {
  	
  	if(!activity.autoRefresh){
  	int latSpan = activity.mapView.getLatitudeSpan();
  	int longSpan = activity.mapView.getLongitudeSpan();
  	GeoPoint center = activity.mapView.getMapCenter();
	    
	    // Bounds are in microdegrees: a center latitude of 39900000 with a span of 200000 gives a
	    // start of 39800000, so 39.8 to 40.0 degrees.
	    final int latStart=center.getLatitudeE6()-latSpan/2;
	    final int longStart=center.getLongitudeE6()-longSpan/2;
  	double minLatitude = latStart/1E6;
  	double maxLatitude = (latStart+latSpan)/1E6;
  	double minLongitude = longStart/1E6;
  	double maxLongitude = (longStart+longSpan)/1E6;

  	activity.minLatitude = minLatitude;
  	activity.maxLatitude = maxLatitude;
  	activity.maxLongitude = maxLongitude;
  	activity.minLongitude = minLongitude;
  	
  	final ShowResultTask locateTask = new ShowResultTask(activity);
		String url = "";
        
    if(MainActivity.isRoadMode(activity))
     {
        if(activity.isRefreshing) {
        // This query takes latitude from queryMinLatitude and queryMaxLatitude, not from the
        // bounds just worked out; only longitude comes from the current view.
        url = "http://m.roadinfo.example/index.php/Mobile/RoadCondition/getRoadConditionInfo/?user_id=" + activity.userId +
        "&latitudeMin=" + activity.queryMinLatitude + 
        "&latitudeMax=" + activity.queryMaxLatitude + 
        "&longitudeMin=" + minLongitude + 
        "&longitudeMax=" + maxLongitude+
        "&src="+AppConfig.sourceName+"&ver=android"+activity.versionName+"&os=android"+Build.VERSION.RELEASE;
        locateTask.execute(new String[] { url });
        activity.isRefreshing=false;
        // The fetch also restarts the tick count that RefreshTimerTask uses.
        activity.mapRefreshState = 0;
       }
     }
   else
     {
    	 activity.isRefreshing=true;
       url = "http://m.roadinfo.example/index.php/Mobile/RoadCondition/getRoadConditionInfo/?user_id=" + activity.userId +
       "&latitudeMin=" + minLatitude + 
       "&latitudeMax=" + maxLatitude + 
       "&longitudeMin=" + minLongitude + 
       "&longitudeMax=" + maxLongitude+
       "&src="+AppConfig.sourceName+"&ver=android"+activity.versionName+"&os=android"+Build.VERSION.RELEASE;
       locateTask.execute(new String[] { url });
     }
  	
  	}
  	 MainActivity.updateMapMarkers(activity);
  	
  }
}
