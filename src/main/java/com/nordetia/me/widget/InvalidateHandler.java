/*
 * Every message, whatever it holds, invalidates the given RotateView on this handler's looper
 * thread.
 */
package com.nordetia.me.widget;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {

	final RotateView view;

	InvalidateHandler(RotateView rotateView) {
		view = rotateView;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.invalidate();
	}

}
