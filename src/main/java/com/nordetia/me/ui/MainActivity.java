/*
 * Map screen of the app: onCreate centres the map on the start position from the intent, wires the
 * galleries, popups and three location sources, requests the roads in a one-degree box and
 * schedules a refresh every 30 seconds. The static helpers take the activity as an argument, which
 * lets the listener, task and thread classes built with it call them; showResult parses an answer
 * into roadInfo, rebuilds the marker overlay, notifies both adapters and redraws the map. Voice
 * clips are recorded to temp AMR files and played through the one shared player, and onDestroy
 * tears all of this down.
 */
package com.nordetia.me.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.iflytek.speech.SynthesizerPlayer;
import com.nordetia.me.BaseActivity;
import com.nordetia.me.NordetiaBMapApplication;
import com.nordetia.me.R;
import com.nordetia.me.config.AppConfig;
import com.nordetia.me.model.AdConfig;
import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.RecordResult;
import com.nordetia.me.parser.ResponseParser;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.FileUtil;
import com.nordetia.me.widget.MyGallery;
import com.nordetia.me.widget.RotateView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;

/**
 * The map screen: road reports and live cars around the user, as markers and in two galleries.
 * Request codes: 0 the report screen, 1000 weibo binding.
 */
public class MainActivity extends MapActivity implements AdapterView.OnItemClickListener {

	private NordetiaBMapApplication app;
	Handler handler;
	/**
	 * Latest parsed map answer; starts as an empty RecordResult in onCreate, is replaced by
	 * showResult, and gives refreshUi its announcement.
	 */
	RecordResult roadInfo;
	RecordResult pendingInfo;
	MapTopAdapter roadAdapter;
	LiveCarAdapter liveCarAdapter;
	MapView mapView;
	MyGallery topGallery;
	MyGallery liveCarGallery;
	private MapOverlay mapOverlay;

	/**
	 * startRecording refuses to record while this is null.
	 */
	Location currentLocation;
	Location gpsLocation;
	double latitude;
	double longitude;
	/**
	 * Sent next to the raw position by publish as latitude_adjust and longitude_adjust.
	 */
	double latitudeAdjust;
	double longitudeAdjust;
	/**
	 * The query box: one degree around the start position at first, used by the road queries and
	 * by isRoadMode.
	 */
	double queryMinLatitude;
	double queryMinLongitude;
	double queryMaxLatitude;
	double queryMaxLongitude;
	/**
	 * A second box, queried only by refreshAlerts.
	 */
	double minLatitude;
	double maxLatitude;
	double minLongitude;
	double maxLongitude;

	String userId;
	String versionName;
	boolean autoRefresh;
	boolean isRefreshing;
	int mapRefreshState;
	private Timer timer;

	/**
	 * 0 before any recording, 1 once startRecording has started the recorder, 2 after
	 * uploadRecording marks the clip as sent.
	 */
	int recordState;
	RotateView rotateView;
	PopupWindow recordPopup;
	private PopupWindow menuPopup;
	TextView recordHint;
	File recordFile;
	private MediaRecorder mediaRecorder;
	/**
	 * The single player for clips on this screen; resetPlayer releases it and nulls it before each
	 * new clip and in onDestroy.
	 */
	MediaPlayer player;

	SharedPreferences prefs;
	/**
	 * "1" when bound, otherwise "0"; it picks the weibo check icon in the record popup.
	 */
	String weiboBound = "0";
	View weiboCheck;
	Dialog updateDialog;
	String reportType;
	private ProgressDialog progressDialog;

	int screenWidth;
	int screenHeight;
	int displayWidth;
	int maxVolume;
	AudioManager audioManager;
	String speechText;
	private SynthesizerPlayer synthesizerPlayer;
	private LocationUpdateListener locationListener;
	private GpsLocationListener gpsListener;
	private LocationClient locationClient;

	/** The live car last chosen in the gallery. */
	static LiveCar selectedLiveCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (NordetiaBMapApplication) getApplication();
		// The map manager is started and bound to this MapActivity before setContentView inflates
		// the MapView.
		app.mapManager.start();
		super.initMapActivity(app.mapManager);
		setContentView(R.layout.main);
		mapView = (MapView) findViewById(R.id.main_mapview);
		topGallery = (MyGallery) findViewById(R.id.main_top_gallery);
		liveCarGallery = (MyGallery) findViewById(R.id.main_live_car_gallery);
		findViewById(R.id.main_btn_user).setOnClickListener(new ActionClickListener(this));

