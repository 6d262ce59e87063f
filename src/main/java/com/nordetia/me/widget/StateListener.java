/*
 * Callback with separate no-argument start and stop notifications.
 */
package com.nordetia.me.widget;

public interface StateListener {

	public void onStart();

	public void onStop();

}
