/*
 * Callback that receives a selected index as an int.
 */
package com.nordetia.me.widget;

public interface IndexListener {

	public void onIndexChanged(int selected);

}