		Intent intent = getIntent();
		// Missing extras default to 0, so the map centres on 0,0 and the first box spans -1 to 1
		// on both axes.
		latitude = intent.getDoubleExtra("Latitude", 0);
		longitude = intent.getDoubleExtra("Longitude", 0);
		// May be null, in which case the road queries carry user_id=null.
		userId = intent.getStringExtra("uid");
		// The first query box reaches one degree around the start position, as after a fix.
		queryMinLatitude = latitude - 1.0;
		queryMaxLatitude = latitude + 1.0;
		queryMinLongitude = longitude - 1.0;
		queryMaxLongitude = longitude + 1.0;

		prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// A missing key reads as no; yes in any letter case counts as bound.
		if (prefs.getString("bindSina", "no").equalsIgnoreCase("yes")) {
			weiboBound = "1";
		}
		try {
			// If the lookup fails versionName stays null and the URLs carry ver=androidnull.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		displayWidth = screenWidth;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		progressDialog = BaseActivity.createLoadingDialog(this);

		handler = new MainHandler(this);
		// Empty lists rather than null until the first answer arrives.
		roadInfo = new RecordResult();
		roadAdapter = new MapTopAdapter(this, this);
		liveCarAdapter = new LiveCarAdapter(this);
		topGallery.setOnItemSelectedListener(new ListItemSelectedListener(this));
		liveCarGallery.setOnItemSelectedListener(new MarkerSelectedListener(this));
		topGallery.setOnItemClickListener(this);
		liveCarGallery.setOnItemClickListener(this);

		// GeoPoint takes integer microdegrees: 30.5 degrees becomes 30500000, and the cast drops
		// any further fraction.
		GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		mapView.getController().setZoom(15);
		mapView.getController().setCenter(point);
		mapView.regMapViewListener(app.mapManager, new MapMoveListener(this));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View recordView = inflater.inflate(R.layout.pop_main_record, null);
		recordPopup = new PopupWindow(recordView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rotateView = (RotateView) recordView.findViewById(R.id.main_record_rotate);
		recordHint = (TextView) recordView.findViewById(R.id.main_record_hint);
		weiboCheck = recordView.findViewById(R.id.main_record_weibo);
		weiboCheck.setBackgroundResource(weiboBound.equals("1") ? R.drawable.checked : R.drawable.unchecked_weibo);
		weiboCheck.setOnClickListener(new WeiboBindClickListener(this));
		rotateView.setOnClickListener(new PopupConfirmClickListener(this, recordPopup));

		View menuView = inflater.inflate(R.layout.pop_main_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuView.findViewById(R.id.main_menu_messages).setOnClickListener(new MessageClickListener(this, menuPopup));
		// One jam listener serves both the menu's jam item and the record popup's record-again
		// button.
		TrafficJamClickListener jamListener = new TrafficJamClickListener(this, menuPopup);
		menuView.findViewById(R.id.main_menu_jam).setOnClickListener(jamListener);
		recordView.findViewById(R.id.main_record_again).setOnClickListener(jamListener);

		synthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(this, "appid=YOUR_IFLYTEK_APPID");

		locationListener = new LocationUpdateListener(this);
		// Three location sources are registered: the map manager's, the platform GPS provider
		// every 1000 ms with no minimum distance, and a LocationClient; onDestroy removes each of
		// them.
		app.mapManager.getLocationManager().requestLocationUpdates(locationListener);
		gpsListener = new GpsLocationListener(this);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Wrapped because the platform throws when the GPS provider is absent or location
		// permission is missing; the other sources still run.
		try {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new LocationReceiver(this));
		locationClient.start();

		AdConfig update = (AdConfig) intent.getSerializableExtra("update");
		// Only shown when the launching intent carries an AdConfig under update; its title, text
		// and button labels come from that object.
		if (update != null) {
			updateDialog = new AlertDialog.Builder(this).setTitle(update.titleText).setMessage(update.detailText)
					.setPositiveButton(update.firstButton, new OpenLinkClickListener(this, update))
					.setNegativeButton(update.secondButton, new DismissClickListener(this)).create();
			updateDialog.show();
		}

		// The first load goes through VolumeMapLoadTask; later reloads use MapDataLoadTask or
		// ListLoadThread.
		new VolumeMapLoadTask(this).execute(new String[] { roadUrl(queryMinLatitude, queryMaxLatitude, queryMinLongitude, queryMaxLongitude) });
		timer = new Timer();
		// First run after 30 s, then every 30 s on the timer's own thread, until onDestroy cancels
		// it.
		timer.schedule(new RefreshTimerTask(this), 30000, 30000);
		AppUtils.addActivity(this);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/** The getRoadConditionInfo query for a box, as MapMoveListener writes it. */
	final String roadUrl(double minLat, double maxLat, double minLng, double maxLng) {
		// Doubles use Java's default formatting, so 30.5 is written 30.5 but 0.0005 becomes
		// 5.0E-4; a null userId or versionName is written as null.
		return "http://m.roadinfo.example/index.php/Mobile/RoadCondition/getRoadConditionInfo/?user_id=" + userId
				+ "&latitudeMin=" + minLat + "&latitudeMax=" + maxLat + "&longitudeMin=" + minLng + "&longitudeMax="
				+ maxLng + "&src=" + AppConfig.sourceName + "&ver=android" + versionName + "&os=android" + Build.VERSION.RELEASE;
	}

	/** A tap on a report's item comments on it; on a live car's item, messages its driver. */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, ReplyRoadConditionAcitvity.class);
		// topGallery items go under userInfo and anything else under LiveCar; the item must be
		// Serializable or the cast throws ClassCastException.
		intent.putExtra(parent == topGallery ? "userInfo" : "LiveCar", (Serializable) parent.getItemAtPosition(position));
		startActivity(intent);
	}

	/** Shows the menu popup (messages, traffic jam). */
	public void showMenu(View v) {
		menuPopup.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
	}

	/** Publishes a detailed report: the road is looked up from the position first. */
	public void publish(View v) {
		reportType = "report";
		StringBuilder url = AppUtils.buildRequestUrl("https://m.carapp.example/index.php/Mobile/Location/reportLocation", this);
		// Both the raw and the adjusted position are sent, plus a timestamp, after the base
		// parameters from buildRequestUrl.
		url.append("&latitude=").append(latitude).append("&longitude=").append(longitude);
		url.append("&latitude_adjust=").append(latitudeAdjust).append("&longitude_adjust=").append(longitudeAdjust);
		url.append("&timestamp=").append(AppUtils.getTimestamp());
		new RoadInfoPublishTask(this).execute(new String[] { url.toString() });
	}

	/** Reloads the roads around the user and recentres the map. */
	void requestRoadConditions() {
		new MapDataLoadTask(this).execute(new String[] { roadUrl(queryMinLatitude, queryMaxLatitude, queryMinLongitude, queryMaxLongitude) });
	}

	final void stopRecording() {
		rotateView.stopSpinning();
		// mediaRecorder is nulled after release, so a second call, as from onDestroy, only stops
		// the spinner.
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/** The jam report is sent with the current fix (ReportRoadConditionTask), so none is recorded before one. */
	static void startRecording(MainActivity a) {
		if (a.currentLocation == null) {
			AppUtils.showToast(a, "\u65e0\u6cd5\u786e\u5b9a\u60a8\u7684\u4f4d\u7f6e,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
			return;
		}
		try {
			a.rotateView.setBackgroundResource(R.drawable.record_button_start);
			a.rotateView.startSpinning();
			// A fresh temp file in the app cache directory for each recording, with the nordetia_
			// prefix and .amr suffix; recordFile keeps its path for later use.
			a.recordFile = File.createTempFile("nordetia_", ".amr", FileUtil.getCacheDirectory());
			a.mediaRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, output format, encoder, output file, then
			// prepare and start; another order throws IllegalStateException.
			a.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			a.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			a.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			a.mediaRecorder.setOutputFile(a.recordFile.getAbsolutePath());
			a.mediaRecorder.prepare();
			a.mediaRecorder.start();
			// Set only after start succeeds; after an IOException recordState keeps its earlier
			// value.
			a.recordState = 1;
			if (!a.recordPopup.isShowing()) {
				a.recordPopup.showAtLocation(a.mapView, Gravity.CENTER, 0, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The upload itself is ReportRoadConditionTask's; this only marks the clip as sent. */
	static void uploadRecording(MainActivity a) {
		a.recordState = 2;
		a.rotateView.setBackgroundResource(R.drawable.record_button_play);
	}

	static void showProgressDialog(MainActivity a) {
		a.progressDialog.show();
	}

	static void dismissProgressDialog(MainActivity a) {
		a.progressDialog.dismiss();
	}

	static void openUserCenter(MainActivity a) {
		a.startActivity(new Intent(a, UserCenterActivity.class));
	}

	/** Rebuilds the markers from the road data, in place of the previous overlay. */
	static void updateRoadInfo(MainActivity a, RecordResult result) {
		GeoPoint center = new GeoPoint((int) (a.latitude * 1E6), (int) (a.longitude * 1E6));
		MapOverlay overlay = new MapOverlay(a.getResources().getDrawable(R.drawable.my_location), a, result, center,
				a.topGallery, a.liveCarGallery, a.mapView);
		// The new overlay is built first, then swapped for the old one; on the first call
		// mapOverlay is null and the remove finds nothing.
		a.mapView.getOverlays().remove(a.mapOverlay);
		a.mapView.getOverlays().add(overlay);
		a.mapOverlay = overlay;
	}

	static void updateRoadMarkers(MainActivity a, RecordResult result) {
		// Same as updateRoadInfo; updateMapMarkers and refreshMap below only ask the map to
		// redraw.
		updateRoadInfo(a, result);
	}

	static void updateMapMarkers(MainActivity a) {
		a.mapView.invalidate();
	}

	static void refreshMap(MainActivity a) {
		a.mapView.invalidate();
	}

	/** Road mode: the map centre lies in the box around the user's last fix. */
	static boolean isRoadMode(MainActivity a) {
		GeoPoint center = a.mapView.getMapCenter();
		// Microdegrees back to degrees. With a start latitude of 30.5 the box spans 29.5 to 31.5
		// inclusive, so a centre at 31.0 is in road mode and one at 32.0 is not.
		double lat = center.getLatitudeE6() / 1E6;
		double lng = center.getLongitudeE6() / 1E6;
		return lat >= a.queryMinLatitude && lat <= a.queryMaxLatitude && lng >= a.queryMinLongitude
				&& lng <= a.queryMaxLongitude;
	}

	static void refreshRoadConditions(MainActivity a) {
		// Runs on a plain thread given the activity and the URL, which is built here on the
		// calling thread.
		new ListLoadThread(a, a.roadUrl(a.queryMinLatitude, a.queryMaxLatitude, a.queryMinLongitude, a.queryMaxLongitude)).start();
	}

	static void refreshLiveCars(MainActivity a) {
		// Live cars come with the roads in the same answer.
		refreshRoadConditions(a);
	}

	static void refreshAlerts(MainActivity a) {
		// Queries the second box, minLatitude to maxLongitude, rather than the query box.
		new ListLoadThread(a, a.roadUrl(a.minLatitude, a.maxLatitude, a.minLongitude, a.maxLongitude)).start();
	}

	static void showResult(MainActivity a, String json) {
		try {
			// A null result or an exception leaves roadInfo, the overlay and both adapters as they
			// were; views are changed here, so this belongs on the main thread.
			RecordResult result = ResponseParser.parseRecordResult(json);
			if (result != null) {
				a.roadInfo = result;
				updateRoadInfo(a, result);
				a.roadAdapter.notifyDataSetChanged();
				a.liveCarAdapter.notifyDataSetChanged();
				a.mapView.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** After the first load: speaks the announcement, or the welcome text without one. */
	static void refreshUi(MainActivity a) {
		if (!TextUtils.isEmpty(a.roadInfo.announcement)) {
			a.speechText = a.roadInfo.announcement;
		}
		a.synthesizerPlayer.playText(a.speechText, null, new SpeechPlayerListener(a));
	}

	static void resetPlayer(MainActivity a) {
		// release alone frees a playing player; nulling it lets resetPlayer run any number of
		// times.
		if (a.player != null) {
			a.player.release();
		}
		a.player = null;
	}

	/** Plays a downloaded voice clip; the icon shows playing until PlaybackCompletionListener. */
	static void playVoice(MainActivity a, File file, ImageView view) {
		if (file != null && file.exists()) {
			// The earlier clip is released before the new one is created, so starting a clip stops
			// any other; a failed create toasts and leaves the icon unchanged.
			try {
				resetPlayer(a);
				a.player = MediaPlayer.create(a, Uri.fromFile(file));
				if (a.player != null) {
					view.setBackgroundResource(R.drawable.voice_msg_button_play);
					a.player.setOnCompletionListener(new PlaybackCompletionListener(a, view));
					a.player.start();
				} else {
					AppUtils.showToast(a, "\u62b1\u6b49...\u5f53\u524d\u58f0\u97f3\u65e0\u6cd5\u64ad\u653e...");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for both request codes.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 0) {
			requestRoadConditions();
		} else if (requestCode == 1000) {
			// Counts as bound for this screen only; no preference is written here.
			weiboBound = "1";
			weiboCheck.setBackgroundResource(R.drawable.checked);
		}
	}

	@Override
	protected void onPause() {
		// Map manager work stops while the screen is in the background and starts again in
		// onResume.
		app.mapManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		app.mapManager.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The timer goes first so no refresh is scheduled during teardown; then the three location
		// sources from onCreate, speech, recording and playback, and last the dialogs and popups,
		// which would leak their windows if left open.
		timer.cancel();
		app.mapManager.getLocationManager().removeUpdates(locationListener);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
		locationClient.stop();
		synthesizerPlayer.cancel();
		stopRecording();
		resetPlayer(this);
		progressDialog.dismiss();
		recordPopup.dismiss();
		menuPopup.dismiss();
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		super.onDestroy();
	}
}
