package com.nordetia.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Swipeable pager over an adapter's views. Three recycled slots hold the current page and its two
 * neighbours: the next slot sits one width to the right, the previous one to the left.
 */
public class FlingGallery extends FrameLayout {
	Context context;
	Adapter adapter;
	PageHolder[] pages = new PageHolder[3];
	// The current slot, and the adapter position it shows.
	int selectedIndex = 0;
	private int position = 0;
	// flinging: a drag is under way; settled: a touch has stopped the running animation.
	boolean flinging = false;
	boolean settled = false;
	long startTime;
	// The scroll offset when the drag began.
	int dragStartScroll;
	int width;
	int animDuration = 500;
	Interpolator interpolator = new DecelerateInterpolator();
	private FlingAnimation animation;
	private GestureDetector detector;

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < 3; i++)
			pages[i] = new PageHolder(this, i, this);
		animation = new FlingAnimation(this);
		detector = new GestureDetector(context, new FlingListener(this, (byte) 0));
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		position = getStartIndex();
		selectedIndex = 0;
		pages[0].loadPage(position);
		pages[wrapNext(0)].loadPage(position + 1);
		pages[wrapPrevious(0)].loadPage(position - 1);
		scrollPages(0);
	}

	static int getStartIndex() {
		return 0;
	}

	int getLastIndex() {
		return adapter.getCount() - 1;
	}

	static int wrapNext(int slot) {
		return (slot + 1) % 3;
	}

	static int wrapPrevious(int slot) {
		return (slot + 2) % 3;
	}

	/**
	 * The scroll that places slot beside current: 0 for the current slot, minus one width for the
	 * next (shown to the right), one width for the previous.
	 */
	static int getPageOffset(FlingGallery gallery, int slot, int current) {
		if (slot == wrapNext(current))
			return -gallery.width;
		if (slot == wrapPrevious(current))
			return gallery.width;
		return 0;
	}

	void resetTouch() {
		flinging = false;
	}

	void stopFlinging() {
		settled = true;
	}

	void startScroll() {
		flinging = true;
	}

	void showNext() {
		if (position < getLastIndex()) {
			position++;
			selectedIndex = wrapNext(selectedIndex);
			pages[wrapNext(selectedIndex)].loadPage(position + 1);
		}
		moveToSelected();
	}

	void showPrevious() {
		if (position > getStartIndex()) {
			position--;
			selectedIndex = wrapPrevious(selectedIndex);
			pages[wrapPrevious(selectedIndex)].loadPage(position - 1);
		}
		moveToSelected();
	}

	/**
	 * Settles after a touch: a drag past half a width turns the page, anything less goes back.
	 */
	void advance() {
		int scroll = pages[selectedIndex].getScroll();
		if (scroll > width / 2)
			showNext();
		else if (scroll < -width / 2)
			showPrevious();
		else
			moveToSelected();
	}

	private void moveToSelected() {
		flinging = false;
		settled = false;
		animation.moveToPage(selectedIndex);
		startAnimation(animation);
		pages[selectedIndex].focusPage();
	}

	private void scrollPages(int scrollX) {
		for (int i = 0; i < 3; i++)
			pages[i].scrollToPage(scrollX, selectedIndex);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (width != right - left) {
			width = right - left;
			scrollPages(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		// A fling has already started its own settle; a drag or a touch that stopped one settles
		// here.
		if (event.getAction() == MotionEvent.ACTION_UP && (flinging || settled))
			advance();
		return handled;
	}
}
