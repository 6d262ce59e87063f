/*
 * Turns touch gestures on the gallery into page moves. A down stops any fling. A quick horizontal
 * fling shows the previous or next page, and a long press advances. A horizontal drag scrolls all
 * three page holders together, held under a speed cap. It reads and writes the gallery's fields
 * directly, including startTime, dragStartScroll, flinging, width and animDuration.
 */
package com.nordetia.me.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {

	final FlingGallery gallery;

	private FlingListener(FlingGallery flingGallery) {
		gallery = flingGallery;
	}

	FlingListener(FlingGallery flingGallery, byte unused) {
		this(flingGallery);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		gallery.resetTouch();
		gallery.stopFlinging();
		// Returning true claims the gesture, so the detector goes on to report scrolls and flings.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
		// A fling with more than 250 px of vertical travel is ignored. Otherwise more than 120 px
		// of horizontal travel at over 400 px/s picks the page: rightward for previous, leftward
		// for next.
		if (Math.abs(startEvent.getY() - endEvent.getY()) > 250.0f)
			return false;
		if ((endEvent.getX() - startEvent.getX()) > 120.0f && Math.abs(velocityX) > 400.0f)
			gallery.showPrevious();
		if ((startEvent.getX() - endEvent.getX()) > 120.0f && Math.abs(velocityX) > 400.0f)
			gallery.showNext();
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		gallery.stopFlinging();
		gallery.advance();
	}

	@Override
	public final boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
		
		// On the first move of a drag, the starting scroll is saved in dragStartScroll and used as the
		// base for later moves.
		if (endEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (!gallery.flinging) {
				gallery.resetTouch();
				gallery.startScroll();
				gallery.stopFlinging();
				gallery.startTime = System.currentTimeMillis();
				gallery.dragStartScroll = gallery.pages[gallery.selectedIndex].getScroll();
			}
			// Limits drag travel to one gallery width per animDuration. Width 480 and animDuration
			// 300 give 1600 px/s, so 0.1 s into a drag, delta is held within ±160.
			float max = (gallery.width / (gallery.animDuration / 1000f))
					* ((System.currentTimeMillis() - gallery.startTime) / 1000f);
			float delta = startEvent.getX() - endEvent.getX();
			if (delta < max * -1)
				delta = max * -1;
			if (delta > max)
				delta = max;
			int newX = Math.round(delta + gallery.dragStartScroll);
			// Clamped to ±width, so a drag moves at most one page width from zero scroll.
			if (newX >= gallery.width)
				newX = gallery.width;
			if (newX <= gallery.width * -1)
				newX = gallery.width * -1;
			// All three holders get the same scroll and the selected index, so each one offsets
			// itself by its own position.
			gallery.pages[0].scrollToPage(newX, gallery.selectedIndex);
			gallery.pages[1].scrollToPage(newX, gallery.selectedIndex);
			gallery.pages[2].scrollToPage(newX, gallery.selectedIndex);
		}
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		gallery.stopFlinging();
		return false;
	}

}
