/*
 * Fetches the road-info response for the given URL off the main thread. Back on the main thread,
 * it parses the response into the activity's roadInfo and caches it. It then either shows the
 * server's error dialog or refreshes the overlays, the map centre and both galleries.
 */
package com.nordetia.me.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.mapapi.GeoPoint;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

 final class MapDataLoadTask extends AsyncTask {
 	final MainActivity activity;

 	/**
 	 * Instantiates a new map data load task.
 	 * 
 	 * @param activity the activity
 	 */
 	MapDataLoadTask(final MainActivity activity) {
 		this.activity = activity;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#doInBackground(Params[])
 	 */
 	@Override
 	protected final Object doInBackground(final Object... params) {
 		// params must be a String array at run time, because it is cast before element 0 is read
 		// as the URL.
 		final String url = ((String[]) params)[0];
 		String result;
 		try {
 			result = AppUtils.httpGet(url);
 		}
 		catch (final Exception e) {
 			e.printStackTrace();
 			// A failed request yields null, which is still handed to the parser in onPostExecute.
 			result = null;
 		}

 		return result;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onCancelled()
 	 */
 	@Override
 	protected final void onCancelled() {
 		super.onCancelled();
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onPostExecute(Result)
 	 */
 	@Override
 	protected final void onPostExecute(final Object result) {
 		final String res = (String) result;
 		try {
 			this.activity.roadInfo = ResponseParser.parseRecordResult(res);

 			AppUtils.cacheRoadInfo(this.activity, this.activity.roadInfo);
 			if (!TextUtils.isEmpty(this.activity.roadInfo.toastMessage)) {
 				AppUtils.showToast(this.activity, this.activity.roadInfo.toastMessage);
 			}

 			if (!this.activity.roadInfo.isSuccess()) {
 				AppUtils.showDialog(this.activity, this.activity.roadInfo.title, this.activity.roadInfo.message);
 			}
 			else {
 				MainActivity.updateRoadInfo(this.activity, this.activity.roadInfo);

 				// Degrees are scaled to integer microdegrees and truncated, so a latitude of 39.9
 				// becomes 39900000.
 				final GeoPoint gp = new GeoPoint((int) (this.activity.latitude * 1E6), (int) (this.activity.longitude * 1E6));
 				this.activity.mapView.getController().setCenter(gp);
 				this.activity.roadAdapter.notifyDataSetChanged();
 				this.activity.liveCarAdapter.notifyDataSetChanged();
 			}
 		}
 		catch (final Exception e) {
 			// Any exception while parsing or updating is only printed, and the steps that already
 			// ran stay in effect, including the replaced roadInfo.
 			e.printStackTrace();
 		}
 	}

 }
