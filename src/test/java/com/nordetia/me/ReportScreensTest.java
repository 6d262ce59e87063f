/*
 * Drives the report, reply and thanks screens under Robolectric against a backend started before
 * each test, and checks each outcome by querying that backend through TestSupport.call. Each test
 * first creates users and records over the API, then clicks views, answers the latest alert dialog
 * by item index, and feeds camera, bind and gallery results back with receiveResult. It waits with
 * TestSupport.waitFor for an activity to finish or a list to fill. Private helpers fake a tap, a
 * pull-down drag and a camera that writes a JPEG where its intent asks, and NoPathProvider serves
 * a picture row with a name only.
 */
package com.nordetia.me;

import static com.nordetia.me.TestSupport.API;
import static com.nordetia.me.TestSupport.assertOpensAndPlays;
import static com.nordetia.me.TestSupport.call;
import static com.nordetia.me.TestSupport.jpeg;
import static com.nordetia.me.TestSupport.loadMoreUntilTheEnd;
import static com.nordetia.me.TestSupport.newRecord;
import static com.nordetia.me.TestSupport.newUser;
import static com.nordetia.me.TestSupport.replyFromMap;
import static com.nordetia.me.TestSupport.signIn;
import static com.nordetia.me.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.model.ConditionInfo;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.ui.ReplyRoadConditionAcitvity;
import com.nordetia.me.ui.RoadConditionActivity;
import com.nordetia.me.ui.RoadConditionInfoAcitivity;
import com.nordetia.me.ui.UserThanksActivity;
import com.nordetia.me.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

