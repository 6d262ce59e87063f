/*
 * Robolectric tests drive three list screens against the backend that TestSupport starts: the
 * signed-in user's own reports, one report's detail with its comments, and the user's messages.
 * Each test seeds users, reports, comments and mail through TestSupport's HTTP helpers, builds the
 * activity, then polls with TestSupport.waitFor until the adapter count, a toast or a view state
 * matches. Adapter counts run higher than the seeded items because the list adds its own rows,
 * including the header that pull scrolls back to. Paging is covered by loading more until a fixed
 * count, then pulling to refresh back to the first page. The private helpers at the end tap, pull
 * and read views.
 */
package com.nordetia.me;

import static com.nordetia.me.TestSupport.assertOpensAndPlays;
import static com.nordetia.me.TestSupport.call;
import static com.nordetia.me.TestSupport.loadMoreUntilTheEnd;
import static com.nordetia.me.TestSupport.newRecord;
import static com.nordetia.me.TestSupport.newUser;
import static com.nordetia.me.TestSupport.post;
import static com.nordetia.me.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.ui.PublicRoadConditionActivity;
import com.nordetia.me.ui.ReplyRoadConditionAcitvity;
import com.nordetia.me.ui.RoadConditionInfoAcitivity;
import com.nordetia.me.ui.UserMessageActivity;
import com.nordetia.me.util.FileUtil;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

