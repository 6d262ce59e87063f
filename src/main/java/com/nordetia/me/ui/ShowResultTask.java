/*
 * Performs a GET on the given URL off the main thread. On the main thread, it passes the response
 * text to MainActivity.showResult, or null when the request throws.
 */
package com.nordetia.me.ui;

import android.os.AsyncTask;

import com.nordetia.me.util.AppUtils;

 final class ShowResultTask extends AsyncTask {
 	final MainActivity activity;

 	/**
 	 * Instantiates a new show result task.
 	 * 
 	 * @param activity the activity
 	 */
 	ShowResultTask(final MainActivity activity) {
 		this.activity = activity;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#doInBackground(Params[])
 	 */
 	@Override
 	protected final Object doInBackground(final Object... params) {
 		// params must be a String array at run time, since it is cast before element 0 is taken as
 		// the URL.
 		final String url = ((String[]) params)[0];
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
 		MainActivity.showResult(this.activity, res);
 	}

 }
