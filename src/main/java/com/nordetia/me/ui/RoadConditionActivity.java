/*
 * Builds a road-condition report screen on a Baidu MapView centred on coordinates from the
 * launching intent. It shows a compass label derived from a bearing and lets the user attach one
 * photo, one voice recording and typed text before publish() hands the activity to
 * RoadConditionReportTask. Photo work runs through photoPath1, photoPath2 and photoState: camera
 * or gallery intents are launched, and onActivityResult completes them by request code. Recording
 * runs through recordState (0 idle, 1 recording, 2 recorded) in onRecordButtonClick, with one
 * MediaRecorder and one MediaPlayer shared across methods and released in onDestroy. The package's
 * listener classes call back into the package-private members, which onCreate must first bind to
 * views and to the ConditionInfo.
 */
package com.nordetia.me.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.nordetia.me.BMapInitListener;
import com.nordetia.me.NordetiaBMapApplication;
import com.nordetia.me.R;
import com.nordetia.me.config.AppConfig;
import com.nordetia.me.model.ConditionInfo;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.FileUtil;
import com.nordetia.me.widget.CompassForView;
import com.nordetia.me.widget.ConditionButton;
import com.nordetia.me.widget.FloatCallback;
import com.nordetia.me.widget.IndexListener;
import com.nordetia.me.widget.ResizeLayout;
import com.nordetia.me.widget.RotateView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * onCreate registers this activity as listener on both the condition button and the compass view;
 * onValue receives bearings and onIndexChanged receives the chosen condition level.
 */
