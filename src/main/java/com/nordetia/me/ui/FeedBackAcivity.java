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
	 * Hides the progress dialog; onDestroy may already have nulled it.
	 */
	static void onFeedbackHandled(FeedBackAcivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.hide();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait while loading...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		this.contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		this.uid = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("uid", null);
		AppUtils.addActivity(this);
	}

	public void submit(View v) {
		if (AppUtils.isNetworkAvailable(this)) {
			this.progressDialog.show();
			new FeedbackThread(this).start();
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.net_work_error));
		}
	}

	public void close(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
}
