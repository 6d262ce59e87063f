package com.nordetia.me;

import com.nordetia.me.util.AppUtils;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchSdk {
	@Test
	public void run() throws Exception {
		TestSupport.startBackend();
		for (int i = 0; i < 3; i++) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("user_id", "" + (5550 + i)));
			params.add(new BasicNameValuePair("latitude", String.valueOf(39.915 + 0.002 * (i - 1))));
			params.add(new BasicNameValuePair("longitude", String.valueOf(116.404 + 0.003 * i)));
			params.add(new BasicNameValuePair("level", "" + (2 * i + 1)));
			params.add(new BasicNameValuePair("report_comments", "Jam number " + i));
			System.out.println(AppUtils.httpPostMultipart("http://m.traffic.example/index.php/Mobile/RoadCondition/reportRoadCondition/",
				new ArrayList<BasicNameValuePair>(), params));
		}
		android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.nordetia.me.ui.MainActivity.class);
		in.putExtra("Latitude", 39.915); in.putExtra("Longitude", 116.404); in.putExtra("uid", "5550");
		android.app.Activity a = org.robolectric.Robolectric.buildActivity(com.nordetia.me.ui.MainActivity.class, in).setup().get();
		long end = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < end) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
		android.media.AudioManager am = (android.media.AudioManager) a.getSystemService(android.content.Context.AUDIO_SERVICE); System.out.println("vol " + am.getStreamVolume(3) + " max " + am.getStreamMaxVolume(3));
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) for (StackTraceElement el : e.getValue()) if (el.getClassName().contains("nordetia")) { System.out.println(e.getKey().getName() + " " + el); break; }
		com.baidu.mapapi.MapView mv = (com.baidu.mapapi.MapView) a.findViewById(R.id.main_mapview);
		System.out.println("overlays " + mv.getOverlays() + " w=" + mv.getWidth() + " h=" + mv.getHeight() + " centre " + mv.getMapCenter().getLatitudeE6() + "," + mv.getMapCenter().getLongitudeE6() + " span " + mv.getLatitudeSpan() + "," + mv.getLongitudeSpan());
		for (Object o : mv.getOverlays()) System.out.println(" size " + ((com.baidu.mapapi.ItemizedOverlay) o).size());
		final java.util.List<com.baidu.mapapi.OverlayItem> items = new java.util.ArrayList<>();
		for (int i = 0; i < 3; i++) { com.baidu.mapapi.OverlayItem it = new com.baidu.mapapi.OverlayItem(new com.baidu.mapapi.GeoPoint(39915000 + 2000 * (i - 1), 116404000 + 3000 * i), "", "");
			it.setMarker(a.getResources().getDrawable(R.drawable.pin_red)); items.add(it); }
		final int[] tapped = {-9};
		com.baidu.mapapi.ItemizedOverlay<com.baidu.mapapi.OverlayItem> ov = new com.baidu.mapapi.ItemizedOverlay<com.baidu.mapapi.OverlayItem>(a.getResources().getDrawable(R.drawable.my_location)) {
			{ populate(); }
			protected com.baidu.mapapi.OverlayItem createItem(int i) { return items.get(i); }
			public int size() { return items.size(); }
			public void draw(android.graphics.Canvas c, com.baidu.mapapi.MapView m, boolean f) { for (int i = 0; i < size(); i++) boundCenterBottom(getItem(i).getMarker(0)); super.draw(c, m, f); }
			protected boolean onTap(int i) { tapped[0] = i; return true; }
		};
		mv.getOverlays().add(ov); mv.invalidate();
		android.view.View r0 = a.getWindow().getDecorView(); android.graphics.Bitmap b0 = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888); mv.draw(new android.graphics.Canvas(b0)); b0.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("/tmp/build-sdk/screen4.png"));
        for (Object it : items) ((com.baidu.mapapi.OverlayItem) it).getMarker(0).setBounds(0,0,0,0);
		final int[] moved = {0};
		mv.regMapViewListener(null, () -> moved[0]++);
		long t = android.os.SystemClock.uptimeMillis();
		// marker 2 at lat +2000, lon +6000: px = 360 + 6000/perPx
		double per = 360.0 / (256.0 * (1 << 15)) * 1e6;
		float x = (float) (360 + 6000 / per), y = (float) (640 - 2000 / per) - 10;
		System.out.println("tap at " + x + "," + y);
		mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, x, y, 0));
		mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, x, y, 0));
		System.out.println("tapped " + tapped[0]);
		mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 100, 0));
		mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 2, 200, 300, 0));
		mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, 1, 200, 300, 0));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("moved " + moved[0] + " centre " + mv.getMapCenter().getLatitudeE6() + "," + mv.getMapCenter().getLongitudeE6());
		android.view.View root = a.getWindow().getDecorView();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/build-sdk/screen3.png");
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); out.close();
	}
}
