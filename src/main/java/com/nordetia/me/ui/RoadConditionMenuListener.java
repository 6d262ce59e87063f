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
			com.nordetia.me.ui.RoadConditionActivity.access$400(activity);
			break;

		case 1:
			com.nordetia.me.ui.RoadConditionActivity.access$500(activity);
			break;

		case 2:
			com.nordetia.me.ui.RoadConditionActivity.access$600(activity);
			break;

		case 3:
			com.nordetia.me.ui.RoadConditionActivity.access$700(activity);
			break;

		case 4:
			dialog.dismiss();
			break;
		}

	}

	final RoadConditionActivity activity;
}
