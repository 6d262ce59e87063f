/*
 * Part of the stand-in for the app's backend and Sina Weibo's token service (see BackendServer):
 * every call the app makes, worked out from its callers, answered from what was sent before.
 * Users, locations, road reports (with their image and voice files), comments, thanks, mails and
 * replies, feedback and Weibo bindings are kept in memory. Lists are newest first, 10 a page, and
 * begin_id > 0 asks for the items older than that id.
 */
package backend;

import static backend.Json.obj;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Api {
	/** Base of the URLs given out for uploaded files and pictures (served by this same server). */
	static final String FILES = "http://api.roadshare.example";
	/** The release the update notice offers; older app versions are told to update. */
	static final String LATEST_VERSION = "1.0";
	static final int PAGE = 10;
	/** A car shows on others' maps while its last location is this recent. */
	static final long LIVE_MS = 30 * 60 * 1000L;

	static final class User {
		int id;
		String name;
		boolean sinaBound;
		Loc last;
		int newsSeen; // the newest message already announced by a location report
	}

	static final class Loc {
		int id;
		double lat, lon, latGg, lonGg, altitude;
		long time;
	}

	static final class Record {
		int id, level, direction, comments;
		User user;
		String type, roadName, reportDirection, text, image, thumb, wave;
		boolean deleted;
		double lat, lon;
		long time;
		Set<Integer> thankedBy = new LinkedHashSet<Integer>();
	}

	/** A comment on a record, a mail to a user, or a reply to one of those. */
	static final class Msg {
		int id;
		String text, image, thumb, wave;
		User from, to;
		Record record; // comment
		Msg parent; // reply
		long time;
	}

	static final class Thanks {
		int id;
		Record record;
		User from;
	}

	private int seq, userSeq, sinaSeq = 1000000;
	private final Map<Integer, User> users = new HashMap<Integer, User>();
	private final Map<String, User> byImei = new HashMap<String, User>();
	private final Map<Integer, Loc> locations = new HashMap<Integer, Loc>();
	private final List<Record> records = new ArrayList<Record>();
	private final List<Msg> msgs = new ArrayList<Msg>();
	private final List<Thanks> thanks = new ArrayList<Thanks>();
	private final List<String[]> feedback = new ArrayList<String[]>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> sinaUids = new HashMap<String, String>();
	private final Map<String, String> sinaTokens = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	synchronized Reply dispatch(Req r) throws IOException {
		String p = r.path;
		if (p.startsWith("/up/") || p.startsWith("/static/"))
			return file(p);
		if (p.startsWith("/oauth2/access_token"))
			return sinaToken(r);
		String[] seg = p.split("/");
		if (seg.length < 5 || !seg[1].equals("index.php") || !seg[2].equals("Mobile"))
			return new Reply(404, "text/plain", new byte[0]);
		Object out;
		switch (seg[3] + "/" + seg[4]) {
		case "User/register":
			out = register(r);
			break;
		case "Index/checkUpdate":
			out = update(r);
			break;
		case "Location/reportLocation":
			out = reportLocation(r);
			break;
		case "RoadCondition/getRoadConditionInfo":
			out = roadConditionInfo(r);
			break;
		case "RoadCondition/reportRoadCondition":
			out = reportRoadCondition(r);
			break;
		case "RoadCondition/getUserRoadCondtion":
			out = userRoadConditions(r);
			break;
		case "RoadCondition/unsetRoadCondtion":
			out = unsetRoadCondition(r);
			break;
		case "RoadCondition/getComments":
			out = comments(r);
			break;
		case "RoadCondition/addRoadThanks":
			out = addThanks(r);
			break;
		case "RoadCondition/addComment":
			out = addComment(r);
			break;
		case "User/addMail":
			out = addMail(r);
			break;
		case "User/replyNews":
			out = replyNews(r);
			break;
		case "User/getThanks":
			out = thanksList(r);
			break;
		case "User/getLatestNews":
			out = news(r);
			break;
		case "User/reportFeedback":
			out = reportFeedback(r);
			break;
		case "User/getUserInfo":
			out = userInfo(r);
			break;
		case "User/uploadSinaSecret":
			out = uploadSinaSecret(r);
			break;
		case "User/checkToken":
			out = checkToken(r);
			break;
		case "User/unsetSinaSecret":
			out = unsetSinaSecret(r);
			break;
		default:
			return new Reply(404, "text/plain", new byte[0]);
		}
		return Reply.json(200, out);
	}

	// ---- start screen ----

	/** Device registration: the same IMEI gets the same user back; no IMEI makes a new user. */
	private Object register(Req r) {
		String imei = r.get("mobile_imei");
		boolean known = !imei.isEmpty() && !imei.equals("null");
		User u = known ? byImei.get(imei) : null;
		if (u == null) {
			u = newUser(0);
			if (known)
				byImei.put(imei, u);
		}
		return obj("status", "success", "userId", u.id);
	}

	/** Update notice: shown to app versions older than LATEST_VERSION (ver is "android<name>"). */
	private Object update(Req r) {
		if (r.get("ver").replaceFirst("^android", "").compareTo(LATEST_VERSION) >= 0)
			return obj("status", "success", "isShown", 0);
		return obj("status", "success", "isShown", 1, "openUrl", FILES + "/download/android", "titleText", "发现新版本",
				"detailText", "新版本" + LATEST_VERSION + "已发布,请更新后使用。", "firstButtonText", "更新", "secondButtonText", "退出");
	}

	// ---- locations and the map ----

	private Object reportLocation(Req r) {
		Loc l = new Loc();
		l.id = ++seq;
		User u = user(r.get("user_id"));
		l.lat = num(r, "latitude");
		l.lon = num(r, "longitude");
		l.latGg = num(r, "latitude_gg");
		l.lonGg = num(r, "longitude_gg");
		l.altitude = num(r, "altitude");
		l.time = System.currentTimeMillis();
		locations.put(l.id, l);
		if (u != null)
			u.last = l;
		List<Object> roads = new ArrayList<Object>();
		for (String name : nearbyRoads(l.lat, l.lon))
			roads.add(obj("roadName", name));
		Map<String, Object> out = obj("status", "success", "locationRecordID", l.id, "nearbyRoads", roads,
				"speedLevel", speedLevel(num(r, "speed")), "barshow", String.format("附近有%d条路况", nearbyRecords(l.lat, l.lon)));
		int fresh = 0;
		for (Msg m : msgs)
			if (u != null && m.to == u && m.id > u.newsSeen) {
				fresh++;
				u.newsSeen = m.id;
			}
		if (fresh > 0)
			out.put("notification", obj("isShown", 1, "titleText", "新消息", "detailText",
					String.format("你有%d条新消息", fresh), "firstButtonText", "确定", "secondButtonText", "退出", "openUrl",
					FILES + "/index.php/Mobile/User/getLatestNews/?user_id=" + u.id));
		return out;
	}

	private int nearbyRecords(double lat, double lon) {
		int n = 0;
		for (Record rec : records)
			if (!rec.deleted && Math.abs(rec.lat - lat) < 0.01 && Math.abs(rec.lon - lon) < 0.01)
				n++;
		return n;
	}

	/** Road names reported within about a kilometre, newest first; else one named by the position. */
	private List<String> nearbyRoads(double lat, double lon) {
		Set<String> names = new LinkedHashSet<String>();
		for (int i = records.size() - 1; i >= 0 && names.size() < 5; i--) {
			Record rec = records.get(i);
			if (!rec.deleted && Math.abs(rec.lat - lat) < 0.01 && Math.abs(rec.lon - lon) < 0.01)
				names.add(rec.roadName);
		}
		if (names.isEmpty())
			names.add(String.format("%.3f,%.3f附近道路", lat, lon));
		return new ArrayList<String>(names);
	}

	/** Congestion level 1 (free) .. 5 (standing) from the speed in m/s. */
	private static int speedLevel(double speed) {
		double kmh = speed * 3.6;
		return kmh >= 40 ? 1 : kmh >= 30 ? 2 : kmh >= 20 ? 3 : kmh >= 10 ? 4 : 5;
	}

	/** The map: records and other users' cars inside latitudeMin/Max, longitudeMin/Max. */
	private Object roadConditionInfo(Req r) {
		User viewer = user(r.get("user_id"));
		double[] box = { num(r, "latitudeMin"), num(r, "latitudeMax"), num(r, "longitudeMin"), num(r, "longitudeMax") };
		List<Object> recs = new ArrayList<Object>();
		String talk = null; // the newest report with text in the area is read out
		for (int i = records.size() - 1; i >= 0; i--) {
			Record rec = records.get(i);
			if (!rec.deleted && inside(box, rec.lat, rec.lon)) {
				recs.add(record(rec));
				if (talk == null && !rec.text.isEmpty())
					talk = rec.roadName + " " + rec.text;
			}
		}
		List<Object> cars = new ArrayList<Object>();
		long now = System.currentTimeMillis();
		for (User u : users.values()) {
			Loc l = u.last;
			if (u != viewer && l != null && now - l.time < LIVE_MS && inside(box, l.lat, l.lon))
				cars.add(obj("userId", u.id, "name", u.name, "photo", photo(u), "level", level(u), "othericon",
						icon(u), "latitude", l.lat, "longitude", l.lon, "altitude", l.altitude, "latitudeGg", l.latGg,
						"longitudeGg", l.lonGg, "reportCount", reportCount(u), "thanksCount", thanksCount(u),
						"newsCount", newsCount(u)));
		}
		Map<String, Object> out = obj("status", "success", "records", recs, "live_car", cars);
		if (talk != null)
			out.put("talkshow", talk);
		return out;
	}

	private static boolean inside(double[] box, double lat, double lon) {
		return lat >= box[0] && lat <= box[1] && lon >= box[2] && lon <= box[3];
	}

	// ---- road reports ----

	/** Both report forms: the report screen's (location_id, level, heading) and the voice jam report. */
	private Object reportRoadCondition(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在,无法发布路况!");
		Record rec = new Record();
		rec.id = ++seq;
		rec.user = u;
		rec.type = r.get("type").isEmpty() ? "report" : r.get("type");
		rec.roadName = r.get("road_name");
		rec.reportDirection = r.get("report_direction");
		rec.text = r.get("report_comments");
		Loc l = locations.get((int) num(r, "location_id"));
		if (l != null) {
			rec.lat = l.lat;
			rec.lon = l.lon;
		} else {
			rec.lat = num(r, "latitude");
			rec.lon = num(r, "longitude");
		}
		rec.level = r.params.containsKey("level") ? (int) num(r, "level") : speedLevel(num(r, "speed"));
		if (r.params.containsKey("heading"))
			rec.direction = directionId(Math.toDegrees(num(r, "heading")) - 90);
		else
			rec.direction = directionId(num(r, "course"));
		rec.time = System.currentTimeMillis();
		String[] media = saveFiles(rec.id, r);
		rec.image = media[0];
		rec.thumb = media[1];
		rec.wave = media[2];
		if (rec.roadName.isEmpty())
			rec.roadName = nearbyRoads(rec.lat, rec.lon).get(0);
		records.add(rec);
		return obj("status", "success", "recordId", rec.id);
	}

	/** 16 compass steps of 22.5 degrees from a bearing in degrees. */
	private static int directionId(double deg) {
		double d = ((deg % 360) + 360) % 360;
		return (int) Math.round(d / 22.5) % 16;
	}

	private Object userRoadConditions(Req r) {
		User u = user(r.get("user_id"));
		int begin = (int) num(r, "begin_id");
		List<Object> info = new ArrayList<Object>();
		for (int i = records.size() - 1; i >= 0 && info.size() < PAGE; i--) {
			Record rec = records.get(i);
			if (rec.user == u && !rec.deleted && (begin <= 0 || rec.id < begin))
				info.add(record(rec));
		}
		return obj("status", "success", "info", info);
	}

	private Object unsetRoadCondition(Req r) {
		User u = user(r.get("user_id"));
		Record rec = findRecord(r.get("record_id"));
		if (rec == null)
			return error("路况不存在或已删除!");
		if (rec.user != u)
			return error("只能删除自己发布的路况!");
		rec.deleted = true;
		return obj("status", "success");
	}

	/** The record itself first (first page only), then its comments. */
	private Object comments(Req r) {
		Record rec = findRecord(r.get("record_id"));
		if (rec == null)
			return error("路况不存在或已删除!");
		int begin = (int) num(r, "begin_id");
		List<Object> info = new ArrayList<Object>();
		if (begin <= 0)
			info.add(record(rec));
		int n = 0;
		for (int i = msgs.size() - 1; i >= 0 && n < PAGE; i--) {
			Msg m = msgs.get(i);
			if (m.record == rec && (begin <= 0 || m.id < begin)) {
				info.add(msg(m));
				n++;
			}
		}
		return obj("status", "success", "info", info);
	}

	private Object addThanks(Req r) {
		User u = user(r.get("user_id"));
		Record rec = findRecord(r.get("record_id"));
		if (u == null)
			return failure("用户不存在,无法感谢!");
		if (rec == null)
			return failure("路况不存在或已删除!");
		if (!rec.thankedBy.add(u.id))
			return failure("您已经感谢过了");
		Thanks t = new Thanks();
		t.id = ++seq;
		t.record = rec;
		t.from = u;
		thanks.add(t);
		return obj("status", "success");
	}

	// ---- comments, mails, replies ----

	private Object addComment(Req r) {
		User u = user(r.get("user_id"));
		Record rec = findRecord(r.get("record_id"));
		if (u == null)
			return error("用户不存在!");
		if (rec == null)
			return error("路况不存在或已删除!");
		Msg m = newMsg(u, rec.user, r);
		if (m == null)
			return error("内容不能为空!");
		m.record = rec;
		rec.comments++;
		return obj("status", "success");
	}

	private Object addMail(Req r) {
		User to = user(r.get("user_id"));
		User from = user(r.get("author_id"));
		if (to == null || from == null)
			return error("用户不存在!");
		if (newMsg(from, to, r) == null)
			return error("内容不能为空!");
		return obj("status", "success");
	}

	/** A reply to a news item (comment, mail or reply), sent to that item's author. */
	private Object replyNews(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		int id = (int) num(r, "record_id");
		Msg parent = null;
		for (Msg m : msgs)
			if (m.id == id)
				parent = m;
		if (parent == null)
			return error("消息不存在!");
		Msg m = newMsg(u, parent.from, r);
		if (m == null)
			return error("内容不能为空!");
		m.parent = parent;
		return obj("status", "success");
	}

	private Msg newMsg(User from, User to, Req r) {
		String text = r.get("message");
		if (text.isEmpty() && !r.files.containsKey("image") && !r.files.containsKey("wave"))
			return null;
		Msg m = new Msg();
		m.id = ++seq;
		m.from = from;
		m.to = to;
		m.text = text;
		String[] media = saveFiles(m.id, r);
		m.image = media[0];
		m.thumb = media[1];
		m.wave = media[2];
		m.time = System.currentTimeMillis();
		msgs.add(m);
		return m;
	}

	/**
	 * Thanks on my records. The app pages by the thanked record's id (the only id the row carries),
	 * so rows are ordered by record, newest first, and a page never splits one record's thanks.
	 */
	private Object thanksList(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		int begin = (int) num(r, "begin_id");
		List<Thanks> mine = new ArrayList<Thanks>();
		for (Thanks t : thanks)
			if (t.record.user == u && !t.record.deleted && (begin <= 0 || t.record.id < begin))
				mine.add(t);
		mine.sort((a, b) -> a.record.id != b.record.id ? b.record.id - a.record.id : b.id - a.id);
		List<Object> info = new ArrayList<Object>();
		for (int i = 0; i < mine.size(); i++) {
			Thanks t = mine.get(i);
			if (i >= PAGE && t.record != mine.get(i - 1).record)
				break;
			info.add(obj("name", t.from.name, "photo", photo(t.from), "status", "感谢了你的路况", "authorId", t.from.id,
					"parent", record(t.record)));
		}
		return obj("status", "success", "info", info);
	}

	/** Comments on my records, replies to my messages and mails to me, each with what it answers. */
	private Object news(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		int begin = (int) num(r, "begin_id");
		List<Object> info = new ArrayList<Object>();
		for (int i = msgs.size() - 1; i >= 0 && info.size() < PAGE; i--) {
			Msg m = msgs.get(i);
			if (m.to != u || (begin > 0 && m.id >= begin))
				continue;
			Map<String, Object> item = msg(m);
			if (m.record != null)
				item.put("parent", record(m.record));
			else if (m.parent != null)
				item.put("parent", msg(m.parent));
			info.add(item);
		}
		return obj("status", "success", "info", info);
	}

	// ---- user centre, feedback, Weibo binding ----

	private Object reportFeedback(Req r) {
		String text = r.get("message").trim();
		if (text.isEmpty())
			return error("反馈内容不能为空!");
		feedback.add(new String[] { r.get("user_id"), text, time(System.currentTimeMillis()) });
		return obj("status", "success");
	}

	private Object userInfo(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		return obj("status", "success", "info", obj("userId", u.id, "name", u.name, "photo", photo(u), "myicon",
				icon(u), "level", level(u), "reportCount", reportCount(u), "thanksCount", thanksCount(u), "newsCount",
				newsCount(u)));
	}

	/** Binds the Weibo account whose token this stand-in's Sina service gave out. */
	private Object uploadSinaSecret(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		if (!r.get("second_id").equals(sinaTokens.get(r.get("sina_secret"))))
			return error("新浪微博授权无效!");
		u.sinaBound = true;
		return obj("status", "success");
	}

	private Object checkToken(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		return obj("status", "success", "binding", u.sinaBound ? "yes" : "no");
	}

	private Object unsetSinaSecret(Req r) {
		User u = user(r.get("user_id"));
		if (u == null)
			return error("用户不存在!");
		u.sinaBound = false;
		return obj("status", "success");
	}

	/** Sina's password grant: a token and the account's uid for any non-empty name and password. */
	private Reply sinaToken(Req r) {
		String name = r.get("username"), pass = r.get("password");
		if (name.isEmpty() || pass.isEmpty())
			return Reply.json(400, obj("error_code", 21325, "error_description", "username or password error."));
		String uid = sinaUids.get(name);
		if (uid == null) {
			uid = String.valueOf(++sinaSeq);
			sinaUids.put(name, uid);
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder("2.00");
		for (byte x : b)
			token.append(String.format("%02x", x));
		sinaTokens.put(token.toString(), uid);
		return Reply.json(200, obj("access_token", token.toString(), "expires_in", "157679999", "uid", uid));
	}

	// ---- shared pieces ----

	/** The user named by an id; ids this server has not seen yet (an earlier run's) are taken on. */
	private User user(String id) {
		int n;
		try {
			n = Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (n <= 0)
			return null;
		User u = users.get(n);
		return u != null ? u : newUser(n);
	}

	private User newUser(int id) {
		User u = new User();
		u.id = id > 0 ? id : ++userSeq;
		userSeq = Math.max(userSeq, u.id);
		u.name = "车友" + u.id;
		users.put(u.id, u);
		return u;
	}

	private Record findRecord(String id) {
		for (Record rec : records)
			if (String.valueOf(rec.id).equals(id.trim()))
				return rec.deleted ? null : rec;
		return null;
	}

	private int reportCount(User u) {
		int n = 0;
		for (Record rec : records)
			if (rec.user == u && !rec.deleted)
				n++;
		return n;
	}

	private int thanksCount(User u) {
		int n = 0;
		for (Thanks t : thanks)
			if (t.record.user == u)
				n++;
		return n;
	}

	private int newsCount(User u) {
		int n = 0;
		for (Msg m : msgs)
			if (m.to == u)
				n++;
		return n;
	}

	/** User level, a string as the app reads it: one level per five reports. */
	private String level(User u) {
		return String.valueOf(1 + reportCount(u) / 5);
	}

	private static String photo(User u) {
		return FILES + "/static/avatar/" + u.id + ".png";
	}

	private String icon(User u) {
		return FILES + "/static/level/" + level(u) + ".png";
	}

	/** A record as every parser reads it (R in the API notes). */
	private Map<String, Object> record(Record rec) {
		String status = !rec.text.isEmpty() ? rec.text
				: (rec.roadName + " " + rec.reportDirection).trim();
		return obj("recordId", rec.id, "type", rec.type, "level", rec.level, "photo", photo(rec.user), "name",
				rec.user.name, "thanksCount", rec.thankedBy.size(), "commentCount", rec.comments, "latitude", rec.lat,
				"longitude", rec.lon, "status", status, "DirectionId", rec.direction, "imageThumb", url(rec.thumb),
				"image", url(rec.image), "wave", url(rec.wave), "PinPicture", pin(rec), "addTime", time(rec.time));
	}

	/** A comment, mail or reply in the record shape (its own id as recordId). */
	private Map<String, Object> msg(Msg m) {
		return obj("recordId", m.id, "photo", photo(m.from), "name", m.from.name, "status", m.text,
				"authorId", m.from.id, "imageThumb", url(m.thumb), "image", url(m.image), "wave", url(m.wave),
				"addTime", time(m.time));
	}

	/** Levels 1..5 are green, cyan, yellow, orange, red; a report without a level but with voice is the voice pin. */
	private static String pin(Record rec) {
		String[] pins = { "pin_green.png", "pin_cyan.png", "pin_yellow.png", "pin_orange.png", "pin_red.png" };
		if (rec.level <= 0)
			return rec.wave != null ? "pin_voice.png" : pins[0];
		return pins[Math.min(rec.level, 5) - 1];
	}

	private String time(long t) {
		return timeFormat.format(new Date(t));
	}

	private static String url(String name) {
		return name == null ? "" : FILES + "/up/" + name;
	}

	private static double num(Req r, String name) {
		try {
			return Double.parseDouble(r.get(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> error(String text) {
		return obj("status", "error", "isShownAlert", 1, "alertTitle", "提示", "alertDetail", text, "barshow", text);
	}

	private static Map<String, Object> failure(String text) {
		return obj("status", "failure", "isShownAlert", 0, "barshow", text);
	}

	// ---- files ----

	/** Keeps the uploaded image (also given out as its thumbnail) and voice; returns their names or nulls. */
	private String[] saveFiles(int id, Req r) {
		String[] names = new String[3];
		byte[] image = r.files.get("image");
		if (image != null) {
			names[0] = id + ".jpg";
			names[1] = id + "_t.jpg";
			files.put(names[0], image);
			files.put(names[1], image);
		}
		byte[] wave = r.files.get("wave");
		if (wave != null) {
			names[2] = id + ".amr";
			files.put(names[2], wave);
		}
		return names;
	}

	/** An uploaded file, or for /static/ (avatars, level icons) a solid square coloured by its path. */
	private Reply file(String path) throws IOException {
		if (path.startsWith("/static/"))
			return new Reply(200, "image/png", png(path.hashCode() & 0xffffff));
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = files.get(name);
		if (body == null)
			return new Reply(404, "text/plain", new byte[0]);
		return new Reply(200, name.endsWith(".amr") ? "audio/amr" : "image/jpeg", body);
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[48 * 48];
		Arrays.fill(px, rgb);
		img.setRGB(0, 0, 48, 48, px, 0, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
