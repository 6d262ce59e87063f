/*
 * Handles the Weibo checkbox: without a saved binding it opens BindSinaWeibo for a result, and
 * otherwise it toggles weiboBound between "0" and "1".
 */
package com.nordetia.me.ui;

import android.content.Intent;
import android.view.View;

import com.nordetia.me.R;

final class WeiboBindClickListener implements View.OnClickListener {
	final MainActivity activity;
  WeiboBindClickListener(MainActivity activity) {
	  this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
		// bindSina must equal "yes" ignoring case; a missing key reads as "no" and starts binding
		// with request code 1000.
		if (!activity.prefs.getString("bindSina", "no").equalsIgnoreCase("yes")) { 
	      Intent weiboIntent = new Intent(activity, BindSinaWeibo.class); 
	      activity.startActivityForResult(weiboIntent, 1000); 	      			
		} else {			
			// Any weiboBound value other than "0" or "1" is left unchanged, along with the
			// checkbox drawable.
			if (activity.weiboBound.equals("0")) {
				activity.weiboBound = "1";
				activity.weiboCheck.setBackgroundResource(R.drawable.checked);
			} else if (activity.weiboBound.equals("1")) {
				activity.weiboBound = "0";
				activity.weiboCheck.setBackgroundResource(R.drawable.unchecked_weibo);
			}
		}

  }

}
