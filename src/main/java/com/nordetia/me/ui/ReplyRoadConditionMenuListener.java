/*
 * Maps the five items of the reply screen's attached-picture menu onto ReplyRoadConditionAcitvity:
 * delete, view, replace by camera, replace from gallery, and close.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

final class ReplyRoadConditionMenuListener implements
		android.content.DialogInterface.OnClickListener {
	ReplyRoadConditionMenuListener(ReplyRoadConditionAcitvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Case numbers follow the menu's item order, since which is the tapped position.
		switch (which) {
		case 0:
			activity.deletePicture();
			break;

		case 1:
			activity.viewPicture();
			break;

		case 2:
			activity.replaceWithCamera();
			break;

		case 3:
			activity.replaceFromGallery();
			break;

		case 4:
			dialog.dismiss();
			break;
		}

	}

	final ReplyRoadConditionAcitvity activity;
}
