/*
 * Receives location fixes from the Baidu map location service and stores them in MainActivity
 * fields. When latitude or longitude changes, it recomputes a query bounding box from the visible
 * map and reports the new position to the server. The report is handed to a new
 * LocationReportThread, which gets this listener so it can post results back through the
 * activity's handler.
 */
package com.nordetia.me.ui;

import android.location.Location;
import android.os.Build;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.nordetia.me.config.AppConfig;
import com.nordetia.me.util.AppUtils;

/**
 * 百度LBS定位服务监听器
 */
final class LocationUpdateListener implements LocationListener {

	final MainActivity activity;

	LocationUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			// 更新当前位置信息
			activity.currentLocation = location;

			/*
			 * 经纬度没有改变时不做处理。
			 */
			if (activity.latitude != location.getLatitude() || activity.longitude != location.getLongitude()) {
				activity.latitude = location.getLatitude();
				activity.longitude = location.getLongitude();

				// 根据地图可见范围更新查询经纬度范围（各向外扩展1度）
				final int latitudeSpan = activity.mapView.getLatitudeSpan();
				final int longitudeSpan = activity.mapView.getLongitudeSpan();
				final GeoPoint geoPoint = activity.mapView.getMapCenter();
				// Map coordinates are integer microdegrees, and the box is built around the map
				// center, not the new fix, starting at center minus half the span. For example,
				// center latitude 39900000 with span 200000 gives min 39800000, so
				// queryMinLatitude is 39.8 - 1.0 = 38.8 and queryMaxLatitude is 40.0 + 1.0 = 41.0.
				int minLatitude = geoPoint.getLatitudeE6() - latitudeSpan / 2;
				int minLongitude = geoPoint.getLongitudeE6() - longitudeSpan / 2;

				activity.queryMinLatitude = (double) minLatitude / 1E6 - 1.0;
				activity.queryMinLongitude = (double) minLongitude / 1E6 - 1.0;
				activity.queryMaxLatitude = (double) (minLatitude + latitudeSpan) / 1E6 + 1.0;
				activity.queryMaxLongitude = (double) (minLongitude + longitudeSpan) / 1E6 + 1.0;

				// 向服务器汇报当前位置
				final StringBuilder locaionUrl = new StringBuilder("https://m.carapp.example/index.php/Mobile/Location/reportLocation");
				locaionUrl.append("?user_id=").append(activity.userId);
				locaionUrl.append("&latitude=").append(activity.latitude);
				locaionUrl.append("&longitude=").append(activity.longitude);
				locaionUrl.append("&altitude=").append(activity.currentLocation.getAltitude());
				locaionUrl.append("&course=").append(activity.currentLocation.getBearing());
				locaionUrl.append("&horizontal_accuracy=").append(activity.currentLocation.getAccuracy());
				locaionUrl.append("&vertical_accuracy=").append(activity.currentLocation.getAccuracy());
				locaionUrl.append("&speed=").append(activity.currentLocation.getSpeed());
				locaionUrl.append("&timestamp=").append(AppUtils.getTimestamp());
				locaionUrl.append("&src=").append(AppConfig.sourceName);
				locaionUrl.append("&ver=android").append(activity.versionName);
				locaionUrl.append("&os=android").append(android.os.Build.VERSION.RELEASE);
				// The GPS pair is appended only when gpsLocation exists and both of its
				// coordinates are positive; the adjust values are sent in either branch.
				if (activity.gpsLocation != null && activity.gpsLocation.getLatitude() > 0
						&& activity.gpsLocation.getLongitude() > 0) {
					locaionUrl.append("&latitude_gg=").append(activity.gpsLocation.getLatitude());
					locaionUrl.append("&longitude_gg=").append(activity.gpsLocation.getLongitude());
					locaionUrl.append("&latitude_adjust=").append(activity.latitudeAdjust);
					locaionUrl.append("&longitude_adjust=").append(activity.longitudeAdjust);
				} else {
					locaionUrl.append("&latitude_adjust=").append(activity.latitudeAdjust);
					locaionUrl.append("&longitude_adjust=").append(activity.longitudeAdjust);
				}
				// One thread is started per changed fix, and nothing limits how many reports run
				// at once.
				LocationReportThread thread = new LocationReportThread(this, locaionUrl);
				thread.start();
			}
		}
	}
}
