/*
 * Drives the user centre and the screens it opens (Weibo binding, feedback, about page, guide)
 * under Robolectric against the shared backend. setUp gives each test its own numeric uid in the
 * "UserInfo" preferences; tests seed the server with plain HTTP posts, open a screen, then wait on
 * the main looper until background replies are shown. Weibo binding is checked three ways: the
 * token and Weibo uid stored in preferences, the server's checkToken answer, and the label of the
 * user centre's bind control once the result returns. The guide test swipes with synthesised touch
 * events and reads which page sits at scroll offset 0.
 */
package com.nordetia.me;

import static com.nordetia.me.TestSupport.API;
import static com.nordetia.me.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.ui.AboutUsActivity;
import com.nordetia.me.ui.BindSinaWeibo;
import com.nordetia.me.ui.FeedBackAcivity;
import com.nordetia.me.ui.PublicRoadConditionActivity;
import com.nordetia.me.ui.UserCenterActivity;
import com.nordetia.me.ui.UserGuideActivity;
import com.nordetia.me.ui.UserMessageActivity;
import com.nordetia.me.ui.UserThanksActivity;
import com.nordetia.me.util.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
	/**
	 * The base moves by 10 from 9100 with the clock, so separate runs usually start at different
	 * ids; for example a nanoTime ending in 237 gives 9100 + 2370 = 11470, and each test then
	 * takes the next id.
	 */
	private static int nextUid = 9100 + (int) (System.nanoTime() % 500) * 10;
	private String uid;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		// Post-increment keeps the ids of tests in one run distinct.
		uid = String.valueOf(nextUid++);
		// commit() stores the uid synchronously, before the screen under test reads it.
		prefs().edit().putString("uid", uid).commit();
	}

	/**
	 * kv alternates names and values, so ("a","1","b","2") becomes the pairs a=1 and b=2; an odd
	 * count throws on the last name.
	 */
	private static String post(String action, String... kv) throws Exception {
		java.util.ArrayList<BasicNameValuePair> list = new java.util.ArrayList<BasicNameValuePair>();
		for (int i = 0; i < kv.length; i += 2)
			list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// Goes to the API directly through AppUtils, without any screen, to set up server state.
		return AppUtils.httpPost(API + action, list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void userCentreShowsTheServerProfileAndOpensEachScreen() throws Exception {
		// A second user, five above this test's id, thanks the report and sends a mail, so each
		// counter in the profile should read 1.
		String other = String.valueOf(Integer.parseInt(uid) + 5);
		String rec = post("RoadCondition/reportRoadCondition/", "user_id", uid, "type", "report", "level", "3");
		// The report reply is JSON carrying the new record's id, which the thanks call refers to.
		String recordId = new org.json.JSONObject(rec).getString("recordId");
		post("RoadCondition/addRoadThanks/", "user_id", other, "record_id", recordId);
		post("User/addMail/", "user_id", uid, "author_id", other, "message", "hello");

		UserCenterActivity a = Robolectric.setupActivity(UserCenterActivity.class);
		ImageView avatar = (ImageView) a.findViewById(R.id.iv_user_center_image);
		// The profile arrives from a background request, so the test waits for both the name and
		// the avatar before reading any field.
		TestSupport.waitFor(() -> text(a, R.id.tv_user_center_name).length() > 0 && avatar.getDrawable() != null);
		// The name is expected to be a fixed prefix followed by the uid.
		assertEquals("车友" + uid, text(a, R.id.tv_user_center_name));
		assertEquals("1", text(a, R.id.tv_user_center_level));
		assertEquals("1", text(a, R.id.tv_user_center_report_count));
		assertEquals("1", text(a, R.id.tv_user_center_thanks_count));
		assertEquals("1", text(a, R.id.tv_user_center_news_count));

		// The arrays are paired by index: button i must start screens[i], so a new button needs
		// its screen at the same position.
		int[] buttons = { R.id.btn_user_center_reports, R.id.btn_user_center_thanks, R.id.btn_user_center_messages,
				R.id.btn_user_center_feedback, R.id.btn_user_center_about, R.id.btn_user_center_guide };
		Class<?>[] screens = { PublicRoadConditionActivity.class, UserThanksActivity.class, UserMessageActivity.class,
				FeedBackAcivity.class, AboutUsActivity.class, UserGuideActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bindingWeiboStoresTheTokenTellsTheServerAndReturnsOk() throws Exception {
		UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
		centre.findViewById(R.id.tv_user_center_bind_weibo).performClick();
		// The bind control starts BindSinaWeibo for a result; the same intent builds the screen
		// here and later delivers the result back.
		Intent bindIntent = shadowOf(centre).getNextStartedActivityForResult().intent;
		BindSinaWeibo a = Robolectric.buildActivity(BindSinaWeibo.class, bindIntent).setup().get();
		((EditText) a.findViewById(R.id.et_bind_weibo_username)).setText("driver");
		((EditText) a.findViewById(R.id.et_bind_weibo_password)).setText("secret");
		// The binding work runs off the main thread, so the test waits until the screen finishes.
		a.findViewById(R.id.btn_bind_weibo).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The stored token must begin with "2.00" and the stored Weibo uid must not be empty.
		assertTrue(prefs().getString(AppConfig.sinaAccessTokenKey, "").startsWith("2.00"));
		assertFalse(prefs().getString(AppConfig.sinaUidKey, "").isEmpty());
		// checkToken reads the server's own view of the binding, independent of the app's
		// preferences.
		String check = AppUtils.httpGet("http://m.roadnews.example/index.php/Mobile/User/checkToken/user_id/?user_id=" + uid);
		assertEquals("yes", new org.json.JSONObject(check).getString("binding"));

		// Delivering RESULT_OK with the same intent must make the user centre switch its label to
		// the unbind text.
		shadowOf(centre).receiveResult(bindIntent, Activity.RESULT_OK, null);
		assertEquals(a.getString(R.string.unbind_sina_weibo), text(centre, R.id.tv_user_center_bind_weibo));
	}

	@Test
	public void bindingWithAnEmptyPasswordShowsTheRefusal() throws Exception {
		BindSinaWeibo a = Robolectric.setupActivity(BindSinaWeibo.class);
		((EditText) a.findViewById(R.id.et_bind_weibo_username)).setText("driver");
		// Only the username is filled in; the password field stays empty.
		a.findViewById(R.id.btn_bind_weibo).performClick();
		// The refusal arrives as a toast with this exact text; afterwards the screen must stay
		// open and no token be stored.
		TestSupport.waitFor(() -> "用户名或密码不正确!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals("", prefs().getString(AppConfig.sinaAccessTokenKey, ""));
	}

	@Test
	public void unbindingWeiboFromTheUserCentre() throws Exception {
		// Creates a bound account without the UI: a token is fetched with the same credentials the
		// binding tests use, uploaded for this uid, and the preferences are marked as bound.
		java.util.ArrayList<BasicNameValuePair> login = new java.util.ArrayList<BasicNameValuePair>();
		login.add(new BasicNameValuePair("username", "driver"));
		login.add(new BasicNameValuePair("password", "secret"));
		org.json.JSONObject token = new org.json.JSONObject(AppUtils.httpPost(AppConfig.sinaAccessTokenUrl, login));
		post("User/uploadSinaSecret", "user_id", uid, "sina_secret", token.getString("access_token"), "second_id",
				token.getString("uid"));
		// bindSina "yes" is what the user centre must read to show the unbind label on opening.
		prefs().edit().putString("bindSina", "yes").putString(AppConfig.sinaAccessTokenKey, "token").commit();
		UserCenterActivity a = Robolectric.setupActivity(UserCenterActivity.class);
		assertEquals(a.getString(R.string.unbind_sina_weibo), text(a, R.id.tv_user_center_bind_weibo));
		// A tap while bound must unbind: bindSina back to "no", an empty token, the bind label
		// again, and "no" from checkToken.
		a.findViewById(R.id.tv_user_center_bind_weibo).performClick();
		TestSupport.waitFor(() -> "no".equals(prefs().getString("bindSina", null)));
		// Waited for separately, since the preference write and the label change can land in
		// different looper passes.
		TestSupport.waitFor(() -> a.getString(R.string.bind_sina_weibo).equals(text(a, R.id.tv_user_center_bind_weibo)));
		assertEquals("", prefs().getString(AppConfig.sinaAccessTokenKey, null));
		String check = AppUtils.httpGet("http://m.roadnews.example/index.php/Mobile/User/checkToken/user_id/?user_id=" + uid);
		assertEquals("no", new org.json.JSONObject(check).getString("binding"));
	}

	@Test
	public void feedbackClosesOnceTheServerTakesIt() throws Exception {
		FeedBackAcivity a = Robolectric.setupActivity(FeedBackAcivity.class);
		((EditText) a.findViewById(R.id.et_feedback_content)).setText("Great app");
		// Sending runs in the background; the screen finishes only after the server has taken the
		// feedback.
		a.findViewById(R.id.btn_feedback_send).performClick();
		TestSupport.waitFor(a::isFinishing);
	}

	@Test
	public void emptyFeedbackIsRefusedAndTheScreenStays() throws Exception {
		FeedBackAcivity a = Robolectric.setupActivity(FeedBackAcivity.class);
		// With no text, a dialog must show right after the click and then go away on its own while
		// the screen stays open.
		a.findViewById(R.id.btn_feedback_send).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aboutPageShowsAndItsMailLinkOpensAMailApp() throws Exception {
		AboutUsActivity a = Robolectric.setupActivity(AboutUsActivity.class);
		WebView web = (WebView) a.findViewById(R.id.wv_about_us);
		// The about page is a bundled asset; the test reads the same asset to find the mail
		// address instead of hard-coding it.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/about.html", url);
		String page;
		try (InputStream in = a.getAssets().open(url.substring("file:///android_asset/".length()))) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The link runs from "mailto:" to the next double quote, so the page must write it inside
		// a double-quoted attribute.
		int at = page.indexOf("mailto:");
		String link = page.substring(at, page.indexOf('"', at));

		// true means the WebViewClient handled the mailto link itself instead of letting the
		// WebView navigate.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, whose EXTRA_EMAIL must hold exactly the
		// address after "mailto:".
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Arrays.asList(link.substring("mailto:".length())),
				Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}

	@Test
	public void guidePagesFlingLeftAndRight() throws Exception {
		UserGuideActivity a = Robolectric.setupActivity(UserGuideActivity.class);
		ViewGroup gallery = (ViewGroup) a.findViewById(R.id.fg_user_guide);
		// The five guide images in order; pages[i] must show after i left flings.
		int[] pages = { R.drawable.untitled_1, R.drawable.untitled_2, R.drawable.untitled_3, R.drawable.untitled_4,
				R.drawable.untitled_5 };
		assertEquals(pages[0], shownPage(gallery));
		for (int i = 1; i < 5; i++) {
			fling(gallery, -1);
			assertEquals(pages[i], shownPage(gallery));
		}
		// A sixth left fling must leave the last page in view.
		fling(gallery, -1); // no page after the last
		assertEquals(pages[4], shownPage(gallery));
		// Right flings walk back from page index 3 to 0.
		for (int i = 3; i >= 0; i--) {
			fling(gallery, 1);
			assertEquals(pages[i], shownPage(gallery));
		}
	}

	/** A quick horizontal swipe (direction -1 = to the left, showing the next page), then the settle to its end. */
	private static void fling(View v, int direction) {
		// With direction -1 the swipe runs from centre+100 to centre-100 (for a 480 px view, 340
		// to 140), so leftwards; 1 reverses it.
		float from = v.getWidth() / 2f - direction * 100, to = v.getWidth() / 2f + direction * 100;
		long t = android.os.SystemClock.uptimeMillis();
		// The events 0, 20, 40 and 50 ms apart move 200 px in 50 ms, a fast swipe that the gallery
		// can treat as a fling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 100, 0));
		// If the change is animated, the animation is stepped to its start and then far past its
		// end so the page has settled before shownPage reads it.
		if (v.getAnimation() != null) {
			v.getAnimation().getTransformation(t, new Transformation());
			v.getAnimation().getTransformation(t + 10000, new Transformation());
		}
	}

	/** The drawable of the page whose slot is scrolled into view. */
	private static int shownPage(ViewGroup gallery) {
		// Layout must have happened, or the slots' scroll offsets say nothing about what is
		// visible.
		assertTrue(gallery.getWidth() > 0);
		int shown = -1;
		for (int i = 0; i < gallery.getChildCount(); i++) {
			ViewGroup slot = (ViewGroup) gallery.getChildAt(i);
			// The visible page is the slot at scroll offset 0; if several are at 0 the last one
			// wins, and if none is, -1 is returned.
			if (slot.getScrollX() == 0) {
				ImageView page = (ImageView) slot.getChildAt(0);
				assertNotNull(page);
				// The resource id comes from Robolectric's record of which drawable the bitmap was
				// decoded from.
				shown = shadowOf(((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap())
						.getCreatedFromResId();
			}
		}
		return shown;
	}
}
