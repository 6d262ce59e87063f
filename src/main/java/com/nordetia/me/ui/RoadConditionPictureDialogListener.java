/*
 * Routes the photo-source dialog choice: index 0 calls takePhoto, 1 calls pickPhoto and 3
 * dismisses the dialog; index 2, or any other index, does nothing.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

final class RoadConditionPictureDialogListener implements
		android.content.DialogInterface.OnClickListener {
	RoadConditionPictureDialogListener(RoadConditionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.takePhoto();
			break;

		case 1:
			activity.pickPhoto();
			break;

		case 3:
			dialog.dismiss();
			break;
		}
	}

	final RoadConditionActivity activity;
}
