/*
 * Submits a jam report for the current position as a multipart POST while a progress dialog is
 * shown, then tells the activity's handler whether the server accepted it. The form carries the
 * user id, the sharing flag, the current location's altitude, bearing, accuracy and speed, a
 * timestamp, source and version strings, and the activity's map coordinates with their
 * adjustments. A recorded audio file is attached when one exists. currentLocation must be non-null
 * before execute, since its getters are called without a check on the worker thread.
 */
package com.nordetia.me.ui;

import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.util.AppUtils;

 final class ReportRoadConditionTask extends AsyncTask {
 	final MainActivity activity;

 	/**
 	 * Instantiates a new report road condition task.
 	 * 
 	 * @param activity the activity
 	 */
 	ReportRoadConditionTask(final MainActivity activity) {
 		this.activity = activity;
 	}

 	private String submitReport() {
 		final ArrayList params = new ArrayList();
 		String result;
 		params.add(new BasicNameValuePair("user_id", activity.userId));
 		params.add(new BasicNameValuePair("type", "jam"));
 		params.add(new BasicNameValuePair("share_sina", activity.weiboBound));
 		params.add(new BasicNameValuePair("altitude", String.valueOf(activity.currentLocation.getAltitude())));
 		params.add(new BasicNameValuePair("course", String.valueOf(activity.currentLocation.getBearing())));
 		params.add(new BasicNameValuePair("horizontal_accuracy", String.valueOf(activity.currentLocation.getAccuracy())));
 		params.add(new BasicNameValuePair("vertical_accuracy", String.valueOf(activity.currentLocation.getAccuracy())));
 		params.add(new BasicNameValuePair("speed", String.valueOf(activity.currentLocation.getSpeed())));
 		params.add(new BasicNameValuePair("timestamp", AppUtils.getTimestamp()));
 		params.add(new BasicNameValuePair("src", AppConfig.sourceName));
 		params.add(new BasicNameValuePair("ver", "android" + activity.versionName));
 		params.add(new BasicNameValuePair("os", "android" + Build.VERSION.RELEASE));
 		params.add(new BasicNameValuePair("latitude", String.valueOf(activity.latitude)));
 		params.add(new BasicNameValuePair("longitude", String.valueOf(activity.longitude)));
 		// The raw GPS coordinates are sent only when a GPS fix exists and both values are strictly
 		// positive; a fix at latitude 0 or with a negative longitude is left out.
 		if ((activity.gpsLocation != null) && (activity.gpsLocation.getLatitude() > 0.0D) && (activity.gpsLocation.getLongitude() > 0.0D)) {
 			params.add(new BasicNameValuePair("latitude_gg", String.valueOf(activity.gpsLocation.getLatitude())));
 			params.add(new BasicNameValuePair("longitude_gg", String.valueOf(activity.gpsLocation.getLongitude())));
 		}
 		params.add(new BasicNameValuePair("latitude_adjust", String.valueOf(activity.latitudeAdjust)));
 		params.add(new BasicNameValuePair("longitude_adjust", String.valueOf(activity.longitudeAdjust)));
 		final ArrayList files = new ArrayList();
 		// The recording is sent as a file part named wave, given by its absolute path; with no
 		// recording, the request has no file parts.
 		if (activity.recordFile != null) {
 			files.add(new BasicNameValuePair("wave", activity.recordFile.getAbsolutePath()));
 		}
 		try {
 			result = AppUtils.httpPostMultipart("http://m.traffic.example/index.php/Mobile/RoadCondition/reportRoadCondition/", files, params);
 		}
 		catch (final Exception e) {
 			e.printStackTrace();
 			// A network or I/O failure returns null, which onPostExecute treats as a failed
 			// report.
 			result = null;
 		}

 		return result;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#doInBackground(Params[])
 	 */
 	@Override
 	protected final Object doInBackground(final Object... params) {
 		return this.submitReport();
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
 		// A null or malformed response counts as a server-side failure (message 3); the progress
 		// dialog is dismissed in every case.
 		if (res != null) {
 			try {
 				final JSONObject jsonObject = new JSONObject(res);
 				// Only a status field equal to success sends message 4; a missing status field
 				// throws JSONException and lands in the catch below.
 				if (jsonObject.getString("status").equals("success")) {
 					this.activity.handler.sendEmptyMessage(4);
 				}
 				else {
 					this.activity.handler.sendEmptyMessage(3);
 				}
 			}
 			catch (final JSONException e) {
 				e.printStackTrace();
 				this.activity.handler.sendEmptyMessage(3);
 			}
 		}
 		else {
 			this.activity.handler.sendEmptyMessage(3);
 		}
 		MainActivity.dismissProgressDialog(this.activity);
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onPreExecute()
 	 */
 	@Override
 	protected final void onPreExecute() {
 		// The dialog is shown here on the main thread and dismissed at the end of onPostExecute.
 		MainActivity.showProgressDialog(this.activity);
 		super.onPreExecute();
 	}

 }
