/*
 * Draws the center point, road report pins and live car bubbles on a map and reacts to taps on
 * them. The second constructor turns a RecordResult into overlay items, building each marker from
 * pin, arrow and highlight bitmaps. refreshOverlays rebuilds every marker unselected and clears
 * the selection flags on the model. onTap rebuilds, highlights the tapped item, and selects and
 * shows the matching top or live car gallery. Each change to items is followed by populate(),
 * which reads the list through size() and createItem.
 */
package com.nordetia.me.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.nordetia.me.R;
import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.model.RecordResult;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.widget.MyGallery;

import java.util.ArrayList;
import java.util.List;

final class MapOverlay extends ItemizedOverlay {

	/**
	 * Marker for item 0, the center point; draw bounds it centered rather than bottom-centered.
	 */
	private Drawable defaultMarker;
	private int selectedIndex = -1;
	/**
	 * 0 when a top item was tapped, 1 for a live car, and -1 before any tap; it is mirrored into
	 * roadData.selectedType.
	 */
	private int selectedType = -1;
	/**
	 * Index 0 is always the center point; top items follow in list order, then live cars. onTap's
	 * index arithmetic depends on this layout.
	 */
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private GeoPoint centerPoint = null;
	private Context context;
	/**
	 * Set only by the second constructor. With the first constructor only item 0 exists, and a tap
	 * on it never reaches the code that reads roadData.
	 */
	private RecordResult roadData;
	private MyGallery topGallery;
	private MyGallery liveCarGallery;
	/**
	 * Display size in pixels from initScreenSize, passed to the marker builders.
	 */
	private int screenHeight;
	private int screenWidth;
	private MapView mapView;

	/**
	 * Overlay with only the center point, drawn with the given drawable.
	 */
	public MapOverlay(Drawable drawable, Context context, GeoPoint geoPoint) {
		super(drawable);
		this.defaultMarker = drawable;
		this.context = context;
		initScreenSize(context);
		centerPoint = geoPoint;
		items.add(new OverlayItem(centerPoint, "", ""));
		// populate() makes the base overlay read the list through size() and createItem, so it
		// must follow every change to items.
		populate();
	}

