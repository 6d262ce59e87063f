/*
 * Looks up the condition info for the current position behind a progress dialog. When the server
 * finds at least one match, it opens RoadConditionActivity for a result, passing the position, the
 * parsed info and the GPS bearing. Otherwise a toast explains the failure.
 */
package com.nordetia.me.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.model.ConditionInfo;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

 final class RoadInfoPublishTask extends AsyncTask {
 	final MainActivity activity;

 	/**
 	 * Instantiates a new road info publish task.
 	 * 
 	 * @param activity the activity
 	 */
 	RoadInfoPublishTask(final MainActivity activity) {
 		this.activity = activity;
 	}

 	private ConditionInfo fetchRoadInfo(final String... urls) {
 		final String url = urls[0];
 		ConditionInfo info;
 		try {
 			final String res = AppUtils.httpGet(url);
 			info = ResponseParser.parseLocation(res);
 			// The activity's current reportType is copied onto the parsed info; if parseLocation
 			// returns null, this line throws and the task returns null, just like a failed
 			// request.
 			info.reportType = this.activity.reportType;
 		}
 		catch (final Exception e) {
 			e.printStackTrace();
 			info = null;
 		}

 		return info;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#doInBackground(Params[])
 	 */
 	@Override
 	protected final Object doInBackground(final Object... params) {
 		return this.fetchRoadInfo((String[]) params);
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onCancelled()
 	 */
 	@Override
 	protected final void onCancelled() {
 		// Cancellation must dismiss the dialog here, because onPostExecute does not run for a
 		// cancelled task.
 		MainActivity.dismissProgressDialog(this.activity);
 		super.onCancelled();
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onPostExecute(Result)
 	 */
 	@Override
 	protected final void onPostExecute(final Object result) {
 		final ConditionInfo info = (ConditionInfo) result;
 		MainActivity.dismissProgressDialog(this.activity);
 		if (info != null) {
 			// A count of 0 or less takes the toast branch below instead of opening the screen.
 			if (info.count > 0) {
 				final Intent intent = new Intent(this.activity, RoadConditionActivity.class);
 				intent.putExtra("Longitude", this.activity.longitude);
 				intent.putExtra("Latitude", this.activity.latitude);
 				intent.putExtra(AppConfig.roadConditionKey, info);
 				// gpsBear is added only when a GPS fix exists; -1 marks a fix without a bearing,
 				// since real bearings run from 0 up to 360.
 				if (this.activity.gpsLocation != null) {
 					if (this.activity.gpsLocation.hasBearing()) {
 						intent.putExtra("gpsBear", this.activity.gpsLocation.getBearing());
 					}
 					else {
 						intent.putExtra("gpsBear", -1.0F);
 					}
 				}
 				this.activity.startActivityForResult(intent, 0);
 			}
 			else {
 				AppUtils.showToast(this.activity, "\u65e0\u6cd5\u786e\u5b9a\u60a8\u7684\u4f4d\u7f6e,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
 			}
 		}
 		else {
 			AppUtils.showToast(this.activity, "\u7cfb\u7edf\u9519\u8bef,\u65e0\u6cd5\u53d1\u5e03\u8def\u51b5!");
 		}
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onPreExecute()
 	 */
 	@Override
 	protected final void onPreExecute() {
 		MainActivity.showProgressDialog(this.activity);
 		super.onPreExecute();
 	}

 }
