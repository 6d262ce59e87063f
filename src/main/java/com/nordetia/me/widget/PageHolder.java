/*
 * Holds one page slot of the gallery: a LinearLayout added to the given parent frame, which holds
 * the current page view. loadPage fills the slot from the gallery's adapter. scrollToPage and
 * getScroll move and read the container's horizontal scroll so the slot sits beside the current
 * page.
 */
package com.nordetia.me.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class PageHolder {
	
	final FlingGallery gallery;
	
	private LinearLayout container;
	private FrameLayout placeholder;
	private FrameLayout parent;
	
	private View pageView;
	private int index;

	public PageHolder(FlingGallery flingGallery, int index, FrameLayout parent) {
		gallery = flingGallery;
		placeholder = null;
		container = null;

		pageView = null;

		this.index = index;
		this.parent = parent;

		// The placeholder is not added to the parent; it stands in as the page view for positions
		// outside the adapter's range.
		placeholder = new FrameLayout(gallery.context);
		placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		container = new LinearLayout(gallery.context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.parent.addView(container);

	}

	public final int getScroll() {
		return container.getScrollX();
	}
	
	public final void loadPage(int position) {
		if (pageView != null) {
			container.removeView(pageView);
		}
		if (gallery.adapter != null) {
			// A placeholder is never passed to the adapter for reuse. With a null adapter,
			// pageView keeps its old view, which is added back below.
			if (position >= FlingGallery.getStartIndex() && position <= gallery.getLastIndex()) 
				pageView = gallery.adapter.getView(position, pageView == placeholder ? null : pageView, container);
			else 
				pageView = placeholder;
		}
		if (pageView != null)
			container.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	public final void scrollToPage(int scrollX, int currentPage) {
		// The offset for this holder's index places it relative to the current page, and scrollX
		// shifts all holders by the same amount.
		container.scrollTo(FlingGallery.getPageOffset(gallery, index, currentPage) + scrollX, 0);
	}
	
	public final void focusPage() {
		container.requestFocus();
	}

}
