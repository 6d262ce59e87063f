/*
 * Lets the user compose a reply made of text, one picture and one voice clip, then hands it to a
 * background submit thread. Whichever of four serialized intent extras is present sets the header
 * name, the title image and the button drawables. Pictures come from the camera or the gallery
 * through startActivityForResult. Request codes 0 and 1 load a first picture into photoPath1, and
 * 2 and 3 load a replacement into photoPath2. onActivityResult then draws a rounded thumbnail.
 * Voice is recorded to an AMR file from a popup, driven by the integer recordState, and played
 * back through one shared MediaPlayer field.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.model.LiveCar;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.FileUtil;
import com.nordetia.me.widget.RotateView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the reply's draft state in fields shared by the UI callbacks and by the helper listeners,
 * handler and submit thread, all of which are constructed with this activity.
 */
public class ReplyRoadConditionAcitvity extends BaseActivity {

    TextView recordHintText;
    /**
     * pictureState is -1 until onCreate, 0 while no picture is attached and 1 once a thumbnail is
     * shown. picClick uses it to choose between the add and operate dialogs, and picture files are
     * deleted only in states 0 and 2.
     */
    int pictureState = -1;
    /**
     * recordState is -1 until onCreate, 0 when idle, 1 while recording and 3 once recorded;
     * onRecordButtonClick also stops a take in state 2. It decides what the round record button
     * does on the next tap.
     */
    int recordState = -1;
    boolean keepRecording = false;
    /**
     * Screen size in pixels, read once in onCreate. A 720x1280 screen selects larger thumbnails
     * and a lower popup offset.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    EditText contentEdit;
    ImageButton picButton;
    RotateView recordButton;
    private ImageButton lookInfoButton;
    private ImageButton voiceButton;
    private TextView nameText;
    private Button cancelButton;
    private ImageView titleImage;
    /**
     * photoPath1 holds a first picture, photoPath2 a replacement chosen through the operate
     * dialog. View and delete use photoPath1 when it is non-empty, else photoPath2, and both paths
     * survive recreation through onSaveInstanceState.
     */
    String photoPath1, photoPath2;
    String uid, pendingPath;
    /**
     * The first non-null extra, in the order tested in onCreate, sets the header. A non-null
     * userInfo also selects the short button drawables in every method below.
     */
    MapTopItem userInfo;
    CommentRecord thanksInfo;
    MessageInfo messageInfo;
    LiveCar liveCarInfo;
    private MediaRecorder recorder;
    MediaPlayer player;
    /**
     * Either file, if non-null, counts as voice content for commit. Either one existing on disk
     * gives the play icon in updateVoiceButton.
     */
    File voiceFile, voiceFileAlt;
    private SharedPreferences prefs;
    Handler handler;
    PopupWindow recordPopup;
    ProgressDialog loadingDialog;
    String errorMessage;
    MediaPlayer.OnCompletionListener completionListener;

    /**
     * The handler and completion listener are built with this activity before onCreate runs, so
     * they exist before any view does.
     */
    public ReplyRoadConditionAcitvity() {
        handler = new ReplyRoadConditionHandler(this);
        completionListener = new ReplySoundCompletionListener(this);
    }

    /**
     * Removes the attached picture. The file is deleted from disk only in pictureState 0 or 2,
     * then both paths are cleared and the button goes back to its empty drawable. For example, a
     * camera shot in photoPath1 with pictureState 1 loses its reference but stays on disk.
     */
    void deletePicture() {
        File file = new File(photoPath1 != null && photoPath1.length() > 0 ? photoPath1 : photoPath2);
        if (file.exists() && (pictureState == 0 || pictureState == 2)) {
            file.delete();
        }
        photoPath1 = null;
        photoPath2 = null;
        pictureState = 0;
        if (userInfo != null) {
            picButton.setImageBitmap(null);
            picButton.setBackgroundResource(R.drawable.pic_button);
        } else {
            picButton.setImageBitmap(null);
            picButton.setBackgroundResource(R.drawable.pic_long_button);
        }
    }

    /**
     * Opens whichever picture is attached, preferring a non-empty photoPath1 over photoPath2, the
     * same choice deletePicture makes.
     */
    void viewPicture() {
        AppUtils.openImage(photoPath1 != null && photoPath1.length() > 0 ? photoPath1 : photoPath2, this);
    }

