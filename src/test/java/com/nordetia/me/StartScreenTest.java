/*
 * Drives StartActivity under Robolectric with a location manager whose GPS and network providers
 * are on, feeds fixes until the screen starts its next activity, and checks the intent it built.
 * Each test starts the shared backend first, so the screen's registration, update check and Weibo
 * check get real HTTP answers. Whether a uid is already stored in the "UserInfo" preferences
 * decides between registering and reusing an id; knownUser plants a random one. Dialog buttons are
 * pressed on the latest AlertDialog, and the main looper is drained after each press so posted
 * work runs before the next assertion.
 */
package com.nordetia.me;

import static com.nordetia.me.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.model.AdConfig;
import com.nordetia.me.ui.BindSinaWeibo;
import com.nordetia.me.ui.MainActivity;
import com.nordetia.me.ui.StartActivity;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** The start screen's jobs, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/**
	 * Shadow of the application's LocationManager; setUp switches it and both providers on, and
	 * the dialog tests turn the GPS provider off.
	 */
	private ShadowLocationManager location;

	/**
	 * The backend starts first because StartActivity makes network calls as soon as it is set up;
	 * the location flags are then set to on, which each test relies on unless it disables GPS
	 * itself.
	 */
	@Before
	public void setUp() {
		TestSupport.startBackend();
		location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		location.setLocationEnabled(true);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** A user the server has not seen yet, as left by an earlier start. */
	private static String knownUser() {
		// nextInt(90000000) gives 0..89999999, so the id lies in 3000000..92999999, a range wide
		// enough that separate runs rarely pick the same one.
		String uid = String.valueOf(3000000 + new Random().nextInt(90000000));
		// commit() writes synchronously, so the uid is in place before any activity reads the
		// preferences.
		prefs().edit().putString("uid", uid).commit();
		return uid;
	}

	/** The device reports the position until the start screen opens the next one, which is returned. */
	private Intent openMap(Activity start, double lat, double lng) throws Exception {
		// A fix can be missed if the activity has not registered its listener yet, so a fresh fix
		// is sent on every poll (about every 20 ms, up to 15 s) until an activity start appears.
		TestSupport.waitFor(() -> {
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			location.simulateLocation(fix);
			// peek leaves the intent queued, so the get on return still hands it to the caller.
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		return shadowOf(start).getNextStartedActivity();
	}

	private static void click(int button) {
		// Only the most recent dialog is pressed, so buttons must be pressed in the order dialogs
		// appear.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs what the click posted, such as opening settings or finishing the activity,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartRegistersTheDeviceAndLaterStartsReuseTheId() throws Exception {
		// No uid is stored in this test, so the first start has to obtain one, and the map intent
		// must carry the same value that was saved.
		Intent map = openMap(Robolectric.setupActivity(StartActivity.class), 39.9, 116.4);
		String uid = prefs().getString("uid", null);
		assertNotNull(uid);
		assertEquals(uid, map.getStringExtra("uid"));

		// A second start, with the uid now stored, must pass on and keep that same id instead of
		// getting a new one.
		assertEquals(uid, openMap(Robolectric.setupActivity(StartActivity.class), 39.9, 116.4).getStringExtra("uid"));
		assertEquals(uid, prefs().getString("uid", null));
	}

	@Test
	public void theUpdateNoticeIsHandedToTheMap() throws Exception {
		knownUser();
		Context app = RuntimeEnvironment.getApplication();
		// With the installed version name set to "0.9" the test expects an update notice, which
		// StartActivity passes to the map as the "update" extra.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		AdConfig update = (AdConfig) openMap(start, 39.9, 116.4).getSerializableExtra("update");
		// isShown of 1 is what the notice must carry to be displayed, and its title must be filled
		// in.
		assertEquals(1, update.isShown);
		assertFalse(update.titleText.isEmpty());
	}

	@Test
	public void storedSinaCredentialsAreRevalidatedSilently() throws Exception {
		knownUser();
		// Binding through the real screen leaves the binding on the server; the preferences are
		// then rewound to "no" and an empty token so only the start screen can restore them.
		BindSinaWeibo bind = Robolectric.setupActivity(BindSinaWeibo.class);
		((EditText) bind.findViewById(R.id.et_bind_weibo_username)).setText("driver");
		((EditText) bind.findViewById(R.id.et_bind_weibo_password)).setText("secret");
		bind.findViewById(R.id.btn_bind_weibo).performClick();
		TestSupport.waitFor(bind::isFinishing);
		prefs().edit().putString("bindSina", "no").putString(AppConfig.sinaAccessTokenKey, "").commit();

		// No tap follows: the start alone must set bindSina back to "yes" and store a non-empty
		// token.
		Robolectric.setupActivity(StartActivity.class);
		TestSupport.waitFor(() -> "yes".equals(prefs().getString("bindSina", null))
				&& !prefs().getString(AppConfig.sinaAccessTokenKey, "").isEmpty());
	}

	@Test
	public void withGpsOffTheDialogOpensSettingsThenRetries() throws Exception {
		knownUser();
		// With GPS off the start screen is expected to show a dialog before it asks for a
		// position.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// The positive button must open the location settings screen for a result.
		click(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult settings = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The cancelled result stands for coming back from settings; the test presses positive on
		// the latest dialog once more and then expects a fix to reach the map.
		shadowOf(start).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		click(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(openMap(start, 39.9, 116.4));
	}

	@Test
	public void withGpsOffTheDialogCanContinueOrLeave() throws Exception {
		knownUser();
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// The neutral button carries on without GPS, so the network provider alone must be enough
		// to reach the map.
		click(AlertDialog.BUTTON_NEUTRAL);
		assertNotNull(openMap(start, 39.9, 116.4));

		StartActivity leaving = Robolectric.setupActivity(StartActivity.class);
		// The negative button on a second start's dialog must close that start screen.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(leaving.isFinishing());
	}

	@Test
	public void theFirstFixOpensTheMapThereAndClosesTheStartScreen() throws Exception {
		String uid = knownUser();
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// Coordinates unlike the other tests' show that the map gets this fix's values and not a
		// default.
		Intent map = openMap(start, 31.23, 121.47);
		assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
		// The default 0 makes a missing extra fail; 1e-9 only absorbs double rounding.
		assertEquals(31.23, map.getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(121.47, map.getDoubleExtra("Longitude", 0), 1e-9);
		assertEquals(uid, map.getStringExtra("uid"));
		// The start screen finishes itself once it has handed over.
		assertTrue(start.isFinishing());

		// A later fix must not start a second map, so after the first fix the screen has to stop
		// listening or ignore further fixes.
		location.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
