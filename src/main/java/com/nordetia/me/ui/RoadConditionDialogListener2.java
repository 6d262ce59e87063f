package com.nordetia.me.ui;

import android.content.DialogInterface;

final class RoadConditionDialogListener2 implements
		android.content.DialogInterface.OnClickListener {
	RoadConditionDialogListener2(RoadConditionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			com.nordetia.me.ui.RoadConditionActivity.access$200(activity);
			break;

		case 1:
			com.nordetia.me.ui.RoadConditionActivity.access$300(activity);
			break;

		case 3:
			dialog.dismiss();
			break;
		}
	}

	final RoadConditionActivity activity;
}
