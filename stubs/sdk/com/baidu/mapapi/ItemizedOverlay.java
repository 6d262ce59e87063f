/*
 * Stand-in for the Baidu Map SDK 1.x class com.baidu.mapapi.ItemizedOverlay (the SDK is not available here).
 * populate() reads the items from the subclass; draw() paints each item's marker (or the default marker) at
 * its point; a tap on the map is turned into the index of the topmost marker under it and given to onTap(int).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0, n = size(); i < n; i++)
			items.add(createItem(i));
	}

	protected static Drawable boundCenter(Drawable drawable) {
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return drawable;
	}

	protected static Drawable boundCenterBottom(Drawable drawable) {
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		return drawable;
	}

	public final Item getItem(int i) {
		return items.get(i);
	}

	/** Nothing here draws focus: the app marks its selected item with its own marker. */
	public void setFocus(Item item) {
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : defaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (Item item : items) {
			Point p = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(p.x, p.y);
			markerOf(item).draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.toPixels(point);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point p = mapView.toPixels(items.get(i).getPoint());
			Rect bounds = markerOf(items.get(i)).copyBounds();
			bounds.offset(p.x, p.y);
			if (bounds.contains(tap.x, tap.y))
				return onTap(i);
		}
		return false;
	}
}
