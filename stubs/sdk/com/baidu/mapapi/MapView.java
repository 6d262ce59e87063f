/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.MapView (the SDK is not available here).
 * A plain View that renders no map tiles: it keeps centre and zoom as numbers, paints a plain background and
 * its overlays' markers, pans on drag, gives taps to the overlays, and calls the MKMapViewListener after its
 * centre changes. Projection: flat, 256 * 2^zoom pixels for 360 degrees on both axes.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapViewListener listener;
	private int centerLatitudeE6;
	private int centerLongitudeE6;
	private int zoom = 12;
	private float lastX, lastY, downX, downY;
	private boolean dragged;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores its argument and draws no traffic, unlike the Baidu SDK's MapView, which shows a
	 * live traffic layer while this is on.
	 */
	public void setTraffic(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(centerLatitudeE6, centerLongitudeE6);
	}

	public int getLatitudeSpan() {
		return (int) (height() * degreesPerPixel() * 1E6);
	}

	public int getLongitudeSpan() {
		return (int) (width() * degreesPerPixel() * 1E6);
	}

	/**
	 * Flat projection with the same degrees per pixel on both axes, unlike the Baidu SDK's
	 * Mercator map, so spans and pixel positions away from the equator differ from the real ones.
	 */
	private double degreesPerPixel() {
		return 360.0 / (256.0 * (1 << zoom));
	}

	private int width() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	private int height() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	Point toPixels(GeoPoint point) {
		double perPixel = degreesPerPixel() * 1E6;
		return new Point((int) Math.round(width() / 2 + (point.getLongitudeE6() - centerLongitudeE6) / perPixel),
				(int) Math.round(height() / 2 - (point.getLatitudeE6() - centerLatitudeE6) / perPixel));
	}

	GeoPoint fromPixels(float x, float y) {
		double perPixel = degreesPerPixel() * 1E6;
		return new GeoPoint((int) (centerLatitudeE6 - (y - height() / 2) * perPixel),
				(int) (centerLongitudeE6 + (x - width() / 2) * perPixel));
	}

	void moveTo(GeoPoint point, boolean notify) {
		if (point.getLatitudeE6() == centerLatitudeE6 && point.getLongitudeE6() == centerLongitudeE6)
			return;
		centerLatitudeE6 = point.getLatitudeE6();
		centerLongitudeE6 = point.getLongitudeE6();
		invalidate();
		if (notify)
			moveFinished();
	}

	void zoomTo(int level) {
		zoom = level;
		invalidate();
	}

	private void moveFinished() {
		post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onMapMoveFinish();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 16)
				dragged = true;
			if (dragged) {
				GeoPoint from = fromPixels(lastX, lastY), to = fromPixels(event.getX(), event.getY());
				moveTo(new GeoPoint(centerLatitudeE6 + from.getLatitudeE6() - to.getLatitudeE6(),
						centerLongitudeE6 + from.getLongitudeE6() - to.getLongitudeE6()), false);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragged) {
				moveFinished();
			} else {
				GeoPoint point = fromPixels(event.getX(), event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--)
					if (overlays.get(i).onTap(point, this))
						break;
				invalidate();
			}
			break;
		}
		return true;
	}
}
