/*
 * Callback for layout state codes; ResizeLayout sends -1, -2 and -3.
 */
package com.nordetia.me.widget;

public interface LayoutStateListener {
	
	public void onLayoutState(int state);

}
