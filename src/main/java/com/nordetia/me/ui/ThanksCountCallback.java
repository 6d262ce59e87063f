/*
 * Updates the shown thanks count after a submit task completes.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.MapTopItem;

final class ThanksCountCallback implements LoadCallback{

	final RoadThanksClickListener clickListener;
    private final MapTopItem item;
    private final RoadViewHolder viewHolder;

	ThanksCountCallback(
			RoadThanksClickListener roadThanksClickListener, RoadViewHolder viewHolder, MapTopItem item) {
		clickListener=roadThanksClickListener;
		this.viewHolder=viewHolder;
		this.item=item;
	}

	@Override
    public final void onComplete() {
        // The pre-increment stores the new count on the item and shows it, so a count of 4 becomes
        // 5 in both places.
        viewHolder.thanksCountText.setText(++item.thanksCount +"");
    }
    
}
