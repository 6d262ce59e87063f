/*
 * Sends a GET request behind a progress dialog. When the JSON reply has status success, it runs
 * the LoadCallback set beforehand; any other status shows the reply's barshow text as a toast.
 */
package com.nordetia.me.ui;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.me.util.AppUtils;

 final class SubmitCallbackTask extends AsyncTask {
 	final MainActivity activity;
 	private LoadCallback callback;

 	/**
 	 * Instantiates a new submit callback task.
 	 * 
 	 * @param activity the activity
 	 */
 	private SubmitCallbackTask(final MainActivity activity) {
 		this.activity = activity;
 	}

 	/**
 	 * The byte argument is unused; this constructor only exposes the private one within the
 	 * package.
 	 */
 	SubmitCallbackTask(final MainActivity activity, final byte marker) {
 		this(activity);
 	}

 	private static String fetchUrl(final String... urls) {
 		final String url = urls[0];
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

 	/**
 	 * Must be called before execute, because a success reply calls the callback without a null
 	 * check.
 	 */
 	public final void setCallback(final LoadCallback callback) {
 		this.callback = callback;
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#doInBackground(Params[])
 	 */
 	@Override
 	protected final Object doInBackground(final Object... params) {
 		return fetchUrl((String[]) params);
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onCancelled()
 	 */
 	@Override
 	protected final void onCancelled() {
 		MainActivity.dismissProgressDialog(this.activity);
 		super.onCancelled();
 	}

 	/* (non-Javadoc)
 	 * @see android.os.AsyncTask#onPostExecute(Result)
 	 */
 	@Override
 	protected final void onPostExecute(final Object result) {
 		final String res = (String) result;
 		// A null response, from a failed request, shows nothing and only closes the dialog.
 		if (res != null) {
 			try {
 				final JSONObject jsonObject = new JSONObject(res);
 				if (jsonObject.getString("status").equals("success")) {
 					callback.onComplete();
 				}
 				else {
 					AppUtils.showToast(this.activity, jsonObject.getString("barshow"));
 				}
 			}
 			catch (final JSONException e) {
 				// Malformed JSON, or a missing status or barshow field, is only printed.
 				e.printStackTrace();
 			}
 		}
 		MainActivity.dismissProgressDialog(this.activity);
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
