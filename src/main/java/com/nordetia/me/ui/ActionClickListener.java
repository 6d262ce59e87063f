/*
 * Forwards every click on its view to MainActivity.openUserCenter, passing the activity it was
 * built with.
 */
package com.nordetia.me.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final MainActivity activity;
  ActionClickListener(MainActivity activity) {
	  this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
	 MainActivity.openUserCenter(activity);
  }

}
