/*
 * Reports height changes of this layout to a LayoutStateListener by comparing each layout's bottom
 * with the largest bottom seen so far. The first layout sends -1. Every later layout shorter than
 * that maximum sends -3. The first layout back at full height after a shrink sends -2. For
 * example, bottoms of 800, 500 and 800 send -1, -3 and -2.
 */
package com.nordetia.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {
	
	private LayoutStateListener listener;
	
	private boolean laidOut;

	private boolean keyboardShown;

	private int maxHeight;
	
	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setOnResizeListener(LayoutStateListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!laidOut) {
			laidOut = true;
			maxHeight = bottom;
			if (listener != null)
				listener.onLayoutState(-1);
		} else 
			maxHeight = maxHeight < bottom ? bottom : maxHeight;
		if (laidOut && maxHeight > bottom) {
			keyboardShown = true;
			if (listener != null)
				listener.onLayoutState(-3);
		}
		if (laidOut && keyboardShown) {
			if (maxHeight == bottom) {
				keyboardShown = false;
				if (listener != null)
					listener.onLayoutState(-2);
			} 
		}
		
	}
	
}
