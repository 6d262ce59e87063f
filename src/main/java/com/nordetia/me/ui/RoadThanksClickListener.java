/*
 * When the network is up, a click sends a thanks for a road report. A SubmitCallbackTask sends the
 * item's record id, and ThanksCountCallback bumps the shown count when the task completes.
 * Offline, only an error toast appears.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;

final class RoadThanksClickListener implements View.OnClickListener {
	final MapTopAdapter adapter;
    private final MapTopItem item;
    private final RoadViewHolder viewHolder;

	RoadThanksClickListener(MapTopAdapter mapTopAdapter, MapTopItem item, RoadViewHolder holder) {
		this.adapter=mapTopAdapter;
		this.item=item;
		this.viewHolder=holder;
	}

	@Override
    public final void onClick(View v) {
        if(AppUtils.isNetworkAvailable(adapter.context)){
            SubmitCallbackTask submitCallbackTask = new SubmitCallbackTask(this.adapter.activity, (byte) 0);
            StringBuilder url = new StringBuilder(AppUtils.buildRequestUrl("http://m.roadapp.example/index.php/Mobile/RoadCondition/addRoadThanks/", adapter.context));
            // The id is appended with '&' as one more query parameter on the URL that
            // buildRequestUrl returns.
            url.append("&record_id=").append(item.recordId);
            submitCallbackTask.setCallback(new ThanksCountCallback(this,viewHolder,item));
            submitCallbackTask.execute(new String[] { url.toString() });
            // execute already received a separate String from toString, so clearing the builder
            // does not change the request.
            url.setLength(0);
        }else {
            AppUtils.showToast(adapter.context, adapter.activity.getResources().getString(R.string.net_work_error));
        }
    }
}