/** My reports, a report's detail and my messages against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	@Before
	public void setUp() {
		TestSupport.startBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a 500 ms duration and no preparation delay, so a clip started
		// in a test ends within the one-second idle at the clip check further down.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void myReportsLoadPageRefreshAndPlayMedia() throws Exception {
		// The first signIn gives a user with no reports, so the screen shows only its empty-list
		// toast, and pulling the empty list must still finish the refresh.
		signIn();
		PublicRoadConditionActivity empty = Robolectric.buildActivity(PublicRoadConditionActivity.class).setup().get();
		TestSupport.waitFor(() -> "您没有发布过路况!".equals(ShadowToast.getTextOfLatestToast()));
		assertRefreshCompletes(empty.findViewById(R.id.public_road_condition_listview));

		// A second signIn gives a fresh user. Only the eleventh of the eleven records carries
		// media, and row 1 is the one whose photo and clip are checked below.
		int me = signIn();
		for (int i = 0; i < 11; i++)
			newRecord(me, i == 10);
		PublicRoadConditionActivity a = Robolectric.buildActivity(PublicRoadConditionActivity.class).setup().get();
		ListView list = a.findViewById(R.id.public_road_condition_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		// Load-more taps continue until the adapter holds 13 rows, one more than the first page's
		// 12.
		loadMoreUntilTheEnd(list, 13);
		// Pulling reloads only the first page, so the count drops back to 12.
		pull(list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 12); // "load more" is back

		View row = list.getAdapter().getView(1, null, list);
		assertOpensAndPlays(a, row, R.id.iv_public_road_info_conditon_image, R.id.iv_public_road_info_conditon_sound);
		// A view counts as opened when a started activity was recorded. getNextStartedActivity
		// consumes that record, so the second tap must start nothing new.
		assertOpenedOnceForEachView(list, 1, R.id.iv_public_road_info_conditon_image,
				image -> shadowOf(a).getNextStartedActivity() != null);
	}

	@Test
	public void longPressDeletesOnlyWhenConfirmed() throws Exception {
		int me = signIn();
		newRecord(me, false);
		newRecord(me, false);
		PublicRoadConditionActivity a = Robolectric.buildActivity(PublicRoadConditionActivity.class).setup().get();
		ListView list = a.findViewById(R.id.public_road_condition_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		// Long-pressing row 1 asks for confirmation. Declining must leave both records on the
		// server, and confirming deletes one, so the list goes from 3 rows to 2 and the server
		// lists 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, call("RoadCondition/getUserRoadCondtion/?user_id=" + me).getJSONArray("info").length());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("删除成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, call("RoadCondition/getUserRoadCondtion/?user_id=" + me).getJSONArray("info").length());
	}

	@Test
	public void detailShowsTheReportThenItsCommentsPaged() throws Exception {
		// The report belongs to another user and carries media. The signed-in user thanks it once,
		// and its owner adds 11 comments, c0 to c10.
		int other = newUser();
		int record = newRecord(other, true);
		int me = signIn();
		call("RoadCondition/addRoadThanks/?user_id=" + me + "&record_id=" + record);
		for (int i = 0; i < 11; i++)
			comment(other, record, "c" + i, false);
		// The detail screen is reached the way a user gets there: from the map gallery's reply
		// screen, whose look-info button starts the activity whose intent is reused here.
		ReplyRoadConditionAcitvity reply = TestSupport.replyFromMap(R.id.main_top_gallery, record);
		reply.findViewById(R.id.ib_talk_lookinfo).performClick();
		RoadConditionInfoAcitivity a = Robolectric.buildActivity(RoadConditionInfoAcitivity.class,
				shadowOf(reply).getNextStartedActivity()).setup().get();
		ListView list = a.findViewById(R.id.road_condition_info_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 13);

		View first = list.getAdapter().getView(1, null, list);
		// Row 1 is the report itself, with its thanks count of 1 and comment count of 11. Row 2 is
		// the newest comment, c10.
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_thank_and_msg).getVisibility());
		assertEquals("1", text(first, R.id.tv_road_info_user_thanks_count));
		assertEquals("11", text(first, R.id.tv_road_info_user_comment_count));
		assertEquals("c10", text(list.getAdapter().getView(2, null, list), R.id.tv_road_info_user_content));
		// Once every comment is loaded the count is 14, and row 12 holds the oldest comment, c0.
		loadMoreUntilTheEnd(list, 14);
		assertEquals("c0", text(list.getAdapter().getView(12, null, list), R.id.tv_road_info_user_content));
		pull(list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 13); // "load more" is back
		assertOpensAndPlays(a, list.getAdapter().getView(1, null, list), R.id.iv_road_info_conditon_image,
				R.id.iv_road_info_conditon_sound);
	}

	@Test
	public void messagesShowEachReplyUnderMyMessage() throws Exception {
		signIn();
		UserMessageActivity empty = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		TestSupport.waitFor(() -> "您当前没有消息!".equals(ShadowToast.getTextOfLatestToast()));
		assertRefreshCompletes(empty.findViewById(R.id.user_message_listview));

		int other = newUser();
		// Ten plain mails plus one comment on the user's own report make 11 messages, shown as 12
		// rows.
		int me = signIn();
		for (int i = 0; i < 10; i++)
			call("User/addMail/?user_id=" + me + "&author_id=" + other + "&message=mail" + i);
		comment(other, newRecord(me, false), "on your report", false);
		UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.user_message_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);

		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the comment. It shows its parent block with the report's text "slow" above the
		// reply text. Row 2 is the newest plain mail, mail9, and its parent block is hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_parent_layout).getVisibility());
		assertEquals("slow", text(row, R.id.tv_user_message_content));
		assertEquals("on your report", text(row, R.id.tv_user_message_your_content));
		row = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.ll_parent_layout).getVisibility());
		assertEquals("mail9", text(row, R.id.tv_user_message_your_content));
		loadMoreUntilTheEnd(list, 13);
		pull(list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 12); // "load more" is back
	}

	@Test
	public void serverErrorsShowInsteadOfRowsOrEndlessLoading() throws Exception {
		int other = newUser();
		int me = signIn();
		for (int i = 0; i < 11; i++)
			call("User/addMail/?user_id=" + me + "&author_id=" + other + "&message=mail" + i);
		UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.user_message_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		// signed out meanwhile: the server answers the next page with its error
		TestSupport.prefs().edit().remove("uid").commit();
		View more = list.findViewById(R.id.ll_add_card_state_more);
		more.performClick();
		TestSupport.waitFor(() -> "用户不存在!".equals(ShadowToast.getTextOfLatestToast()));
		// After the error toast, the load-more row must be tappable again and its spinner hidden,
		// rather than loading forever.
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.ll_loading_progressbar).getVisibility());
		ShadowToast.reset();
		// A new screen that fails on its first load shows the same toast and must have closed its
		// progress dialog.
		Robolectric.buildActivity(UserMessageActivity.class).setup();
		TestSupport.waitFor(() -> "用户不存在!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a report deleted while its detail shows, then before it opens
		me = signIn();
		int record = newRecord(me, false);
		for (int i = 0; i < 11; i++)
			comment(other, record, "c" + i, false);
		Intent detail = new Intent(a, RoadConditionInfoAcitivity.class).putExtra("record_id", record);
		ListView comments = Robolectric.buildActivity(RoadConditionInfoAcitivity.class, detail).setup().get()
				.findViewById(R.id.road_condition_info_listview);
		TestSupport.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 13);
		// The report is deleted while its detail is open. The next comment page then fails with
		// the error toast, and the load-more row is restored.
		call("RoadCondition/unsetRoadCondtion/?user_id=" + me + "&record_id=" + record);
		View moreComments = comments.findViewById(R.id.ll_add_card_state_more);
		moreComments.performClick();
		TestSupport.waitFor(() -> "错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, moreComments.getVisibility());
		assertEquals(View.GONE, comments.findViewById(R.id.ll_loading_progressbar).getVisibility());
		ShadowToast.reset();
		// Opening the detail of the deleted report shows the error and never sets an adapter.
		RoadConditionInfoAcitivity d = Robolectric.buildActivity(RoadConditionInfoAcitivity.class, detail).setup().get();
		TestSupport.waitFor(() -> "错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) d.findViewById(R.id.road_condition_info_listview)).getAdapter());
	}

	@Test
	public void messagePhotosOpenAndClipsPlayInBothParts() throws Exception {
		int other = newUser();
		int me = signIn();
		// The other user comments with media on the user's own report, which also has media. The
		// single message row therefore has an image and a clip in both its top and bottom parts.
		comment(other, newRecord(me, true), "look", true);
		UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.user_message_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		View row = list.getAdapter().getView(1, null, list);
		assertOpensAndPlays(a, row, R.id.iv_user_message_show_image, R.id.iv_user_message_show_sound);
		assertOpensAndPlays(a, row, R.id.iv_user_message_bottom_image, R.id.iv_user_message_bottom_sound);
		// The predicate checks whether the clip view's background is the play drawable right after
		// the tap. It then idles the main looper for one second so the 500 ms clip ends before the
		// next tap.
		assertOpenedOnceForEachView(list, 1, R.id.iv_user_message_bottom_sound, clip -> {
			boolean played = shadowOf(clip.getBackground()).getCreatedFromResId() == R.drawable.voice_msg_button_play;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the clip plays to its end
			return played;
		});
	}

	@Test
	public void messageRowOpensTheReplyScreen() throws Exception {
		int other = newUser();
		int me = signIn();
		call("User/addMail/?user_id=" + me + "&author_id=" + other + "&message=hello");
		UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.user_message_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// Tapping a message must open the reply screen with the message as a serializable extra.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent answer = shadowOf(a).getNextStartedActivity();
		assertEquals(ReplyRoadConditionAcitvity.class.getName(), answer.getComponent().getClassName());
		MessageInfo message = (MessageInfo) answer.getSerializableExtra("Message");
		assertEquals("hello", message.replyContent);
		ReplyRoadConditionAcitvity reply = Robolectric.buildActivity(ReplyRoadConditionAcitvity.class, answer).setup()
				.get();
		// When the reply screen is opened from a message, it hides its look-info button.
		assertEquals(View.GONE, reply.findViewById(R.id.ib_talk_lookinfo).getVisibility());
	}

	/**
	 * A new row for the position whose view with this id has an identity hash code with a top byte below two, as about
	 * one view in 64 has. With the cache emptied before each tap, its photo or clip comes from the server twice: the
	 * first download opens or plays it, the later one only shows the view again.
	 */
	private static void assertOpenedOnceForEachView(ListView list, int position, int id, Predicate<View> opened)
			throws Exception {
		// View does not override hashCode, so each rebuilt row gives new identity hashes. The loop
		// retries until the view's top byte is 0 or 1. For example, 0x01ABCDEF shifts to 1 and is
		// kept, while 0x7F000000 shifts to 127 and is rebuilt.
		View row;
		do
			row = list.getAdapter().getView(position, null, list);
		while ((row.findViewById(id).hashCode() >>> 24) >= 2);
		View view = row.findViewById(id);
		// Two passes: the first tap must open, the second must not. Emptying the cache before each
		// pass forces a download every time.
		for (boolean first : new boolean[] { true, false }) {
			for (File f : FileUtil.getCacheDirectory().listFiles())
				f.delete();
			view.performClick();
			// The helper waits for the view to become visible again, which ends the tap's
			// download, before checking the predicate.
			TestSupport.waitFor(() -> view.getVisibility() == View.VISIBLE);
			assertEquals(first, opened.test(view));
		}
	}

	/** Scrolls the list to its top (the header row), then pulls it down and releases it. */
	private static void pull(ListView list) {
		// The large negative scroll reaches the top from any depth.
		list.scrollListBy(-10000);
		long t = SystemClock.uptimeMillis();
		// Down at y 0, then moves to 300, 600 and 900, then up at 900. All events share the same
		// timestamp.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 300; y <= 900; y += 300)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** Pulling an empty list still closes the refresh header. */
	private static void assertRefreshCompletes(ListView list) throws Exception {
		pull(list);
		TextView tips = list.findViewById(R.id.head_tipsTextView);
		// Passes once the header's tip text reaches the loaded state after the pull.
		TestSupport.waitFor(() -> "已经加载完毕".equals(tips.getText().toString()));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void comment(int uid, int record, String text, boolean media) throws Exception {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", String.valueOf(uid)));
		params.add(new BasicNameValuePair("record_id", String.valueOf(record)));
		params.add(new BasicNameValuePair("message", text));
		// The comment is posted through TestSupport.post, with media when asked, and the server's
		// reply must contain success.
		assertTrue(post("RoadCondition/addComment/", params, media).contains("success"));
	}
}
