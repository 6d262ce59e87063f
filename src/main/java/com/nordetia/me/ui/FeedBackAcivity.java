/*
 * Feedback screen: submit checks the network, shows the modal loading dialog and starts a
 * FeedbackThread given this activity, which shares the content box, uid and handler with it;
 * FeedBackHandler receives the outcome and onFeedbackHandled hides the dialog after each message.
 */
package com.nordetia.me.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

/**
 * Sends the user's feedback text; the screen closes once the server takes it.
 */
public class FeedBackAcivity extends BaseActivity {
	String uid;
	EditText contentEdit;
	ProgressDialog progressDialog;

	Handler handler = new FeedBackHandler(this);

	/**
	 * Runs after every handler message: hides the progress dialog.
	 */
	static void onFeedbackHandled(FeedBackAcivity activity) {
		hideDialog(activity.progressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		progressDialog = createLoadingDialog(this);

		this.contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		// Null when the UserInfo preferences hold no uid.
		this.uid = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("uid", null);
		AppUtils.addActivity(this);
	}

	public void submit(View v) {
		if (AppUtils.isNetworkAvailable(this)) {
			this.progressDialog.show();
			// A new thread per tap; while it runs the modal dialog covers the screen, so the
			// button cannot be tapped again.
			new FeedbackThread(this).start();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here because hideDialog only hides it.
		progressDialog.dismiss();
		super.onDestroy();
	}
}
