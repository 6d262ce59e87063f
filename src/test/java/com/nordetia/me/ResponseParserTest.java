/*
 * Pins how ResponseParser turns JSON answers into model objects: which JSON field lands in which
 * member, when the alert fields are read, and that records of type ask are left out. The record
 * builder gives each field its own letter plus the id, so one joined string shows at once which
 * field went where. Each parser is fed the same error and failure bodies to show that a failed
 * answer still comes back as one item carrying the alert.
 */
package com.nordetia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.model.ConditionInfo;
import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.model.PhotoRecord;
import com.nordetia.me.model.RecordResult;
import com.nordetia.me.parser.AccessToken;
import com.nordetia.me.parser.ResponseParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parser rules the map, list, report and user jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	/**
	 * Every string field is a letter followed by the id, so id 1 gives photo p1, name n1 and
	 * imageThumb t1. PinPicture and DirectionId are the same in every record.
	 */
	private static String record(int id, String type) {
		return "{\"type\":\"" + type + "\",\"recordId\":" + id + ",\"photo\":\"p" + id + "\",\"name\":\"n" + id
				+ "\",\"status\":\"s" + id + "\",\"imageThumb\":\"t" + id + "\",\"image\":\"i" + id
				+ "\",\"wave\":\"w" + id + "\",\"PinPicture\":\"pin_red.png\",\"DirectionId\":3,\"addTime\":\"a" + id + "\"}";
	}

	@Test
	public void successEnvelopeFillsNotificationRecordsAndCarsAndDropsAsk() throws Exception {
		RecordResult r = ResponseParser.parseRecordResult("{\"status\":\"success\",\"barshow\":\"bar\",\"talkshow\":\"talk\","
				+ "\"notification\":{\"isShown\":1,\"openUrl\":\"http://u\",\"titleText\":\"T\",\"detailText\":\"D\","
				+ "\"firstButtonText\":\"更新\",\"secondButtonText\":\"退出\"},"
				+ "\"records\":[" + record(1, "report") + "," + record(2, "ask") + "," + record(3, "voice") + "],"
				+ "\"live_car\":[{\"name\":\"car\",\"photo\":\"h\",\"userId\":7,\"reportCount\":5,\"thanksCount\":2},"
				+ "{\"name\":\"anon\",\"reportCount\":3}]}");
		assertTrue(r.isSuccess());
		assertEquals("bar", r.toastMessage);
		assertEquals("talk", r.announcement);
		assertEquals(1, r.isShown);
		assertEquals("http://u", r.openUrl);
		assertEquals("T", r.titleText);
		assertEquals("D", r.detailText);
		assertEquals("更新", r.firstButton);
		assertEquals("退出", r.secondButton);

		// Of the three records, id 2 is of type ask and is absent, leaving 1 and 3 in their JSON
		// order.
		assertEquals(2, r.topItems.size());
		MapTopItem first = r.topItems.get(0);
		assertEquals(1, first.recordId);
		assertEquals(3, r.topItems.get(1).recordId);
		// The joined string shows the renames: status becomes text, imageThumb becomes photoUrl,
		// image becomes photoCacheKey, wave becomes voiceUrl, and PinPicture becomes pinImage.
		assertEquals("p1|n1|s1|t1|i1|w1|pin_red.png|3|a1", first.photo + "|" + first.userName + "|" + first.text + "|"
				+ first.photoUrl + "|" + first.photoCacheKey + "|" + first.voiceUrl + "|" + first.pinImage + "|"
				+ first.direction + "|" + first.addTime);

		// reportCount becomes publishCount and photo becomes headUrl. The second car has only a
		// name and a count and still parses.
		LiveCar car = r.liveCars.get(0);
		assertEquals("car|h|7|5|2", car.userName + "|" + car.headUrl + "|" + car.userId + "|" + car.publishCount + "|"
				+ car.thanksCount);
		assertEquals(3, r.liveCars.get(1).publishCount);

		// the notification text is read only when isShown is above zero
		r = ResponseParser.parseRecordResult("{\"status\":\"success\",\"notification\":{\"isShown\":0,\"titleText\":\"T\"},"
				+ "\"records\":[],\"live_car\":[]}");
		assertNull(r.titleText);
		// With both records and live_car empty, the result counts as empty.
		assertTrue(r.isEmpty());
	}

	@Test
	public void errorAndFailureEnvelopesCarryTheAlert() throws Exception {
		// The string closes the status value and then adds the alert fields, so each loop pass
		// yields a full body for its status.
		String alert = "\",\"isShownAlert\":1,\"alertTitle\":\"AT\",\"alertDetail\":\"AD\"}";
		for (String status : new String[] { "error", "failure" }) {
			String body = "{\"status\":\"" + status + alert;
			RecordResult r = ResponseParser.parseRecordResult(body);
			assertFalse(r.isSuccess());
			assertEquals("AT", r.title);
			assertEquals("AD", r.message);

			// The list parsers do not return an empty list for a failure. They return one item
			// that carries it, and parseRecordList takes a null key here.
			MapTopItem item = (MapTopItem) ResponseParser.parseRecordList(body, null).get(0);
			assertFalse(item.isSuccess());
			assertEquals("AD", ((PhotoRecord) ResponseParser.parsePhotoRecords(body).get(0)).message);
			assertFalse(((CommentRecord) ResponseParser.parseCommentList(body).get(0)).isSuccess());
			assertFalse(((MessageInfo) ResponseParser.parseReplyList(body).get(0)).isSuccess());
			assertFalse(ResponseParser.parseLocation(body).isSuccess());
			// parseUserInfo copies the alert title as well.
			assertEquals("AT", ResponseParser.parseUserInfo(body).title);
		}
		// an alert that is not to be shown still marks the answer as failed
		assertFalse(ResponseParser.parseRecordResult("{\"status\":\"error\",\"isShownAlert\":0}").isSuccess());
		// without isShownAlert there is no alert object at all
		assertNull(ResponseParser.parseRecordResult("{\"status\":\"error\"}"));
	}

	@Test
	public void locationAnswerOpensTheReportScreen() throws Exception {
		ConditionInfo info = ResponseParser.parseLocation("{\"status\":\"success\",\"locationRecordID\":42,"
				+ "\"nearbyRoads\":[{\"roadName\":\"Ring Road\"},{\"roadName\":\"Other\"}],\"speedLevel\":2}");
		// count comes out above zero for a body with two nearby roads, and roadName is taken from
		// the first of them.
		assertTrue(info.count > 0);
		assertEquals(42, info.locationRecordId);
		assertEquals("Ring Road", info.roadName);
		assertEquals(2, info.conditionLevel);
		// An empty body gives null instead of a failed ConditionInfo.
		assertNull(ResponseParser.parseLocation(""));
	}

	@Test
	public void listsMapTheirGroupsAndSkipAsk() throws Exception {
		// With the key info, the ask record is skipped and only the report record, id 2, remains.
		ArrayList list = ResponseParser.parseRecordList("{\"status\":\"success\",\"info\":[" + record(1, "ask") + ","
				+ record(2, "report") + "]}", "info");
		assertEquals(1, list.size());
		assertEquals(2, ((MapTopItem) list.get(0)).recordId);

		CommentRecord thanks = (CommentRecord) ResponseParser.parseCommentList("{\"status\":\"success\",\"info\":[{"
				+ "\"name\":\"who\",\"authorId\":9,\"status\":\"thx\",\"parent\":{\"recordId\":4,\"photo\":\"mine\","
				+ "\"name\":\"me\",\"status\":\"my text\",\"image\":\"img\",\"wave\":\"v\"}}]}").get(0);
		// The parent object fills the members about the thanked record: its recordId becomes id,
		// its name becomes yourName, its status becomes yourContent, and image and wave become the
		// image and sound URLs.
		assertEquals("who|9|thx|4|me|my text|img|v", thanks.userName + "|" + thanks.userId + "|" + thanks.content + "|"
				+ thanks.id + "|" + thanks.yourName + "|" + thanks.yourContent + "|" + thanks.imageUrl + "|" + thanks.soundUrl);

		ArrayList replies = ResponseParser.parseReplyList("{\"status\":\"success\",\"info\":["
				+ "{\"name\":\"r\",\"status\":\"re\",\"recordId\":8,\"parent\":{\"recordId\":4,\"photo\":\"mine\","
				+ "\"name\":\"me\",\"status\":\"my text\"}},{\"name\":\"r2\",\"recordId\":9}]}");
		MessageInfo withParent = (MessageInfo) replies.get(0);
		assertTrue(withParent.hasParent);
		// The reply's own fields fill the reply members, while nickname and content come from the
		// parent. An entry with no parent leaves hasParent false.
		assertEquals("r|re|8|me|my text", withParent.replyName + "|" + withParent.replyContent + "|" + withParent.recordId
				+ "|" + withParent.nickname + "|" + withParent.content);
		assertFalse(((MessageInfo) replies.get(1)).hasParent);
	}

	@Test
	public void tokenWithoutExpiryIsValid() {
		// The JSON has no expiry field, yet the token counts as valid, and the uid is read back as
		// a string.
		AccessToken token = new AccessToken("{\"access_token\":\"t\",\"uid\":\"5\"}");
		assertTrue(token.isValid());
		assertEquals("5", token.getUid());
	}
}
