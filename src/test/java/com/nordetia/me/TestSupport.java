package com.nordetia.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.ui.MainActivity;
import com.nordetia.me.ui.ReplyRoadConditionAcitvity;
import com.nordetia.me.util.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Shared by the tests: the backend stand-in, waiting for the app's background threads, and seeding the server. */
public final class TestSupport {
	public static final String API = "http://api.roadshare.example/index.php/Mobile/";

	private TestSupport() {
	}

	public static void startBackend() {
		backend.BackendServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds (the app's threads post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call()))
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}

	/** A new user, stored as the signed-in one. */
	public static int signIn() throws Exception {
		int uid = newUser();
		prefs().edit().putString("uid", String.valueOf(uid)).commit();
		return uid;
	}

	public static int newUser() throws Exception {
		return call("User/register/?mobile_imei=").getInt("userId");
	}

	/** A report by uid with the text "slow", optionally with a picture and a voice clip. */
	public static int newRecord(int uid, boolean media) throws Exception {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", String.valueOf(uid)));
		params.add(new BasicNameValuePair("level", "3"));
		params.add(new BasicNameValuePair("report_comments", "slow"));
		return new JSONObject(post("RoadCondition/reportRoadCondition/", params, media)).getInt("recordId");
	}

	public static String post(String path, ArrayList<BasicNameValuePair> params, boolean media) throws Exception {
		ArrayList<BasicNameValuePair> files = new ArrayList<BasicNameValuePair>();
		if (media) {
			File dir = RuntimeEnvironment.getApplication().getCacheDir();
			files.add(new BasicNameValuePair("image", write(new File(dir, "r.jpg"), jpeg())));
			files.add(new BasicNameValuePair("wave", write(new File(dir, "r.amr"), new byte[] { 3, 4 })));
		}
		return AppUtils.httpPostMultipart(API + path, files, params);
	}

	public static JSONObject call(String path) throws Exception {
		return new JSONObject(AppUtils.httpGet(API + path));
	}

	public static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	public static String write(File f, byte[] data) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f.getAbsolutePath();
	}

	/** Taps "load more" until the footer goes, checking the count after the first tap. */
	public static void loadMoreUntilTheEnd(ListView list, int countAfterFirst) throws Exception {
		View more = list.findViewById(R.id.ll_add_card_state_more);
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == countAfterFirst);
		more.performClick();
		waitFor(() -> list.getFooterViewsCount() == 0);
	}

	/** Tapping the row's photo opens a viewer; tapping its clip plays it. */
	public static void assertOpensAndPlays(Activity a, View row, int image, int sound) throws Exception {
		row.findViewById(image).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		View clip = row.findViewById(sound);
		clip.performClick();
		waitFor(() -> clip.getBackground() != null
				&& shadowOf(clip.getBackground()).getCreatedFromResId() == R.drawable.voice_msg_button_play);
	}

	/**
	 * The signed-in user's map at 0,0 (where newRecord puts reports), as the start screen hands it over: a tap on the
	 * item of the gallery that holds the report or the driver with this id builds the reply screen that the tap starts.
	 */
	public static ReplyRoadConditionAcitvity replyFromMap(int gallery, int id) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// a device whose music volume is not at zero (the map screen raises it step by step)
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("uid", prefs().getString("uid", null))).setup();
		Gallery g = map.get().findViewById(gallery);
		waitFor(() -> g.getAdapter() != null);
		int i = 0;
		while (id != (g.getItemAtPosition(i) instanceof LiveCar ? ((LiveCar) g.getItemAtPosition(i)).userId
				: ((MapTopItem) g.getItemAtPosition(i)).recordId))
			i++;
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		Intent reply = shadowOf(map.get()).getNextStartedActivity();
		assertEquals(ReplyRoadConditionAcitvity.class.getName(), reply.getComponent().getClassName());
		map.pause().stop().destroy();
		return Robolectric.buildActivity(ReplyRoadConditionAcitvity.class, reply).setup().get();
	}
}
