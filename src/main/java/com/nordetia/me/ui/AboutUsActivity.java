package com.nordetia.me.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;

/**
 * Shows the "about us" page that ships with the app; its mail link opens a mail app.
 */
public class AboutUsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		WebView webView = (WebView) findViewById(R.id.wv_about_us);
		webView.setWebViewClient(new MailLinkWebClient(this, (byte) 0));
		webView.loadUrl("file:///android_asset/about.html");
		AppUtils.addActivity(this);
	}
}
