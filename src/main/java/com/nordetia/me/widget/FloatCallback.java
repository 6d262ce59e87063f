/*
 * Callback that receives a single float value through onValue.
 */
package com.nordetia.me.widget;

public interface FloatCallback {
	
	public void onValue(float value);

}
