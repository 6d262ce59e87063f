/*
 * Raises the music volume if it is low, then fetches road info for the given URL off the main
 * thread. The result is parsed into the activity's roadInfo and cached, the welcome text is chosen
 * when no announcement came, and the UI is refreshed. On success, the map is recentred and both
 * gallery adapters are attached with the galleries hidden; on failure, the server's dialog is
 * shown.
 */
package com.nordetia.me.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.nordetia.me.R;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;

 final class VolumeMapLoadTask extends AsyncTask {
 	final MainActivity activity;

 	VolumeMapLoadTask(final MainActivity activity) {
 		this.activity = activity;
 	}

 	private String fetchUrlWithVolume(final String... urls) {
 		final String url = urls[0];
 		// The AudioManager is stored on the activity from the worker thread, before any volume
 		// change.
 		this.activity.audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
 		// At a music volume of 7 or less, the volume is raised step by step until it reaches 12,
 		// or the stream maximum when that is lower; above 7 it is left unchanged.
 		if (this.activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 7) {
 			// For example, a volume of 5 with a maximum of 15 is raised to 12, and with a maximum
 			// of 10 it is raised to 10; a volume of 8 is left alone.
 			while (this.activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
 					< Math.min(12, this.activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) {
 				this.activity.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
 			}
 		}
 		String result;
 		try {
 			result = AppUtils.httpGet(url);
 		}
 		catch (final Exception e) {
 			e.printStackTrace();
 			result = null;
 		}

 		return result;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#doInBackground(Params[])
 	 */
 	@Override
 	protected final Object doInBackground(final Object... params) {
 		return this.fetchUrlWithVolume((String[]) params);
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

 			if (TextUtils.isEmpty(this.activity.roadInfo.announcement)) {
 				// With no announcement, speechText is set to the welcome string; when an
 				// announcement is present, speechText is left as it was.
 				this.activity.speechText = this.activity.getResources().getString(R.string.welcome);
 			}

 			// refreshUi runs before the success check, so it also runs when the server reports
 			// failure.
 			MainActivity.refreshUi(this.activity);
 			if (!this.activity.roadInfo.isSuccess()) {
 				AppUtils.showDialog(this.activity, this.activity.roadInfo.title, this.activity.roadInfo.message);
 			}
 			else {
 				MainActivity.updateRoadInfo(this.activity, this.activity.roadInfo);
 				// Coordinates become integer microdegrees by scaling by one million and
 				// truncating.
 				final GeoPoint gp = new GeoPoint((int) (this.activity.latitude * 1E6), (int) (this.activity.longitude * 1E6));
 				this.activity.mapView.getController().setCenter(gp);
 				this.activity.topGallery.setAdapter(this.activity.roadAdapter);
 				// The spacing for both galleries is taken from the activity's maxVolume field.
 				this.activity.topGallery.setSpacing(this.activity.maxVolume);
 				this.activity.topGallery.setVisibility(View.GONE);
 				this.activity.liveCarGallery.setAdapter(this.activity.liveCarAdapter);
 				this.activity.liveCarGallery.setSpacing(this.activity.maxVolume);
 				this.activity.liveCarGallery.setVisibility(View.GONE);
 			}
 		}
 		catch (final Exception e) {
 			// Parse or UI errors are only printed, and the steps already done stay in effect.
 			e.printStackTrace();
 		}
 	}

 }
