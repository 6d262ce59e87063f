/*
 * Dispatches the photo menu of RoadConditionActivity: 0 removes, 1 previews, 2 retakes, 3 picks a
 * replacement and 4 closes the menu; which is the tapped position, so cases follow the item order.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

final class RoadConditionMenuListener implements
		android.content.DialogInterface.OnClickListener {
	RoadConditionMenuListener(RoadConditionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.removePhoto();
			break;

		case 1:
			activity.previewPhoto();
			break;

		case 2:
			activity.retakePhoto();
			break;

		case 3:
			activity.pickReplacementPhoto();
			break;

		case 4:
			dialog.dismiss();
			break;
		}

	}

	final RoadConditionActivity activity;
}