	/**
	 * Builds items from recordResult in the layout described on items. Highlighted entries are
	 * drawn with highlight images, and the gallery holding a highlighted entry is made visible.
	 */
	public MapOverlay(Drawable drawable, Context context,
			RecordResult recordResult, GeoPoint geoPoint, MyGallery topGallery,
			MyGallery liveCarGallery, MapView mapView) {
		super(drawable);
		this.context = context;
		initScreenSize(context);
		this.defaultMarker = drawable;
		this.roadData = recordResult;
		this.topGallery = topGallery;
		this.liveCarGallery = liveCarGallery;
		this.mapView = mapView;
		centerPoint = geoPoint;
		this.defaultMarker = drawable;
		items.add(new OverlayItem(centerPoint, "", ""));
		Bitmap pin;
		if (!recordResult.hasNoTopItems()) {
			int size = recordResult.topItems.size();
			pin = null;
			// arrow0 and pinHighlight are decoded once and shared by all top item markers.
			Bitmap arrow0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_0);
			Bitmap pinHighlight = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_highlight);
			for (int i = 0; i < size; i++) {
				MapTopItem mapTopItem = recordResult.topItems.get(i);
				// Degrees become integer microdegrees, truncated by the cast: latitude 31.5 gives
				// 31500000 and longitude 121.25 gives 121250000.
				GeoPoint itemPoint = new GeoPoint((int) (mapTopItem.latitude * 1000000D), 
						(int) (mapTopItem.longitude * 1000000D));
				OverlayItem overlayItem = new OverlayItem(itemPoint,"","");
				// Items of type ask get no marker and are left out of items.
				if(mapTopItem.type.equals("ask")){
					continue;
				}
				// Each known pin name selects a colored bitmap. An unknown name leaves pin
				// null, which is then passed to buildRotatedMarker.
				if(mapTopItem.pinImage.equals("pin_orange.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_orange);
				}
				else if(mapTopItem.pinImage.equals("pin_red.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_red);
				}
				else if(mapTopItem.pinImage.equals("pin_yellow.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_yellow);
				}
				else if(mapTopItem.pinImage.equals("pin_cyan.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_cyan);
				}
				else if(mapTopItem.pinImage.equals("pin_green.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_green);
				}
				Drawable marker;
				// A selected item gets the highlight image and makes the top gallery visible;
				// voice pins use the voice marker instead of a direction arrow.
				if(mapTopItem.selectedState > 0){
					if(mapTopItem.pinImage.equals("pin_voice.png")){
						marker = AppUtils.buildVoiceMarker(context, pinHighlight, screenWidth, screenHeight);
					}
					else{
						marker = AppUtils.buildRotatedMarker(mapTopItem.direction, pin, arrow0, pinHighlight, screenWidth, screenHeight);
					}
					liveCarGallery.setVisibility(View.GONE);
					topGallery.setVisibility(View.VISIBLE);
					OverlayItem.setState(marker, 4);
				}else{
					if(mapTopItem.pinImage.equals("pin_voice.png")){
						marker = AppUtils.buildVoiceMarker(context, null, screenWidth, screenHeight);
					}
					else{	
						marker = AppUtils.buildRotatedMarker(mapTopItem.direction, pin, arrow0, null, screenWidth, screenHeight);
					}
					OverlayItem.setState(marker, 0);
				}
				overlayItem.setMarker(marker);
				items.add(overlayItem);
				// The pin is recycled once its marker is built and reset to null, so a following
				// item with an unknown pin name gets null rather than a recycled bitmap.
				if(pin != null){
					pin.recycle();
					pin = null;
				}
			}
			arrow0.recycle();
		}
		// Live cars come after all top items, which is the order onTap uses to tell the two kinds
		// apart.
		if (!recordResult.hasNoLiveCars()) {
			int size = recordResult.liveCars.size();
			for (int i = 0; i < size; i++) {
				LiveCar liveCar = recordResult.liveCars.get(i);
				GeoPoint itemPoint = new GeoPoint((int) (liveCar.latitude * 1000000D),
						(int) (liveCar.longitude * 1000000D));
				OverlayItem overlayItem = new OverlayItem(itemPoint, "", "");
				Drawable marker;
				// A highlighted car hides the road gallery and shows the live car gallery.
				if(liveCar.highlightState > 0){
					Bitmap pinHighlight = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_bubble_hover);
					marker = AppUtils.toDrawable(pinHighlight);
					topGallery.setVisibility(View.GONE);
					liveCarGallery.setVisibility(View.VISIBLE);
					OverlayItem.setState(marker, 4);
				}else{
					Bitmap bubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_bubble);
					marker = AppUtils.toDrawable(bubble);
					OverlayItem.setState(marker, 0);
				}
				overlayItem.setMarker(marker);
				items.add(overlayItem);
			}
		}
		populate();
		if (selectedIndex >= 0)
			refreshOverlays();
	}

	/** Rebuilds all markers in their unselected state. */
	private void refreshOverlays() {
		// Also clears selectedState and highlightState on the model, so other readers of roadData
		// see nothing selected. Gallery visibility is left as it is. Items are rebuilt in the same
		// order as in the constructor.
		items.clear();
		items.add(new OverlayItem(centerPoint, "", ""));
		Bitmap pin;
		if (!roadData.hasNoTopItems()) {
			int size = roadData.topItems.size();
			pin = null;
			Bitmap arrow0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_0);
			for (int i = 0; i < size; i++) {
				MapTopItem mapTopItem = roadData.topItems.get(i);
				GeoPoint geoPoint = new GeoPoint((int) (mapTopItem.latitude * 1000000D), 
						(int)(mapTopItem.longitude * 1000000D));
				// The flag is cleared before the ask check, so skipped ask items are reset as
				// well.
				mapTopItem.selectedState = 0;
				OverlayItem overlayItem = new OverlayItem(geoPoint,"","");
				if(mapTopItem.type.equals("ask")){
					continue;
				}
				if(mapTopItem.pinImage.equals("pin_orange.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_orange);
				}
				else if(mapTopItem.pinImage.equals("pin_red.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_red);
				}
				else if(mapTopItem.pinImage.equals("pin_yellow.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_yellow);
				}
				else if(mapTopItem.pinImage.equals("pin_cyan.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_cyan);
				}
				else if(mapTopItem.pinImage.equals("pin_green.png")){
					pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_green);
				}
				Drawable marker;
				// No highlight image is passed here, so every marker comes out plain.
				if(mapTopItem.pinImage.equals("pin_voice.png")){
					marker = AppUtils.buildVoiceMarker(context, null, screenWidth, screenHeight);
				}else{
					marker = AppUtils.buildRotatedMarker(mapTopItem.direction, pin, arrow0, null, screenWidth, screenHeight);
				}
				overlayItem.setMarker(marker);
				items.add(overlayItem);
				if(pin != null){
					pin.recycle();
					pin = null;
				}
			}
			arrow0.recycle();
		}
		if (!roadData.hasNoLiveCars()) {
			int size = roadData.liveCars.size();
			for (int i = 0; i < size; i++) {
				LiveCar liveCar = roadData.liveCars.get(i);
				GeoPoint geoPoint = new GeoPoint((int) (liveCar.latitude * 1000000D),
						(int) (liveCar.longitude * 1000000D));
				OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
				Drawable marker;
				liveCar.highlightState = 0;
				Bitmap bubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_bubble);
				marker = AppUtils.toDrawable(bubble);
				overlayItem.setMarker(marker);
				items.add(overlayItem);
			}
		}
		populate();
		mapView.invalidate();
	}

	private void initScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		// Called by populate for each index below size(), so items must be filled before populate
		// runs.
		return items.get(i);
	}

	@Override
	public final void draw(Canvas canvas, MapView mapview, boolean shadow) {
		// Bounds are set on every draw before the base class paints. Item 0 is centered on its
		// point. Every other marker, taken from state 0, sits with its bottom center on the point,
		// so a pin's tip marks the location.
		int size = size();
		for (int i = 0; i < size; i++)
			if (i == 0)
				boundCenter(defaultMarker);
			else
				boundCenterBottom(getItem(i).getMarker(0));

		super.draw(canvas, mapview, shadow);
	}

	@Override
	protected final boolean onTap(int i) {
		// A tap on the center point goes to the default handling without touching the selection.
		if (i <= 0) {
			return  super.onTap(i);
		}
		// Rebuilding first clears any earlier highlight, so only the tapped item ends up
		// highlighted.
		refreshOverlays();
		// item 0 is the center point, then top items, then live cars
		if(i > roadData.topItems.size())
			selectedType = 1;
		else
			selectedType = 0;
		// With three top items, i = 2 gives type 0 and topItems index 1, while i = 5 gives type 1
		// and liveCars index 5 - 3 - 1 = 1.
		roadData.selectedType = selectedType;
		// An index equal to size() lies past the last item and is passed on without highlighting.
		if ((size() == i)) {
			return super.onTap(i);
		}
		
		OverlayItem overlayItem = items.get(i);
		setFocus(overlayItem);
		// Marks the road data as expanded; ResetClickListener sets it back to false.
		roadData.expanded = true;
		Bitmap pin;
		switch (selectedType) {
			case 0:
			MapTopItem mapTopItem = roadData.topItems.get(i - 1);
			mapTopItem.selectedState = 1;
			liveCarGallery.setVisibility(View.GONE);
			topGallery.setVisibility(View.VISIBLE);
			topGallery.setSelection(i - 1);
			pin = null;
			Bitmap arrow0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_0);
			Bitmap pinHighlight = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_highlight);

			if(mapTopItem.pinImage.equals("pin_orange.png")){
				pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_orange);
			}
			else if(mapTopItem.pinImage.equals("pin_red.png")){
				pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_red);
			}
			else if(mapTopItem.pinImage.equals("pin_yellow.png")){
				pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_yellow);
			}
			else if(mapTopItem.pinImage.equals("pin_cyan.png")){
				pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_cyan);
			}
			else if(mapTopItem.pinImage.equals("pin_green.png")){
				pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_green);
			}
			Drawable marker;
			if(mapTopItem.pinImage.equals("pin_voice.png")){
				marker = AppUtils.buildVoiceMarker(context, pinHighlight, screenWidth, screenHeight);
			}
			else{
				marker = AppUtils.buildRotatedMarker(mapTopItem.direction, pin, arrow0, pinHighlight, screenWidth, screenHeight);
			}
			overlayItem.setMarker(marker);
			// The bitmaps decoded for this marker are recycled once it is built.
			if(pin != null){
				pin.recycle();
			}
			if(arrow0 != null){
				arrow0.recycle();
			}
			if(pinHighlight != null){
				pinHighlight.recycle();
			}
			mapView.invalidate();
			populate();
			break;

			case 1:
			topGallery.setVisibility(View.GONE);
			liveCarGallery.setVisibility(View.VISIBLE);
			// Subtracting the top item count and the center item turns the overlay index into a
			// liveCars index.
			LiveCar liveCar = roadData.liveCars.get(i -roadData.topItems.size()- 1);
			liveCar.highlightState = 1;

			liveCarGallery.setSelection(i -roadData.topItems.size()- 1);
            Bitmap bubbleHover = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_bubble_hover);
            Drawable marker1 = AppUtils.toDrawable(bubbleHover);
            overlayItem.setMarker(marker1);
			mapView.invalidate();
			populate();
			break;
		}

		return super.onTap(i);
	}

	@Override
	public final int size() {
		return items.size();
	}
}