    // Replaces the current picture with a new camera shot, stored in photoPath2
    void replaceWithCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The directory path is built first, so the folder can be created. The file name is then
        // appended to give the full path, for example ".../NordetiaCache/20240101120000.jpg".
        photoPath2 = Environment.getExternalStorageDirectory().toString() + "/NordetiaCache/";
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        File dir = new File(photoPath2);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(photoPath2, fileName);
        photoPath2 = photoPath2 + fileName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // EXTRA_OUTPUT makes the camera write the full image to this file rather than return a
        // thumbnail in the result. That is why onActivityResult case 2 reads photoPath2 instead of
        // the result intent.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 2);
    }

    // Replaces the current picture with one from the gallery, stored in photoPath2
    void replaceFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 3 routes the chosen content Uri to the gallery-replacement branch of
        // onActivityResult.
        startActivityForResult(intent, 3);
    }

    // Takes a first picture with the camera, stored in photoPath1
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before the camera is launched, because the result intent of an
        // EXTRA_OUTPUT capture carries no path. onActivityResult case 0 reads it back, or clears
        // it if the shot is cancelled.
        photoPath1 = Environment.getExternalStorageDirectory().toString() + "/NordetiaCache/";
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        File dir = new File(photoPath1);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(photoPath1, fileName);
        photoPath1 = photoPath1 + fileName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 0);
    }

    // Picks a first picture from the gallery, stored in photoPath1
    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 1 makes onActivityResult resolve the returned Uri to a file path and set
        // photoPath1 from it.
        startActivityForResult(intent, 1);
    }

    /**
     * Hides rather than dismisses, so the next commit can show the same dialog again; onDestroy
     * dismisses it for good.
     */
    void hideLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Returns the recorder to idle state 0 and restores the record and voice icons. It deletes
     * both clip files if present and nulls them, so commit no longer counts voice as content. It
     * also undoes a failed startRecording.
     */
    void deleteRecording() {
        recordState = 0;
        recordButton.setBackgroundResource(R.drawable.record_button);
        setVoiceIcon();
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        if (voiceFileAlt != null && voiceFileAlt.exists()) {
            voiceFileAlt.delete();
        }
        voiceFile = voiceFileAlt = null;
    }

    /**
     * Advances recording by state. From 0 it starts a take. From 1 it stops, switches the voice
     * button to the play icon and closes the popup. From 2 it stops but keeps the popup open. From
     * 3 it offers the record options dialog instead of recording again.
     */
    void onRecordButtonClick() {
        if (recordState == 0) {
            recordHintText.setText(R.string.stop_record);
            startRecording();
        } else {
            switch (recordState) {
                case 1:
                    stopRecording();
                    updateVoiceButton();
                    recordPopup.dismiss();
                    recordHintText.setText(R.string.has_record);
                    break;
                case 2:
                    stopRecording();
                    recordHintText.setText(R.string.has_record);
                    break;
                case 3:
                    handleMenuAction(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plays voiceFile through the single shared player. A fresh player is created when none exists
     * or the old one is idle, and the old one is released first. While a clip is still playing,
     * only a toast is shown. The stop drawable is set even when no file exists.
     */
    void playVoiceFile() {
        recordButton.setBackgroundResource(R.drawable.record_button_stop);
        if (voiceFile != null && voiceFile.exists()) {
            if (player == null) {
                player = MediaPlayer.create(this, Uri.fromFile(voiceFile));
                player.setOnCompletionListener(completionListener);
                player.start();
            } else if (!player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
                player = MediaPlayer.create(this, Uri.fromFile(voiceFile));
                player.setOnCompletionListener(completionListener);
                player.start();
            } else {
                Toast.makeText(this, "Playing！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same as playVoiceFile but for voiceFileAlt. Both share the one player field, so starting one
     * while the other plays only shows the toast.
     */
    void playVoiceFileAlt() {
        recordButton.setBackgroundResource(R.drawable.record_button_stop);
        if (voiceFileAlt != null && voiceFileAlt.exists()) {
            if (player == null) {
                player = MediaPlayer.create(this, Uri.fromFile(voiceFileAlt));
                player.setOnCompletionListener(completionListener);
                player.start();
            } else if (!player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
                player = MediaPlayer.create(this, Uri.fromFile(voiceFileAlt));
                player.setOnCompletionListener(completionListener);
                player.start();
            } else {
                Toast.makeText(this, "Playing！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the thumbnail over the mask drawable, the short variant with userInfo and the long one
     * otherwise, matching what deletePicture restores.
     */
    private void showPicture(Bitmap bitmap) {
        if (userInfo != null) {
            picButton.setBackgroundResource(R.drawable.pic_mask);
        } else {
            picButton.setBackgroundResource(R.drawable.pic_long_mask);
        }
        picButton.setImageBitmap(bitmap);
    }

    final void setVoiceIcon() {
        if (userInfo != null) {
            voiceButton.setBackgroundResource(R.drawable.voice_msg_button);
        } else {
            voiceButton.setBackgroundResource(R.drawable.voice_long_msg_button);
        }
    }

    private void setPlayIcon() {
        if (userInfo != null) {
            voiceButton.setBackgroundResource(R.drawable.play_button);
        } else {
            voiceButton.setBackgroundResource(R.drawable.play_long_button);
        }
    }

    /**
     * Shows the play icon when a clip exists on disk, checking voiceFile first: if voiceFile is
     * set, it alone decides. For example, voiceFile null with voiceFileAlt existing gives the play
     * icon, while voiceFile set but deleted gives the voice icon.
     */
    final void updateVoiceButton() {
        if (voiceFile == null) {
            if (voiceFileAlt == null) {
                setVoiceIcon();
            } else if (voiceFileAlt.exists()) {
                setPlayIcon();
            } else {
                setVoiceIcon();
            }
        } else if (voiceFile.exists()) {
            setPlayIcon();
        } else {
            setVoiceIcon();
        }
    }

    /**
     * Starts a new take only when external storage is mounted. Otherwise a toast is shown and
     * recordState stays 0.
     */
    final void startRecording() {
        try {
            if (!Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "请检查您的SD卡!", Toast.LENGTH_LONG).show();
            } else {
                recordButton
                        .setBackgroundResource(R.drawable.record_button_start);
                recordButton.startSpinning();
                // createTempFile gives each recording a unique "nordetia_*.amr" name, so an older
                // voiceFile is never overwritten.
                voiceFile = File.createTempFile("nordetia_", ".amr",
                        FileUtil.getCacheDirectory());
                if (recorder == null) {
                    recorder = new MediaRecorder();
                }
                // MediaRecorder needs this exact order: source, format, encoder, output file,
                // prepare, then start. Calling them out of order throws IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(voiceFile.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                // recordState is set to 1 only after start succeeds. An IOException undoes the
                // take: the spinner stops, the recorder is released and the recording is dropped.
                recordState = 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            recordButton.stopSpinning();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            deleteRecording();
            recordHintText.setText(R.string.welcome_to_talk);
        }
    }

    /**
     * Stops the spinner, marks the take as recorded (state 3) and releases the recorder, so the
     * next startRecording builds a new one. The button then shows the play drawable.
     */
    final void stopRecording() {
        recordButton.stopSpinning();
        recordState = 3;
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        recordButton.setBackgroundResource(R.drawable.record_button_play);
    }

    /**
     * Flag 1 offers the options for adding a first picture, and any other flag offers the operate
     * options for an attached picture. Each list reports the chosen item to its own listener,
     * built with this activity.
     */
    private void showPictureDialog(int flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.picture_operate);
        if (flag == 1) {
            builder.setItems(R.array.picture_item,
                    new ReplyRoadConditionDialogListener(this));
        } else {
            builder.setItems(R.array.picture_operate_item,
                    new ReplyRoadConditionMenuListener(this));
        }
        builder.create();
        builder.show();
    }

    /**
     * Index 0 opens the record options dialog, 1 the add-picture dialog and 2 the picture-operate
     * dialog. Other values do nothing.
     */
    private void handleMenuAction(int index) {
        switch (index) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.record_operate);
                builder.setItems(R.array.record_item,
                        new ReplyRoadConditionClickListener(this));
                builder.create();
                builder.show();
                break;
            case 1:
                showPictureDialog(1);
                break;
            case 2:
                showPictureDialog(2);
                break;
            default:
                break;
        }
    }

    /**
     * Switches the picture and voice buttons to their long drawables. It is called by the Thanks,
     * Message and LiveCar header variants.
     */
    private void resetButtonBackgrounds() {
        picButton.setBackgroundResource(R.drawable.pic_long_button);
        voiceButton.setBackgroundResource(R.drawable.voice_long_msg_button);
    }

    /**
     * Drops the first picture before a replacement is stored in photoPath2. As in deletePicture,
     * the file is deleted only in pictureState 0 or 2.
     */
    private void clearPhotoPath1() {
        if (photoPath1 != null) {
            File file = new File(photoPath1);
            if (file.exists() && (pictureState == 0 || pictureState == 2)) {
                file.delete();
            }
        }
        photoPath1 = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paths are restored before anything else, so a camera result delivered to a recreated
        // activity still finds the file the camera was told to write.
        if (savedInstanceState != null) {
            photoPath1 = savedInstanceState.getString("photoPath1");
            photoPath2 = savedInstanceState.getString("photoPath2");
        }
        setContentView(R.layout.reply_road_condition);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please wait while loading...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        contentEdit = (EditText) findViewById(R.id.et_reply_road_content);
        nameText = (TextView) findViewById(R.id.tv_reply_name);
        titleImage = (ImageView) findViewById(R.id.iv_road_condition_title);
        picButton = (ImageButton) findViewById(R.id.ib_talk_pic);
        voiceButton = (ImageButton) findViewById(R.id.ib_talk_voice);
        lookInfoButton = (ImageButton) findViewById(R.id.ib_talk_lookinfo);
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupLayout = layoutInflater.inflate(
                R.layout.pop_reply_record_windows, null);
        // One popup is built here and reused by every voiceMessageClick. It is focusable so its
        // buttons receive input, and taps outside it do not close it.
        PopupWindow popup = new PopupWindow(popupLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        cancelButton = (Button) popupLayout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ReplyPopupClickListener(this, popup));
        recordHintText = (TextView) popupLayout.findViewById(R.id.textView1);
        recordButton = (RotateView) popupLayout.findViewById(R.id.rotateView1);
        if (recordState == 3) {
            recordButton.setBackgroundResource(R.drawable.record_button_play);
        }
        recordButton.setOnClickListener(new ReplyRecordClickListener(this));
        recordPopup = popup;
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Checked in order Thanks, userInfo, Message, LiveCar: the first extra present sets the
        // name and the title image. Only the userInfo branch keeps the look-info button visible.
        userInfo = (MapTopItem) getIntent().getSerializableExtra("userInfo");
        thanksInfo = (CommentRecord) getIntent().getSerializableExtra("Thanks");
        messageInfo = (MessageInfo) getIntent().getSerializableExtra("Message");
        liveCarInfo = (LiveCar) getIntent().getSerializableExtra("LiveCar");
        if (thanksInfo != null) {
            nameText.setText(thanksInfo.userName);
            lookInfoButton.setVisibility(View.GONE);
            resetButtonBackgrounds();
            titleImage.setBackgroundResource(R.drawable.begin_talk_tittle);
        } else if (userInfo != null) {
            nameText.setText(userInfo.userName);
            titleImage.setBackgroundResource(R.drawable.add_comment_road_tittle);
        } else if (messageInfo != null) {
            nameText.setText(messageInfo.replyName);
            lookInfoButton.setVisibility(View.GONE);
            resetButtonBackgrounds();
            titleImage.setBackgroundResource(R.drawable.add_comment_msg_tittle);
        } else if (liveCarInfo != null) {
            nameText.setText(liveCarInfo.userName);
            lookInfoButton.setVisibility(View.GONE);
            resetButtonBackgrounds();
            titleImage.setBackgroundResource(R.drawable.begin_talk_tittle);
        }
        // uid is null if nothing has been stored under that key.
        prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        uid = prefs.getString("uid", null);
        // Both states go to 0 only after all views exist, since the click handlers act on these
        // values.
        pictureState = 0;
        recordState = 0;
        AppUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing releases the dialog's window, so it is not leaked when the activity goes
        // away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
        // Leaving the screen frees the microphone and the player, whether recording or not.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both picture paths, so onCreate can restore them if the activity is recreated
        // while the camera or gallery is in front.
        outState.putString("photoPath1", photoPath1);
        outState.putString("photoPath2", photoPath2);
        super.onSaveInstanceState(outState);
    }

    /**
     * With no picture the add dialog opens, and with one attached the operate dialog opens. Any
     * other state ignores the tap.
     */
    public void picClick(View view) {
        if (pictureState == 0) {
            handleMenuAction(1);
        } else if (pictureState == 1) {
            handleMenuAction(2);
        }
    }

    /**
     * Shows the record popup near the top of the reply_road view: 185 pixels down on a 720x1280
     * screen and 130 on every other size.
     */
    public void voiceMessageClick(View view) {
        if (screenWidth == 720 && screenHeight == 1280) {
            recordPopup.showAtLocation((View) findViewById(R.id.reply_road),
                    Gravity.TOP, 0, 185);
        } else if (screenWidth == 480 && screenHeight == 800) {
            recordPopup.showAtLocation((View) findViewById(R.id.reply_road),
                    Gravity.TOP, 0, 130);
        } else {
            recordPopup.showAtLocation((View) findViewById(R.id.reply_road),
                    Gravity.TOP, 0, 130);
        }
    }

    /**
     * Needs a non-null userInfo. The other header variants hide this button.
     */
    public void lookInfo(View view) {
        Intent intent = new Intent(this, RoadConditionInfoAcitivity.class);
        intent.putExtra("record_id", userInfo.recordId);
        intent.putExtra("begin_id", 0);
        intent.putExtra("one", 10);
        startActivity(intent);
    }

    /**
     * Only finishes; onDestroy then releases the recorder, player and dialog. Picture and clip
     * files are left on disk as they are.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * A reply needs at least one of a clip, a picture or text. For example, a recorded clip with
     * an empty text box is still sent. With a network, the loading dialog is shown and
     * ReplySubmitThread runs with this activity; without one, only a toast appears.
     */
    public void commit(View view) {
        boolean hasContent = (voiceFile != null || voiceFileAlt != null
                || photoPath1 != null || photoPath2 != null);
        if (!hasContent && contentEdit.getText().length() <= 0) {
            AppUtils.showToast(this,
                    getResources().getString(R.string.content_null));
            return;
        }
        if (AppUtils.isNetworkAvailable(this)) {
            loadingDialog.show();
            (new ReplySubmitThread(this)).start();
        } else {
            AppUtils.showToast(this,
                    getResources().getString(R.string.net_work_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        String picturePath = null;
        switch (requestCode) {
            // Gallery result for a first picture. The path is looked up, stored in photoPath1 and
            // shown as a rounded thumbnail, 62x62 on a 720x1280 screen and 42x42 otherwise.
            // pictureState then becomes 1, so the next tap opens the operate dialog.
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getData();
                    // MediaStore's DATA column holds the file path on disk. The
                    // thumbnail helpers take a path, not a Uri, so a picture from a provider
                    // without that column is not attached.
                    String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                            null, null);
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = index >= 0 ? cursor.getString(index) : null;
                    cursor.close();
                    // Without a path nothing changes, including pictureState and any picture
                    // already shown.
                    if (picturePath == null) {
                        break;
                    }
                    photoPath1 = picturePath;
                    Bitmap bitmap = null;
                    if (screenWidth == 720 && screenHeight == 1280) {
                        bitmap = AppUtils.roundedThumbnail(picturePath, 62, 62);
                    } else {
                        bitmap = AppUtils.roundedThumbnail(picturePath, 42, 42);
                    }
                    showPicture(bitmap);
                    pictureState = 1;
                }
                break;
            // Camera result for a first picture. The image was written to photoPath1 before
            // launch, so only the thumbnail is drawn here.
            case 0:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = null;
                    if (screenWidth == 720 && screenHeight == 1280) {
                        bitmap = AppUtils.roundedThumbnail(photoPath1, 62, 62);
                    } else {
                        bitmap = AppUtils.roundedThumbnail(photoPath1, 42, 42);
                    }
                    showPicture(bitmap);
                    pictureState = 1;
                } else {
                    // No shot was taken, so the path set before launch names no file.
                    photoPath1 = null;
                }
                break;
            // Camera result for a replacement. The first picture is dropped first, so that view
            // and delete then fall back to photoPath2.
            case 2:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = null;
                    clearPhotoPath1();
                    if (screenWidth == 720 && screenHeight == 1280) {
                        bitmap = AppUtils.roundedThumbnail(photoPath2, 62, 62);
                    } else {
                        bitmap = AppUtils.roundedThumbnail(photoPath2, 42, 42);
                    }
                    showPicture(bitmap);
                    pictureState = 1;
                }
                break;
            // Gallery replacement, using the same path lookup as case 1. The result goes to
            // photoPath2 after clearPhotoPath1, and a missing path leaves the current picture
            // untouched.
            case 3:
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getData();
                    String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                            null, null);
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = index >= 0 ? cursor.getString(index) : null;
                    cursor.close();
                    if (picturePath == null) {
                        break;
                    }
                    clearPhotoPath1();
                    photoPath2 = picturePath;
                    Bitmap bitmap = null;
                    if (screenWidth == 720 && screenHeight == 1280) {
                        bitmap = AppUtils.roundedThumbnail(picturePath, 62, 62);
                    } else {
                        bitmap = AppUtils.roundedThumbnail(picturePath, 42, 42);
                    }
                    showPicture(bitmap);
                    pictureState = 1;
                }
                break;
        }
    }
}
