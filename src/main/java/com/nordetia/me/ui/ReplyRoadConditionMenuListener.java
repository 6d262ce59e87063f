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
		switch (which) {
		case 0:
			com.nordetia.me.ui.ReplyRoadConditionAcitvity.access$000(activity);
			break;

		case 1:
			com.nordetia.me.ui.ReplyRoadConditionAcitvity.access$100(activity);
			break;

		case 2:
			com.nordetia.me.ui.ReplyRoadConditionAcitvity.access$200(activity);
			break;

		case 3:
			com.nordetia.me.ui.ReplyRoadConditionAcitvity.access$300(activity);
			break;

		case 4:
			dialog.dismiss();
			break;
		}

	}

	final ReplyRoadConditionAcitvity activity;
}
