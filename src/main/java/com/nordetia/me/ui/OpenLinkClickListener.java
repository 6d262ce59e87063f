package com.nordetia.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nordetia.me.model.AdConfig;

 /**
  * Dialog button handler that opens the URL of the given AdConfig in an external viewer.
  */
 final class OpenLinkClickListener implements DialogInterface.OnClickListener {
 	final MainActivity activity;
 	private final AdConfig link;

 	/**
 	 * Instantiates a new open link click listener.
 	 * 
 	 * @param activity the activity
 	 * @param link the link
 	 */
 	OpenLinkClickListener(final MainActivity activity, final AdConfig link) {
 		this.activity = activity;
 		this.link = link;
 	}

 	/* (non-Javadoc)
 	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 	 */
 	@Override
 	public final void onClick(final DialogInterface dialog, final int which) {
 		// The link URL is parsed as it stands; if no app can handle the resulting ACTION_VIEW
 		// intent, startActivity throws.
 		final Uri uri = Uri.parse(this.link.openUrl);
 		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
 		this.activity.startActivity(intent);
 	}

 }