public class RoadConditionActivity extends MapActivity implements FloatCallback,
		IndexListener {

	/**
	 * Holds the application-wide map manager; onPause stops it and onResume fetches the
	 * application again and restarts it.
	 */
	private NordetiaBMapApplication app;
	MapView mapView;

	private ConditionButton conditionButton;
	private ImageButton voiceButton;
    RotateView rotateView;
	TextView statusText;
	
	ImageButton picButton;
	EditText contentEdit;
	ImageButton textButton;
	private ImageButton weiboButton;
	private ResizeLayout resizeLayout;

	/**
	 * Deserialized from the intent in onCreate; onIndexChanged writes its level and
	 * updateDirection reads its road name.
	 */
	ConditionInfo condition;
	private boolean weiboBound = false;
	CompassForView compassView;
	
	/**
	 * photoPath1 holds the first photo (request codes 0 and 1), photoPath2 the replacement (codes
	 * 2 and 3); removePhoto and previewPhoto use photoPath1 whenever it is non-empty. Both survive
	 * recreation through onSaveInstanceState.
	 */
	String photoPath1;
	String photoPath2;
	/**
	 * recordFile is the temp .amr written by startRecording; deleteRecordings deletes it together
	 * with playbackFile.
	 */
	File recordFile;
    File playbackFile;

    /**
     * Only an exact 720x1280 screen gets 72px thumbnails and the 310 popup offset; other sizes
     * fall back to smaller values.
     */
    private int screenWidth;
	private int screenHeight;
	private InputMethodManager inputMethodManager;
	
    String direction;
    String comments;

    /**
     * Radian form of the +90-offset compass rotation, set in onValue and onCreate.
     */
    double bearingRadians;
    
    /**
     * photoState is 0 with no photo and 1 once a thumbnail is shown; picClick picks the dialog
     * from it. recordState is 0 idle, 1 recording, 2 recorded. inputMode is 1 while the compass
     * shows and 2 while the text editor shows.
     */
    int photoState = -1;
    int recordState = -1;
    int inputMode = 1;
    boolean keepRecording = false;
    ProgressDialog progressDialog;
    private SharedPreferences prefs;
    PopupWindow recordPopup;
    String userId;


    private MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;
    boolean isRecording = false;
    boolean isPlayingBack = false;
    private int spareCounter = 0;
    /**
     * String mirror of weiboBound, "1" or "0", kept in step by toggleWeibo and onCreate.
     */
    String weiboFlag = "0";

    Handler handler = new RoadConditionHandler(this);
    ArrayList attachments = new ArrayList();

    /**
     * One completion listener is shared by both playback methods, so a finished clip is handled
     * the same way whichever file played.
     */
    MediaPlayer.OnCompletionListener playbackListener = new RoadConditionPlayCompletionListener(this);

	/**
	 * The stop icon is set before the file check, so a missing file changes only the icon. An idle
	 * player is released and rebuilt rather than restarted; a playing one only raises a toast.
	 * mediaPlayer is shared with playRecordFile, so playback of either file blocks the other.
	 */
	void playPlaybackFile() {
		rotateView.setBackgroundResource(R.drawable.record_button_stop);
		if (playbackFile != null && playbackFile.exists()) {
			isRecording = false;
			isPlayingBack = true;
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(this, Uri.fromFile(playbackFile));
				mediaPlayer.setOnCompletionListener(playbackListener);
				mediaPlayer.start();
			} else if (!mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = MediaPlayer.create(this, Uri.fromFile(playbackFile));
				mediaPlayer.setOnCompletionListener(playbackListener);
				mediaPlayer.start();
			} else {
				Toast.makeText(this, "正在播放...", Toast.LENGTH_LONG).show();
			}
		}
	}

	// Request codes: 0/1 fill photoPath1, 2/3 fill photoPath2.
	void takePhoto() {
		// photoPath1 gets the full target path before launch, a 14-digit timestamp name in
		// NordetiaCache, so result code 0 can build its thumbnail from it. The directory is
		// created because the camera writes straight to that file. Two shots in the same second
		// get the same name.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoPath1 = Environment.getExternalStorageDirectory().toString() + "/NordetiaCache/";
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File dir = new File(photoPath1);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File photoFile = new File(photoPath1, fileName);
		photoPath1 = photoPath1 + fileName;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, 0);
	}

	/**
	 * The returned content URI is resolved to a file path in onActivityResult case 1.
	 */
	void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	/**
	 * Picks photoPath1 if non-empty, else photoPath2, and deletes that file only when photoState
	 * is 0 or 2. It then returns to the no-photo state and restores the empty button image.
	 */
	void removePhoto() {
		File file = new File(photoPath1 != null && photoPath1.length() > 0 ? photoPath1 : photoPath2);
		if (file.exists() && (photoState == 0 || photoState == 2)) {
			file.delete();
		}
		photoPath1 = null;
		photoPath2 = null;
		photoState = 0;
		picButton.setImageBitmap(null);
		picButton.setBackgroundResource(R.drawable.tools_pic_button);
	}

	void previewPhoto() {
		AppUtils.openImage(photoPath1 != null && photoPath1.length() > 0 ? photoPath1 : photoPath2, this);
	}

	/**
	 * Same as takePhoto, but the path goes into photoPath2 with code 2; photoPath1 stays intact
	 * until a successful result, so a cancelled retake keeps the old photo.
	 */
	void retakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoPath2 = Environment.getExternalStorageDirectory().toString() + "/NordetiaCache/";
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File dir = new File(photoPath2);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File photoFile = new File(photoPath2, fileName);
		photoPath2 = photoPath2 + fileName;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, 2);
	}

	void pickReplacementPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 3);
	}

    /**
     * recordFile is checked first and playbackFile only when recordFile is null. An existing file
     * lights the voice button and leaves recordState alone; a null or missing file resets to idle
     * state 0 with default icons.
     */
    final void refreshRecordState() {
    	if (recordFile == null) {
            if (playbackFile == null) {
                rotateView.setBackgroundResource(R.drawable.record_button);
                voiceButton.setBackgroundResource(R.drawable.tools_voice_button);
                recordState = 0;
            } else if (playbackFile.exists()) {
                voiceButton.setBackgroundResource(R.drawable.tools_voice_button_f);
            } else {
                rotateView.setBackgroundResource(R.drawable.record_button);
                voiceButton.setBackgroundResource(R.drawable.tools_voice_button);
                recordState = 0;
            }
        } else if (recordFile.exists()) {
			voiceButton.setBackgroundResource(R.drawable.tools_voice_button_f); 
		} else {
			rotateView.setBackgroundResource(R.drawable.record_button);
			voiceButton.setBackgroundResource(R.drawable.tools_voice_button);
			recordState = 0;
		}
    }
    
	/**
	 * Maps degrees to eight labels: 10-degree windows around 270, 0, 90 and 180, plus the spans
	 * between. For example 270 gives the first label and 300 the second. Any value of 355 or more,
	 * or 5 or less, including negatives and values above 360, gets the third label, so every real
	 * input sets direction.
	 */
	private void updateDirection(double bearing) {
		if (bearing <= 275 && bearing >= 265) {
			direction = "南向北";

		} else if (bearing > 275 && bearing < 355) {
			direction = "东北方向";

		} else if (bearing <= 5 || bearing >= 355) {
			direction = "西向东";

		} else if (bearing > 5 && bearing < 85) {
			direction = "东南方向";

		} else if (bearing >= 85 && bearing <= 95) {
			direction = "北向南";
		} else if (bearing > 95 && bearing < 175) {

			direction = "西南方向";
		} else if (bearing >= 175 && bearing <= 185) {
			direction = "东向西";
		} else if (bearing > 185 && bearing < 275) {

			direction = "西北方向";
		}
		compassView.setLabels(condition.roadName, direction);
	}

	/**
	 * The hover-mask background sits behind the thumbnail bitmap to frame it.
	 */
	private void showPicture(Bitmap bitmap) {
		picButton.setBackgroundResource(R.drawable.tools_button_pic_mask_hover);
		picButton.setImageBitmap(bitmap);
	}

	/**
	 * Resets only the flag; the keyboard, editor and compass visibility are left as they are.
	 */
	void resetInputMode() {
		inputMode = 1;
	}

	private void toggleWeibo() {
		this.weiboBound = !this.weiboBound;
		if (this.weiboBound) {
			weiboFlag= "1";
			this.weiboButton.setBackgroundResource(R.drawable.tools_weibo_button_checked);
		} else {
			weiboFlag = "0";
			this.weiboButton.setBackgroundResource(R.drawable.tools_weibo_button);
		}
	}

	/**
	 * Flag 0 opens the recording menu, handled by RoadConditionDeleteDialogListener. Flag 1 is the
	 * no-photo picture dialog and flag 2 the existing-photo one; both go to showPictureDialog.
	 */
	final void showOperateDialog(int flag) {
		switch (flag) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(RoadConditionActivity.this);
			builder.setTitle(R.string.record_operate);
			builder.setItems(R.array.record_item,
					new RoadConditionDeleteDialogListener(this));
			builder.create();
			builder.show();
			break;
		case 1:
			showPictureDialog(flag);
			break;
		case 2:
			showPictureDialog(flag);
			break;
		}
	}

	private void deletePhoto() {
		// photoPath1 is null after an earlier replacement. The retake flows (2 and 3) call
		// this before reusing photoPath2.
		File file = new File(photoPath1 != null ? photoPath1 : "");
		if (file.exists()&& (photoState == 0|| photoState == 2)) {
			file.delete();
		}
		photoPath1 = null;
	}

	/**
	 * Flag 1 pairs picture_item with RoadConditionPictureDialogListener; any other flag pairs
	 * picture_operate_item with RoadConditionMenuListener.
	 */
	private void showPictureDialog(int flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.picture_operate);
		if (flag == 1)
			builder.setItems(R.array.picture_item, new RoadConditionPictureDialogListener(this));
		else {
			builder.setItems(R.array.picture_operate_item, new RoadConditionMenuListener(this));
		}
		builder.create();
		builder.show();
	}

	/**
	 * recordState becomes 1 only after start() succeeds. An IOException undoes the take: the
	 * spinner stops, the recorder is released and the recording is dropped.
	 */
	final void startRecording() {
		try {
			// With no mounted SD card only a toast appears; no state or icon changes.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "请检查您的SD卡!", Toast.LENGTH_LONG).show();
			} else {
				rotateView.setBackgroundResource(R.drawable.record_button_start);
				rotateView.startSpinning();
				isPlayingBack = false;
				isRecording = true;
				// The temp file is created before the recorder is configured so its path can be
				// handed to setOutputFile. Source, format, encoder, output, prepare, start is the
				// order MediaRecorder requires.
				recordFile = File.createTempFile("nordetia_", ".amr", FileUtil.getCacheDirectory());
				if (mediaRecorder == null) {
					mediaRecorder = new MediaRecorder();
				}
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
				mediaRecorder.prepare();
				mediaRecorder.start();
				recordState = 1;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			rotateView.stopSpinning();
			isRecording = false;
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
			// Besides deleting files, this returns recordState to 0 and resets the button icon.
			deleteRecordings();
			statusText.setText(R.string.welcome_to_talk);
		}
	}

	/**
	 * The recorder is released and nulled so the next startRecording builds a fresh one.
	 */
	final void stopRecording() {
		rotateView.stopSpinning();
		recordState = 2;
		isRecording = false;
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		rotateView.setBackgroundResource(R.drawable.record_button_play);
	}

	void showProgress() {
		progressDialog.show();
	}

	/**
	 * hide() keeps the dialog for reuse; only onDestroy dismisses it.
	 */
	void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	/**
	 * A file reference is nulled only if its file existed; a stale reference to a missing file
	 * stays set, and refreshRecordState treats it as no recording.
	 */
	void deleteRecordings() {
		recordState = 0;
		rotateView.setBackgroundResource(R.drawable.record_button);
		if (recordFile != null && recordFile.exists()) {
			recordFile.delete();
			recordFile = null;
		}
		if (playbackFile != null && playbackFile.exists()) {
			playbackFile.delete();
			playbackFile = null;
		}
	}

	/**
	 * State 0 starts a take. State 1 stops it, refreshes icons and closes the popup. State 2
	 * offers the recording menu. Any other value, such as the initial -1, does nothing.
	 */
	void onRecordButtonClick() {
		if (recordState == 0) {
			statusText.setText(R.string.stop_record);
			startRecording();
		} else {
			switch (recordState) {
			case 1:
				statusText.setText(R.string.has_record);
				stopRecording();
				refreshRecordState();
				recordPopup.dismiss();
				break;
			case 2:
				showOperateDialog(0);
				break;
			}
		}
	}

	/**
	 * Twin of playPlaybackFile for recordFile, with the same rebuild-when-idle and toast-when-busy
	 * rules.
	 */
	void playRecordFile() {
		rotateView.setBackgroundResource(R.drawable.record_button_stop);
		if (recordFile != null && recordFile.exists()) {
			isRecording = false;
			isPlayingBack = true;
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(this, Uri.fromFile(recordFile));
				mediaPlayer.setOnCompletionListener(playbackListener);
				mediaPlayer.start();
			} else if (!mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = MediaPlayer.create(this, Uri.fromFile(recordFile));
				mediaPlayer.setOnCompletionListener(playbackListener);
				mediaPlayer.start();
			} else {
				Toast.makeText(this, "正在播放...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Bearings arrive with a +90 offset; above 450 they wrap by 360. For example 470 becomes 110,
	 * and 110 - 90 = 20 falls in the fourth label's span. Exactly 450 is not wrapped and gives
	 * 360, the third label.
	 */
	@Override
	public final void onValue(float bearing) {
		if (bearing > 450) bearing = bearing - 450 + 90;
		bearingRadians = Math.toRadians(bearing);
		updateDirection(bearing-90);
	}

	/**
	 * Writes into the same ConditionInfo whose level onCreate used to preselect the button.
	 */
	@Override
	public final void onIndexChanged(int level) {
		this.condition.conditionLevel = level;
	}

	public void cancel(View view) {
		finish();
	}

	/**
	 * Switches between the compass and the text editor. toggleSoftInput flips the keyboard either
	 * way; on entry the editor takes focus and showSoftInput asks for the keyboard on it.
	 */
	public void clickEditText(View view) {
		if (inputMode == 2) {
			inputMode = 1;
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			textButton.setBackgroundResource(R.drawable.tools_text_button);
			contentEdit.setVisibility(View.GONE);
			compassView.setVisibility(View.VISIBLE);

		} else {
			inputMode = 2;
			textButton.setBackgroundResource(R.drawable.text_bg_top);
			this.contentEdit.setVisibility(View.VISIBLE);
			this.contentEdit.setFocusable(true);
			this.contentEdit.requestFocus();
			this.contentEdit.setFocusableInTouchMode(true);
			this.inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			this.inputMethodManager.showSoftInput(contentEdit,InputMethodManager.SHOW_IMPLICIT);
			compassView.setVisibility(View.GONE);
		}
	}

	/**
	 * MapActivity requires this; false because no route is drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 0 to 3 and 1000 are handled; any other code, or a non-OK result except for
		// code 0, leaves state unchanged.
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				Uri selectedImageUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Resolves the content URI to a filesystem path through the DATA column. The
				// method assumes the query returns a row; a provider without that column gives no
				// path, and the picture is not attached.
				Cursor cursor = getContentResolver().query(selectedImageUri,filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath == null)
					break;
				this.photoPath1 = picturePath;
				Bitmap bitmap = null;
				// For example a 1080x1920 screen gets the 48px thumbnail, since only exact
				// 720x1280 gets 72.
				if (screenWidth == 720 && screenHeight == 1280)
					bitmap = AppUtils.roundedThumbnail(photoPath1, 72, 72);
					else bitmap = AppUtils.roundedThumbnail(photoPath1, 48, 48);
				
				showPicture(bitmap);
				photoState = 1;
			}
			break;
		case 0:// 拍照结果
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = null;
				if (screenWidth == 720 && screenHeight == 1280)
					bitmap = AppUtils.roundedThumbnail(photoPath1, 72, 72);
					else bitmap = AppUtils.roundedThumbnail(photoPath1, 48, 48);
				showPicture(bitmap);
				photoState = 1;
			} else {
				// No shot was taken, so the path set before launch names no file.
				photoPath1 = null;
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// Clearing photoPath1 here makes photoPath2 the path that removePhoto and
				// previewPhoto pick.
				deletePhoto();
				Bitmap bitmap = null;
				if (screenWidth == 720 && screenHeight == 1280)
					bitmap = AppUtils.roundedThumbnail(photoPath2, 72, 72);
				else
					bitmap = AppUtils.roundedThumbnail(photoPath2, 48, 48);
				showPicture(bitmap);
				photoState = 1;
			}
			break;

		case 3:// 从相册得到结果更新
			if (resultCode == RESULT_OK) {

				Uri selectedImageUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImageUri,filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath == null)
					break;
				// The old photo is discarded only after the new path resolved, so a failed lookup
				// keeps the current attachment.
				deletePhoto();
				photoPath2 = picturePath;
				Bitmap bitmap=null;
				if(screenWidth==720 && screenHeight==1280)
				    bitmap = AppUtils.roundedThumbnail(picturePath,72,72);
				else
					bitmap = AppUtils.roundedThumbnail(picturePath,48,48);
				showPicture(bitmap);
				photoState = 1;
			}
			break;
			
			// Returning OK from the bind screen flips the weibo flag just as a tap would.
			case 1000:
				if (resultCode == RESULT_OK) {
					toggleWeibo();
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the two photo paths are restored; onCreate still resets photoState and recordState
		// to 0 below.
		if (savedInstanceState != null) {
			this.photoPath1 = savedInstanceState.getString("photoPath1");
			this.photoPath2 = savedInstanceState.getString("photoPath2");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.road_condition3_1);

		// Not cancellable by back or outside touch, so only hideProgress or onDestroy closes it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("Please wait while loading...");
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.conditionButton = (ConditionButton) findViewById(R.id.condition_Button);
		this.mapView = (MapView) findViewById(R.id.road_condition_mapview);
		this.contentEdit = (EditText) findViewById(R.id.et_content);
		
		this.compassView = (CompassForView) findViewById(R.id.cv_compass_view);
		this.voiceButton = (ImageButton) findViewById(R.id.btn_tools_voice);
		this.picButton = (ImageButton) findViewById(R.id.btn_tools_pic);
		this.weiboButton = (ImageButton) findViewById(R.id.btn_tools_weibo);
		this.textButton = (ImageButton) findViewById(R.id.btn_tools_text);
		this.resizeLayout = (ResizeLayout) findViewById(R.id.res_layout);
		
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup is inflated once and reused by every voiceMessageClick; statusText and
		// rotateView live inside it, so they work before it is first shown.
		View popupWindowView = layoutInflater.inflate(R.layout.pop_record_windows_road_condition, null);
		PopupWindow recordPopup = new PopupWindow(popupWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		recordPopup.setFocusable(true);
		recordPopup.setTouchable(true);
		recordPopup.setOutsideTouchable(false);
		
		ImageView closeButton = (ImageView) popupWindowView.findViewById(R.id.iv_close_pop_record_btn);
		this.statusText = (TextView) popupWindowView.findViewById(R.id.textView1);
		
		closeButton.setOnClickListener(new RoadConditionPopupClickListener(this, recordPopup));
		
		this.rotateView = (RotateView) popupWindowView.findViewById(R.id.rotateView1);
		
		if (recordState == 2) {
            this.rotateView.setBackgroundResource(R.drawable.record_button_play);
        }
		
		rotateView.setOnClickListener(new RoadConditionRecordClickListener(this));
		
		this.recordPopup = recordPopup;
		conditionButton.setListener(this);
		compassView.setListener(this);
		
		this.contentEdit.setOnFocusChangeListener(new RoadConditionFocusListener(this));
		this.resizeLayout.setOnResizeListener(new RoadConditionResizeListener(this));

		app = (NordetiaBMapApplication) getApplication();
		
		// One map manager is created per application and shared; init runs only when none exists
		// yet.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", new BMapInitListener());
		}

		app.mapManager.start();
		super.initMapActivity(app.mapManager);
		
		Intent intent = getIntent();
		// Missing extras default to -1. Coordinates become micro-degrees, so latitude 31.2 gives
		// 31200000.
		double lat = intent.getDoubleExtra("Latitude", -1);
		double lng = intent.getDoubleExtra("Longitude", -1);

		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		mapView.setTraffic(false);
		mapView.getController().setZoom(15);
		mapView.getController().setCenter(point);

		mapView.setOnTouchListener(new RoadConditionTouchBlocker(this));

		// The intent must carry a ConditionInfo; conditionButton.select and updateDirection both
		// dereference it.
		condition = (ConditionInfo) intent.getSerializableExtra(AppConfig.roadConditionKey);

		// A missing or negative bearing becomes 270, which gives the first direction label.
		float bearing = intent.getFloatExtra("gpsBear", 270);

		if (bearing < 0) bearing = 270;
		conditionButton.select(condition.conditionLevel);
		this.prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// Weibo sharing starts on only if the stored bindSina value is "yes", ignoring case.
		if (this.prefs.getString("bindSina", "no").equalsIgnoreCase("yes")) {
			this.weiboBound = true;
			weiboFlag = "1";
			weiboButton.setBackgroundResource(R.drawable.tools_weibo_button_checked);
		} else {
			this.weiboBound = false;
			weiboButton.setBackgroundResource(R.drawable.tools_weibo_button);
		}
		this.userId = this.prefs.getString("uid", null);
		// Both states start at 0 here, which lets picClick and onRecordButtonClick respond.
		this.photoState = 0;
		this.recordState = 0;
		updateDirection(bearing);
		// The compass is drawn with a +90 offset and then wrapped the same way as
		// onValue: bearing 400 gives 490, which wraps to 130.
		float rotation = bearing + 90;
		if (rotation > 450) rotation = rotation - 450 + 90;
		bearingRadians = Math.toRadians(rotation);
		compassView.setCompassAngle(rotation);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Read last, in pixels, for use by onActivityResult and voiceMessageClick.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight=wm.getDefaultDisplay().getHeight();
		
		AppUtils.addActivity(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the window goes away keeps Android from reporting a leaked
		// window.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
		this.compassView.recycleBitmaps();
		// Leaving the screen frees the microphone and the player, whether recording or not.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (this.app.mapManager != null) {
			this.app.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.app = (NordetiaBMapApplication) getApplication();
		// Assumes onCreate has already created the map manager.
		this.app.mapManager.start();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Recording files and states are not saved, only the photo paths.
		outState.putString("photoPath1", photoPath1);
		outState.putString("photoPath2", photoPath2);
		super.onSaveInstanceState(outState);
	}



	public void onSyncSinaWeibo(View view) {
		// When not bound in preferences the bind screen opens with code 1000; otherwise the flag
		// toggles at once.
		if (!(this.prefs.getString("bindSina", "no").equalsIgnoreCase("yes"))) {
			Intent startSinaBind = new Intent(this, BindSinaWeibo.class);
			startActivityForResult(startSinaBind, 1000);
		} else {
			toggleWeibo();
		}
	}

	public void picClick(View view) {
		// Dialog 1 offers adding a photo, dialog 2 works on the attached one; state -1 does
		// nothing.
		if (photoState == 0) {
			showOperateDialog(1);
		} else if (photoState == 1) {
			showOperateDialog(2);
		}
	}

	public void publish(View view) {
		// The network check runs first, so no task starts while offline.
		if (AppUtils.isNetworkAvailable(this)) {
			new RoadConditionReportTask(this).execute();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	public void voiceMessageClick(View view) {
		voiceButton.setBackgroundResource(R.drawable.tools_voice_button_f);
		
		// Leaves text mode the same way clickEditText does, so the compass is visible behind the
		// popup.
		if (this.inputMode == 2) {
			this.inputMode = 1;
			this.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			textButton.setBackgroundResource(R.drawable.tools_text_button);
			this.contentEdit.setVisibility(View.GONE);
			compassView.setVisibility(View.VISIBLE);
		}
		
		// The popup sits below the centre of the root view: offset 310 at 720x1280, 205 at
		// 480x854, 175 for any other size.
		if(screenWidth==720 && screenHeight==1280)
			recordPopup.showAtLocation((View) findViewById(R.id.road_condition),Gravity.CENTER,0, 310);
		else if(screenWidth==480 && screenHeight==854)
			recordPopup.showAtLocation((View) findViewById(R.id.road_condition),Gravity.CENTER,0, 205);
		else
			recordPopup.showAtLocation((View) findViewById(R.id.road_condition),Gravity.CENTER,0, 175);
	}
}
