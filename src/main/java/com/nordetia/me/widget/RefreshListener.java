package com.nordetia.me.widget;

/**
 * Called when a pull is released past the threshold; the owner must then call onRefreshComplete.
 */
public interface RefreshListener {

	public void onRefresh();

}
