package com.nordetia.me.ui;

import android.content.DialogInterface;

 /**
  * Dialog button handler that closes the update dialog held by MainActivity.
  */
 final class DismissClickListener implements DialogInterface.OnClickListener {
 	final MainActivity activity;

 	/**
 	 * Instantiates a new dismiss click listener.
 	 * 
 	 * @param activity the activity
 	 */
 	DismissClickListener(final MainActivity activity) {
 		this.activity = activity;
 	}

 	/* (non-Javadoc)
 	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 	 */
 	@Override
 	public final void onClick(final DialogInterface dialog, final int which) {
 		// Dismisses activity.updateDialog rather than the dialog passed in, so both must be the
 		// same dialog.
 		this.activity.updateDialog.dismiss();
 	}
 }