/** The report, reply and thanks screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
	/**
	 * Runs before every test: starts the backend, reports external storage as mounted, and gives
	 * every media source a 500 ms duration with no preparation delay, so any recording can be
	 * played back at once.
	 */
	@Before
	public void setUp() {
		TestSupport.startBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * Publishes one report with level, direction, photo, voice, text and the bind step all used,
	 * then finds it on the map by its typed text and checks what was stored.
	 */
	@Test
	public void reportIsPublishedWithLevelDirectionPhotoVoiceAndText() throws Exception {
		int me = signIn();
		// The parsed location answer goes into the intent under AppConfig.roadConditionKey, beside
		// the position the location was reported at and a bearing of 0.
		ConditionInfo info = ResponseParser.parseLocation(AppUtils.httpGet(API
				+ "Location/reportLocation?user_id=" + me + "&latitude=31.2&longitude=121.5"));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RoadConditionActivity.class)
				.putExtra("Latitude", 31.2).putExtra("Longitude", 121.5).putExtra("gpsBear", 0f)
				.putExtra(AppConfig.roadConditionKey, info);
		RoadConditionActivity a = Robolectric.buildActivity(RoadConditionActivity.class, start).setup().get();
		ShadowActivity sa = shadowOf(a);

		// An x of 10000 is past any width the button has here, so the touch falls on its last
		// cell.
		touch(a.findViewById(R.id.condition_Button), 10000, 1); // rightmost cell: level 5
		View compass = a.findViewById(R.id.cv_compass_view);
		// The touch is 100 pixels straight below the compass centre, and the map check at the end
		// expects DirectionId 4 for it.
		touch(compass, compass.getWidth() / 2, compass.getHeight() / 2 + 100); // pointer south: 北向南

		// The picture dialog is answered with a different item each time: 0 for the first shot, 2
		// for each retake, and 1 to view the photo taken.
		a.findViewById(R.id.btn_tools_pic).performClick(); // camera, then retake twice, then view
		takePicture(a, 0);
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.btn_tools_pic).performClick();
			takePicture(a, 2);
		}
		a.findViewById(R.id.btn_tools_pic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Viewing the photo starts a plain ACTION_VIEW activity, not one bound to a result, so it
		// is read with getNextStartedActivity.
		assertEquals(Intent.ACTION_VIEW, sa.getNextStartedActivity().getAction());

		a.findViewById(R.id.btn_tools_voice).performClick(); // record, stop, play
		View record = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rotateView1);
		record.performClick();
		record.performClick();
		record.performClick();
		// The third click raises a dialog, and item 1 is answered here, the same answer that leads
		// to playback in the recorder and player test below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// The typed text is the key the map query at the end uses to find this report among the
		// others.
		a.findViewById(R.id.btn_tools_text).performClick();
		((EditText) a.findViewById(R.id.et_content)).setText("前方拥堵");

		a.findViewById(R.id.btn_tools_weibo).performClick(); // unbound: bind first, then share
		// The bind screen is started for a result with request code 1000, and returning RESULT_OK
		// to it is what flips the button background to its checked drawable.
		ShadowActivity.IntentForResult bind = sa.getNextStartedActivityForResult();
		assertEquals(1000, bind.requestCode);
		sa.receiveResult(bind.intent, Activity.RESULT_OK, null);
		assertEquals(R.drawable.tools_weibo_button_checked,
				shadowOf(a.findViewById(R.id.btn_tools_weibo).getBackground()).getCreatedFromResId());

		a.findViewById(R.id.btn_road_condition_publish).performClick();
		// Publishing finishes the screen only after the server has answered, so the test waits for
		// isFinishing before reading the result code.
		TestSupport.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, sa.getResultCode());

		// The box spans 0.1 degree on each side of 31.2, 121.5, so it holds this report. If no
		// record carries the typed text, rec stays null and the next line throws a
		// NullPointerException.
		JSONArray map = call("RoadCondition/getRoadConditionInfo/?user_id=" + me
				+ "&latitudeMin=31.1&latitudeMax=31.3&longitudeMin=121.4&longitudeMax=121.6").getJSONArray("records");
		JSONObject rec = null;
		for (int i = 0; i < map.length(); i++)
			if (map.getJSONObject(i).getString("status").equals("前方拥堵"))
				rec = map.getJSONObject(i);
		assertEquals(5, rec.getInt("level"));
		assertEquals(4, rec.getInt("DirectionId")); // south
		// Non-empty image and wave fields show that both the photo and the recording reached the
		// server with the report.
		assertFalse(rec.getString("image").isEmpty());
		assertFalse(rec.getString("wave").isEmpty());
	}

	/**
	 * Sends one reply in each mode the reply screen takes: from a map record, to a thanks, to a
	 * mail, and to a live car. Each reply must reach the server.
	 */
	@Test
	public void replyReachesTheServerInEachMode() throws Exception {
		int other = newUser();
		int me = signIn();
		int record = newRecord(other, false);
		call("User/addMail/?user_id=" + me + "&author_id=" + other + "&message=hello");
		// The newest news entry of the signed-in user is the mail just added, and its recordId is
		// what a mail reply targets.
		int mail = news(me).getJSONObject(0).getInt("recordId");

		// A CommentRecord holding only the other user's id is enough to open the thanks mode, and
		// a MessageInfo holding only the mail id opens the mail mode.
		CommentRecord thanks = new CommentRecord();
		thanks.userId = other;
		MessageInfo message = new MessageInfo();
		message.recordId = mail;
		call("Location/reportLocation?user_id=" + other + "&latitude=0&longitude=0"); // a live car on my map

		ReplyRoadConditionAcitvity a = replyFromMap(R.id.main_top_gallery, record);
		// Before replying, the look-info button must open the record's detail screen with its id
		// under record_id.
		a.findViewById(R.id.ib_talk_lookinfo).performClick();
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(RoadConditionInfoAcitivity.class.getName(), look.getComponent().getClassName());
		assertEquals(record, look.getIntExtra("record_id", 0));
		a.findViewById(R.id.ib_talk_pic).performClick();
		takePicture(a, 0);
		send(a, "comment");
		// The comment, sent with a picture attached, must be listed among the record's comments.
		assertTrue(call("RoadCondition/getComments/?record_id=" + record).toString().contains("comment"));

		send(reply("Thanks", thanks), "thanks back");
		send(reply("Message", message), "reply to mail");
		// The live-car gallery item is found by the user id of the car reported at 0, 0 above.
		a = replyFromMap(R.id.main_live_car_gallery, other);
		a.findViewById(R.id.ib_talk_voice).performClick();
		View record1 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rotateView1);
		// Two clicks record and then stop. No play step and no dialog come here, so the voice
		// stays attached to the reply.
		record1.performClick();
		record1.performClick();
		send(a, "hi car");
		// All three replies addressed to the other user must show in that user's news, together
		// with an .amr name after the recording made for the live-car reply.
		String inbox = news(other).toString();
		for (String text : Arrays.asList("thanks back", "reply to mail", "hi car"))
			assertTrue(text, inbox.contains(text));
		assertTrue(inbox.contains(".amr"));
	}

	@Test
	public void emptyReplyIsRefused() throws Exception {
		// The reply targets a fresh record of the signed-in user, and the text field is left empty
		// throughout.
		ReplyRoadConditionAcitvity a = replyFromMap(R.id.main_top_gallery, newRecord(signIn(), false));
		// a picture from a gallery whose provider gives no file path is not attached
		Robolectric.setupContentProvider(NoPathProvider.class, "gallery.example");
		a.findViewById(R.id.ib_talk_pic).performClick();
		// Item 1 of the picture dialog starts a picker for a result, and the answer points into
		// NoPathProvider's authority.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.example/images/1")));
		a.findViewById(R.id.btn_reply_commit).performClick();
		// With neither text nor an attached picture, the commit must show the content_null toast
		// and keep the screen open.
		assertEquals(a.getString(R.string.content_null), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void leavingTheReplyScreenFreesTheRecorderAndThePlayer() throws Exception {
		// An empty CommentRecord under the Thanks extra is enough to open the screen in thanks
		// mode without any backend data.
		ActivityController<ReplyRoadConditionAcitvity> c = Robolectric.buildActivity(ReplyRoadConditionAcitvity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReplyRoadConditionAcitvity.class)
						.putExtra("Thanks", new CommentRecord())).setup();
		c.get().findViewById(R.id.ib_talk_voice).performClick();
		View record = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rotateView1);
		record.performClick(); // record, stop, play, then record again
		record.performClick();
		record.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The player is read while it plays, before the next click, so the object checked after
		// destroy is the one that played.
		MediaPlayer player = ReflectionHelpers.getField(c.get(), "player");
		record.performClick();
		// Item 2 of the dialog raised by the fourth click starts recording again, which the
		// following check confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		MediaRecorder recorder = ReflectionHelpers.getField(c.get(), "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Pause, stop and destroy run in the order the system uses, and after them the live
		// recorder must be released and the player at END.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void thanksScreenOpenedWithoutNetworkLoadsOnPullToRefresh() throws Exception {
		int other = newUser();
		int me = signIn();
		// The other user thanks one new record of the signed-in user, so the thanks list has one
		// entry to load.
		call("RoadCondition/addRoadThanks/?user_id=" + other + "&record_id=" + newRecord(me, false));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Without an active network the screen shows the net_work_error toast at setup and loads
		// nothing. The saved network is restored before the pull.
		shadowOf(cm).setActiveNetworkInfo(null);
		UserThanksActivity a = Robolectric.buildActivity(UserThanksActivity.class).setup().get();
		assertEquals(a.getString(R.string.net_work_error), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		ListView list = a.findViewById(R.id.user_thanks_lstview);
		pullDown(list);
		// Loading happens only on the pull, and it ends when the adapter reports 2 entries for the
		// single thanks.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void thanksScreenShowsTheServersRefusal() throws Exception {
		TestSupport.prefs().edit().putString("uid", "0").commit(); // a user the server does not know
		Robolectric.buildActivity(UserThanksActivity.class).setup();
		// The server's message is shown as the toast text unchanged, so the test compares it
		// verbatim.
		TestSupport.waitFor(() -> "用户不存在!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void thanksListLoadsPagesRefreshesAndOpensMedia() throws Exception {
		int other = newUser();
		int me = signIn();
		// Eleven thanks are added, and only the last one's record is made with newRecord's flag
		// set.
		for (int i = 0; i < 11; i++)
			call("RoadCondition/addRoadThanks/?user_id=" + other + "&record_id=" + newRecord(me, i == 10));
		UserThanksActivity a = Robolectric.buildActivity(UserThanksActivity.class).setup().get();
		ListView list = a.findViewById(R.id.user_thanks_lstview);
		// The first load must settle at an adapter count of 12 before paging.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);

		loadMoreUntilTheEnd(list, 13); // 10 rows, then "load more"

		pullDown(list); // the list restarts
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 12); // "load more" is back

		// The row at position 1 is built directly from the adapter, and its image and sound views
		// must open and play.
		View row = list.getAdapter().getView(1, null, list);
		assertOpensAndPlays(a, row, R.id.iv_user_thanks_show_image, R.id.iv_user_thanks_show_sound);

		// Clicking that row must open the reply screen in thanks mode, aimed at the user who gave
		// the thanks.
		list.performItemClick(row, 1, 1);
		Intent answer = shadowOf(a).getNextStartedActivity();
		assertEquals(ReplyRoadConditionAcitvity.class.getName(), answer.getComponent().getClassName());
		assertEquals(other, ((CommentRecord) answer.getSerializableExtra("Thanks")).userId);
	}

	/**
	 * The extra's key, for example Thanks or Message, picks which reply mode the screen opens in.
	 */
	private static ReplyRoadConditionAcitvity reply(String key, Serializable target) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ReplyRoadConditionAcitvity.class).putExtra(key, target);
		return Robolectric.buildActivity(ReplyRoadConditionAcitvity.class, i).setup().get();
	}

	/**
	 * Types the text, commits, and requires the screen to finish with RESULT_OK. A reply that is
	 * refused leaves the test waiting in waitFor.
	 */
	private static void send(ReplyRoadConditionAcitvity a, String text) throws Exception {
		((EditText) a.findViewById(R.id.et_reply_road_content)).setText(text);
		a.findViewById(R.id.btn_reply_commit).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** Answers the picture dialog's item with the camera, which writes a picture where asked. */
	private static void takePicture(Activity a, int item) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT. A JPEG is written there before
		// RESULT_OK comes back with no data, as a camera returns it.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(new File(out.getPath()), jpeg());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Pulls the list down and releases it. */
	private static void pullDown(ListView list) {
		// All events share one timestamp. The pointer goes down at y 0, moves in 50-pixel steps to
		// 1500 over 30 moves, and lifts there.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 50; y <= 1500; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
	}

	/** A picture provider that gives a name but no file path. */
	public static class NoPathProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever projection is asked for, the cursor has the DISPLAY_NAME column alone, with
			// one row.
			MatrixCursor c = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			c.addRow(new Object[] { "1.jpg" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Down and up come at the same point and time, so the view sees a tap with no movement at x,
	 * y.
	 */
	private static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Returns the info array of the user's latest news, where mails and replies addressed to that
	 * user are listed.
	 */
	private static JSONArray news(int uid) throws Exception {
		return call("User/getLatestNews/?user_id=" + uid).getJSONArray("info");
	}
}
