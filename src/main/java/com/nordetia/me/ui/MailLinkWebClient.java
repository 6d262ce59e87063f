/*
 * Keeps links inside the About page's WebView, except mail links, which are handed to a chooser as
 * a send intent.
 */
package com.nordetia.me.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

 final class MailLinkWebClient extends WebViewClient {
 	final AboutUsActivity activity;

 	/**
 	 * Instantiates a new mail link web client.
 	 * 
 	 * @param activity the activity
 	 */
 	private MailLinkWebClient(final AboutUsActivity activity) {
 		this.activity = activity;
 	}

 	/**
 	 * The byte argument is ignored; it only gives package code a way to reach the private
 	 * constructor.
 	 */
 	MailLinkWebClient(final AboutUsActivity activity, final byte marker) {
 		this(activity);
 	}

 	/* (non-Javadoc)
 	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
 	 */
 	@Override
 	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
 		boolean result;
 		// Any URL containing "mailto" anywhere takes this branch, and the "mailto:" prefix is
 		// stripped to form the recipient.
 		if (url.contains("mailto")) {
 			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
 			sendIntent.setType("plain/text");
 			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { url.replace("mailto:", "") });
 			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "this is just if you want");
 			sendIntent.putExtra(Intent.EXTRA_TEXT, "this is just if you want");
 			this.activity.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
 			result = true;
 		}
 		else {
 			view.loadUrl(url);
 			// Both branches return true, so ordinary links are loaded by this explicit call.
 			result = true;
 		}
 		return result;
 	}

 }
