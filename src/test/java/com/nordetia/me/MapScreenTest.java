/*
 * Robolectric tests drive MainActivity's map screen against the backend that TestSupport starts.
 * Each test seeds reports near a random position with multipart posts, then starts the screen
 * through start(), which fills the same prefs and intent extras the screen expects. The tests then
 * drive the road and live-car galleries, the map overlay, the menu and record popups, simulated
 * GPS fixes, speech and dialogs, waiting on asynchronous loads with TestSupport.waitFor. The
 * controller field keeps the running activity so that tearDown can take it through pause, stop and
 * destroy; one test does this itself before starting the screen a second time.
 */
package com.nordetia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.nordetia.me.model.AdConfig;
import com.nordetia.me.ui.BindSinaWeibo;
import com.nordetia.me.ui.MainActivity;
import com.nordetia.me.ui.RoadConditionActivity;
import com.nordetia.me.ui.UserCenterActivity;
import com.nordetia.me.ui.UserMessageActivity;
import com.nordetia.me.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The map screen's jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	private static final Random RANDOM = new Random();
	private double lat, lon;
	private String uid;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		// each test on its own patch of map, and as a user the server has not seen
		lat = -70 + 140 * RANDOM.nextDouble();
		lon = -175 + 350 * RANDOM.nextDouble();
		uid = String.valueOf(2000000 + RANDOM.nextInt(90000000));
	}

	@After
	public void tearDown() {
		// controller is still null when a test fails before start.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** As StartActivity hands over: position, uid (kept in prefs by registration) and the update notice. */
	private MainActivity start(AdConfig update) throws Exception {
		Context app = appContext();
		// a device whose music volume is not at zero (the map screen raises it step by step)
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The uid must be both in prefs and in the intent.
		TestSupport.prefs().edit().putString("uid", uid).commit();
		Intent intent = new Intent(app, MainActivity.class).putExtra("Longitude", lon).putExtra("Latitude", lat)
				.putExtra("uid", uid);
		if (update != null)
			intent.putExtra("update", update);
		// setup runs the screen through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	private static Context appContext() {
		return RuntimeEnvironment.getApplication();
	}

	private static File file(String name, String content) throws Exception {
		// The suffix starts at the first dot. For "image.bin", the prefix is "image.bin" and the
		// suffix is ".bin".
		File f = File.createTempFile(name, name.substring(name.indexOf('.')));
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return f;
	}

	/** Another driver reports a road condition at the given offset (optionally with photo and voice). */
	private void seed(double dLat, String text, String... media) throws Exception {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", String.valueOf(1000000 + RANDOM.nextInt(900000))));
		params.add(new BasicNameValuePair("latitude", String.valueOf(lat + dLat)));
		// Every seeded report sits 0.002 degrees east of the test position, so only dLat separates
		// them.
		params.add(new BasicNameValuePair("longitude", String.valueOf(lon + 0.002)));
		params.add(new BasicNameValuePair("level", "3"));
		params.add(new BasicNameValuePair("report_comments", text));
		List<BasicNameValuePair> files = new ArrayList<BasicNameValuePair>();
		// Each media name is both the form field and the temp file's prefix. For example, "wave"
		// posts a wave.bin file under field "wave", and every file holds the text "data".
		for (String part : media)
			files.add(new BasicNameValuePair(part, file(part + ".bin", "data").getPath()));
		assertTrue(AppUtils.httpPostMultipart("http://m.traffic.example/index.php/Mobile/RoadCondition/reportRoadCondition/",
				files, params).contains("success"));
	}

	private MapView map() {
		return (MapView) activity.findViewById(R.id.main_mapview);
	}

	private Gallery gallery(int id) {
		return (Gallery) activity.findViewById(id);
	}

	private int markers() {
		// Counts the items of the first overlay, or 0 when the map has none yet.
		return map().getOverlays().isEmpty() ? 0 : ((ItemizedOverlay) map().getOverlays().get(0)).size();
	}

	private void waitForRoads(final int count) throws Exception {
		TestSupport.waitFor(() -> gallery(R.id.main_top_gallery).getAdapter() != null
				&& gallery(R.id.main_top_gallery).getAdapter().getCount() == count);
	}

	private void fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) appContext().getSystemService(Context.LOCATION_SERVICE);
		// The fix has 5 m accuracy and current times. The looper is idled so location listeners
		// run before the test goes on.
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The gallery row shown for the selected report (laid out like the screen does). */
	private View row(Gallery g) {
		// The gallery is measured at exactly 720 px wide and at most 600 px high, then laid out,
		// so that getSelectedView returns a built row.
		g.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
		g.layout(0, 0, 720, g.getMeasuredHeight());
		return g.getSelectedView();
	}

	private static List<ImageView> clickableImages(View v, List<ImageView> out) {
		// Collects, depth first, every ImageView with a click listener and no id. The media tests
		// use these as a row's photo and voice buttons.
		if (v instanceof ImageView && v.hasOnClickListeners() && v.getId() == View.NO_ID)
			out.add((ImageView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				clickableImages(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private void tap(GeoPoint p) {
		MapView m = map();
		m.draw(new Canvas(Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888)));
		// Map units per pixel for 256-pixel tiles at level 15: 360 / (256 × 32768) degrees ≈
		// 4.29e-5 degrees, which is about 42.9 E6 units.
		double perPixel = 360.0 / (256.0 * (1 << 15)) * 1E6;
		GeoPoint c = m.getMapCenter();
		// East moves right and north moves up, since screen y grows downward. For example, a pin
		// 0.002 degrees north sits 2000 / 42.9 ≈ 47 px above the centre, and the tap lands 5 px
		// higher still.
		float x = (float) (m.getWidth() / 2 + (p.getLongitudeE6() - c.getLongitudeE6()) / perPixel);
		float y = (float) (m.getHeight() / 2 - (p.getLatitudeE6() - c.getLatitudeE6()) / perPixel) - 5;
		long t = SystemClock.uptimeMillis();
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point.
		m.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void roadsAndLiveCarsShowAndReloadWhenTheMapMoves() throws Exception {
		seed(0.001, "slow traffic");
		// A car reports its location 0.001 degrees south of the test position.
		AppUtils.httpGet("https://m.carapp.example/index.php/Mobile/Location/reportLocation?user_id="
				+ (1000000 + RANDOM.nextInt(900000)) + "&latitude=" + (lat - 0.001) + "&longitude=" + lon);
		start(null);
		waitForRoads(1);
		assertEquals(1, gallery(R.id.main_live_car_gallery).getAdapter().getCount());
		assertEquals(3, markers()); // your position, the report, the car
		// far away from the first area the map shows what is there
		lat += 2.5;
		seed(0, "far away");
		map().getController().animateTo(new GeoPoint((int) (lat * 1E6), (int) ((lon + 0.002) * 1E6)));
		TestSupport.waitFor(() -> markers() == 2);
		// The first child of the row's centre block holds the report text.
		assertEquals("far away", ((TextView) ((ViewGroup) row(gallery(R.id.main_top_gallery)).findViewById(R.id.map_top_layout_center)).getChildAt(0)).getText().toString());
	}

	@Test
	public void lowVolumeMaximumStillLoadsAndReloadsReachTheGalleryOnTheUiThread() throws Exception {
		seed(0.001, "slow traffic");
		AudioManager audio = (AudioManager) appContext().getSystemService(Context.AUDIO_SERVICE);
		// With a maximum of 10, the screen must raise the music volume from 5 all the way to 10.
		shadowOf(audio).setStreamMaxVolume(10);
		start(null);
		waitForRoads(1);
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// the timer's reload: until the UI thread takes it, the gallery counts the rows it laid out
		seed(0.0015, "queue");
		// Calls the screen's static refresh method directly, the way its timer does.
		Method reload = MainActivity.class.getDeclaredMethod("refreshRoadConditions", MainActivity.class);
		reload.setAccessible(true);
		reload.invoke(null, activity);
		Field field = MainActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(activity);
		// Sleeps for up to 15 s of real time until the handler has a message of what 6 queued.
		for (long end = System.currentTimeMillis() + 15000; !handler.hasMessages(6); Thread.sleep(10))
			assertTrue(System.currentTimeMillis() < end);
		// While that message waits, the gallery still shows one row. The second report appears
		// only after the UI thread handles the message.
		assertEquals(1, gallery(R.id.main_top_gallery).getAdapter().getCount());
		waitForRoads(2);
	}

	@Test
	public void markerTapSelectsGalleryAndGallerySelectionCentresMap() throws Exception {
		seed(0.002, "first");
		seed(-0.002, "second");
		start(null);
		waitForRoads(2);
		Gallery g = gallery(R.id.main_top_gallery);
		// the older report is second in the gallery: tapping its pin selects it there
		tap(new GeoPoint((int) ((lat + 0.002) * 1E6), (int) ((lon + 0.002) * 1E6)));
		assertEquals(View.VISIBLE, g.getVisibility());
		assertEquals(1, g.getSelectedItemPosition());
		g.setSelection(0);
		// Selecting position 0 must centre the map on the other report, at -0.002.
		TestSupport.waitFor(() -> map().getMapCenter().getLatitudeE6() == (int) ((lat - 0.002) * 1E6));
		row(g).findViewById(R.id.map_top_ibtn_close).performClick();
		assertEquals(View.GONE, g.getVisibility());
	}

	@Test
	public void photoOpensAndVoicePlaysThenFromCache() throws Exception {
		final int[] players = { 0 };
		// Each MediaPlayer creation increments players[0], so the test can count playbacks.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((p, s) -> players[0]++);
		seed(0.003, "both", "image", "wave");
		seed(0.001, "voice", "wave");
		seed(0.002, "photo", "image");
		start(null);
		waitForRoads(3);
		Gallery g = gallery(R.id.main_top_gallery);
		// Reports come newest first, so row 0 is "photo". Its single clickable image must start a
		// VIEW intent.
		clickableImages(row(g), new ArrayList<ImageView>()).get(0).performClick();
		TestSupport.waitFor(() -> {
			Intent i = shadowOf(activity).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		});
		g.setSelection(1);
		ImageView voice = clickableImages(row(g), new ArrayList<ImageView>()).get(0);
		// Row 1 is "voice". The first tap creates a player only after the download, so the test
		// waits for it.
		voice.performClick();
		TestSupport.waitFor(() -> players[0] == 1);
		// The second tap must create the next player synchronously, which is why the assertion
		// that follows does not wait.
		voice.performClick(); // now cached: plays at once
		assertEquals(2, players[0]);
		g.setSelection(2); // a one-line report with both shows both
		assertEquals(2, clickableImages(row(g), new ArrayList<ImageView>()).size());
	}

	@Test
	public void thanksCountsOnceThenServerRefuses() throws Exception {
		seed(0.001, "thank me");
		start(null);
		waitForRoads(1);
		final View row = row(gallery(R.id.main_top_gallery));
		row.findViewById(R.id.map_top_ibtn_thks).performClick();
		TestSupport.waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.tv_map_top_layout_thks_nums)).getText().toString()));
		// A second thanks must leave the count at 1 and bring the server's refusal toast.
		row.findViewById(R.id.map_top_ibtn_thks).performClick();
		TestSupport.waitFor(() -> "您已经感谢过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A view of a popup window that is showing (menu, record popup), or null. */
	private View popup(int id) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Searches the root view of every window attached through the window manager, so only
		// showing popups are found.
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			View v = root.findViewById(id);
			if (v != null)
				return v;
		}
		return null;
	}

	private void startRecordingFromMenu() {
		activity.findViewById(R.id.main_btn_menu).performClick();
		// The jam item of the menu popup opens the record popup.
		popup(R.id.main_menu_jam).performClick();
	}

	@Test
	public void trafficJamByVoiceIsUploadedAndMapReloads() throws Exception {
		start(null);
		waitForRoads(0);
		fix(lat, lon);
		startRecordingFromMenu();
		// Record again, then the rotate button confirms the upload.
		popup(R.id.main_record_again).performClick();
		popup(R.id.main_record_rotate).performClick(); // confirm
		// Waits for the upload's success toast. The map must then reload to one report and close
		// the record popup.
		TestSupport.waitFor(() -> "\u8bed\u97f3\u4e0a\u62a5\u6210\u529f!".equals(ShadowToast.getTextOfLatestToast()));
		waitForRoads(1);
		assertNull(popup(R.id.main_record_rotate));
	}

	@Test
	public void publishLooksUpTheRoadOpensTheReportAndReloads() throws Exception {
		start(null);
		waitForRoads(0);
		activity.findViewById(R.id.main_btn_publish).performClick();
		// The publish button starts the report screen for a result, with the current latitude as
		// an extra.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult report = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RoadConditionActivity.class.getName(), report.intent.getComponent().getClassName());
		assertEquals(lat, report.intent.getDoubleExtra("Latitude", 0), 1e-9);
		// The report is seeded before the OK result is delivered, so the reload that follows finds
		// it.
		seed(0.001, "published");
		shadowOf(activity).receiveResult(report.intent, Activity.RESULT_OK, null);
		waitForRoads(1);
	}

	@Test
	public void positionIsReportedInTheBackground() throws Exception {
		start(null);
		waitForRoads(0);
		// a driver mails this one: the next position report brings a notification
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", uid));
		params.add(new BasicNameValuePair("author_id", "1000001"));
		params.add(new BasicNameValuePair("message", "hello"));
		// Mails the test user so that the next position report brings a notice.
		AppUtils.httpPostMultipart("http://api.roadshare.example/index.php/Mobile/User/addMail/", new ArrayList<BasicNameValuePair>(), params);
		// A fix 0.001 degrees north triggers the background position report.
		fix(lat + 0.001, lon);
		// another driver's map here now shows this one as a live car
		final String other = "http://m.roadinfo.example/index.php/Mobile/RoadCondition/getRoadConditionInfo/?user_id=1&latitudeMin="
				+ (lat - 1) + "&latitudeMax=" + (lat + 1) + "&longitudeMin=" + (lon - 1) + "&longitudeMax=" + (lon + 1);
		// Another user's query over a 2-degree box around the position must list this uid.
		TestSupport.waitFor(() -> AppUtils.httpGet(other).contains(uid));
		TestSupport.waitFor(() -> "附近有0条路况".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirming the notice must open a link ending with the user's latest-news path.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("getLatestNews/?user_id=" + uid));
	}

	@Test
	public void announcementOrWelcomeIsSpoken() throws Exception {
		start(null);
		waitForRoads(0);
		// the speech engine comes up
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The speech engine's init callback is fired by hand. With no reports, the welcome string
		// is spoken.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(activity.getString(R.string.welcome), shadowOf(tts).getLastSpokenText());
		// with a report here, its text is read out instead
		controller.pause().stop().destroy();
		seed(0.001, "slow at the bridge");
		start(null);
		waitForRoads(1);
		tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// With a report nearby, the spoken text ends with a space and the report's text.
		assertTrue(shadowOf(tts).getLastSpokenText().endsWith(" slow at the bridge"));
	}

	@Test
	public void weiboToggleBindsFirstThenToggles() throws Exception {
		start(null);
		fix(lat, lon);
		startRecordingFromMenu();
		View check = popup(R.id.main_record_weibo);
		// The weibo check on an unbound account starts the binding screen with request code 1000.
		check.performClick();
		ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BindSinaWeibo.class.getName(), bind.intent.getComponent().getClassName());
		assertEquals(1000, bind.requestCode);
		// the binding screen stores the binding and answers OK
		activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("bindSina", "yes").commit();
		shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, null);
		// Once bindSina is set and OK is returned, the check shows as checked, and the next click
		// unchecks it.
		assertEquals(R.drawable.checked, shadowOf(check.getBackground()).getCreatedFromResId());
		check.performClick();
		assertEquals(R.drawable.unchecked_weibo, shadowOf(check.getBackground()).getCreatedFromResId());
	}

	@Test
	public void updatePromptOpensItsLinkOrIsDismissed() throws Exception {
		AdConfig update = new AdConfig();
		// isShown 1 makes the screen show the update dialog as it starts.
		update.isShown = 1;
		update.titleText = "New version";
		update.detailText = "Please update";
		update.openUrl = "http://api.roadshare.example/download/android";
		update.firstButton = "\u66f4\u65b0";
		update.secondButton = "\u9000\u51fa";
		start(update);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button opens openUrl with a VIEW intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(update.openUrl, link.getDataString());
		// The dialog is shown again to check that the negative button closes it.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void userCentreAndMessagesOpen() throws Exception {
		start(null);
		activity.findViewById(R.id.main_btn_user).performClick();
		// The user button opens the user centre directly.
		assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.main_btn_menu).performClick();
		popup(R.id.main_menu_messages).performClick();
		assertEquals(UserMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Choosing messages from the menu must also close the menu popup.
		assertNull(popup(R.id.main_menu_messages));
	}
}
