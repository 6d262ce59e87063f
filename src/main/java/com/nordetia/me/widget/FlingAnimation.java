/*
 * Moves the gallery's three page holders from their current scroll toward the resting offset of a
 * chosen page. moveToPage sets the start, target and distance that each frame reads. The framework
 * calls getTransformation on each frame, which calls applyTransformation to shift the holders and
 * snaps all three to the target on the last frame. The gallery's animDuration, interpolator,
 * settled and flinging fields control timing and early stops.
 */
package com.nordetia.me.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlingAnimation extends Animation {

	final FlingGallery gallery;

	private boolean animating = false;
	private int currentPage = 0;
	private int startX = 0;
	private int targetX = 0;
	private int distance = 0;

	public FlingAnimation(FlingGallery gallery) {
		this.gallery = gallery;
	}

	public final void moveToPage(int index) {
		if (currentPage != index) {
			if (animating) {
				// finish the running animation when the new page lies in its direction
				int direction = index == FlingGallery.wrapPrevious(currentPage) ? 1 : -1;
				// A negative distance pairs with direction 1, so a run heading toward the wrapped
				// previous page is snapped to its end before the index changes.
				if ((distance < 0 ? 1 : -1) == direction) {
					gallery.pages[0].scrollToPage(targetX, currentPage);
					gallery.pages[1].scrollToPage(targetX, currentPage);
					gallery.pages[2].scrollToPage(targetX, currentPage);
				}
			}
			currentPage = index;
		}
		startX = gallery.pages[currentPage].getScroll();
		targetX = FlingGallery.getPageOffset(gallery, currentPage, currentPage);
		distance = targetX - startX;
		setDuration(gallery.animDuration);
		setInterpolator(gallery.interpolator);
		animating = true;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {

		float factor = interpolatedTime;

		if (factor > 1) {
			factor = 1;
		}

		// With startX 100 and targetX 0, distance is -100 and scrollX is 50 at factor 0.5.
		int scrollX = startX + (int) (distance * factor);

		for (int index = 0; index < 3; index++) {
			// With distance 0 neither test holds, so no holder moves.
			if ((distance > 0 && index != FlingGallery.wrapNext(currentPage)) || (distance < 0 && index != FlingGallery.wrapPrevious(currentPage)))
				gallery.pages[index].scrollToPage(scrollX, currentPage);
		}

	}

	@Override
	public final boolean getTransformation(long currentTime, Transformation outTransformation) {

		boolean more = super.getTransformation(currentTime, outTransformation);

		if (more == false) {
			gallery.pages[0].scrollToPage(targetX, currentPage);
			gallery.pages[1].scrollToPage(targetX, currentPage);
			gallery.pages[2].scrollToPage(targetX, currentPage);
			animating = false;
		}

		// Returning false stops further frames, but the holders are snapped to the target only
		// when the timed run itself ends.
		return more && !gallery.settled && !gallery.flinging;
	}

}
