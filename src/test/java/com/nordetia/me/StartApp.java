package com.nordetia.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.media.AudioManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The start command (not a test: its name keeps it out of the default test run). It plays the host: starts the
 * backend stand-in, launches the manifest's launcher activity on a 720x1280 phone, lets the device's location
 * service report the position given as -Dlat/-Dlng once a second, and follows each startActivity into the next
 * screen as the system does. It then prints the screen reached with its visible texts and saves a screenshot.
 * Run: mvn -q test -Dtest=StartApp -Dlat=39.915 -Dlng=116.404 [-Dscreenshot=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/** How long a screen must stay before the run ends, and the longest run. */
	private static final long SETTLE_MS = 6000, MAX_MS = 90000;

	@Test
	public void start() throws Exception {
		double lat = Double.parseDouble(System.getProperty("lat", "39.915"));
		double lng = Double.parseDouble(System.getProperty("lng", "116.404"));
		TestSupport.startBackend();
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		location.setLocationEnabled(true);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// a phone whose media volume is not muted (the map screen raises it step by step)
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		ActivityController<? extends Activity> screen = open(
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		long started = System.currentTimeMillis(), changed = started, lastFix = 0;
		while (System.currentTimeMillis() - changed < SETTLE_MS && System.currentTimeMillis() - started < MAX_MS) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				if (next.getComponent() == null) {
					System.out.println("(system screen asked for: " + next.getAction() + ")");
					continue;
				}
				ActivityController<? extends Activity> previous = screen;
				previous.pause();
				screen = open(next);
				previous.stop();
				if (previous.get().isFinishing())
					previous.destroy();
				changed = System.currentTimeMillis();
			}
			if (System.currentTimeMillis() - lastFix >= 1000) {
				location.simulateLocation(fix(lat, lng));
				lastFix = System.currentTimeMillis();
			}
			Thread.sleep(100);
		}

		Activity activity = screen.get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen reached: " + activity.getClass().getName() + " at " + lat + ", " + lng);
		printTexts(root, "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog on top:");
			printTexts(dialog.getWindow().getDecorView(), "  ");
		}
		File png = new File(System.getProperty("screenshot", "target/screen.png"));
		png.getAbsoluteFile().getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** Creates, starts and shows the activity the intent names, as the system does. */
	private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("Opening " + type.getName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static Location fix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}

	private static void printTexts(View view, String indent) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i), indent);
	}
}
