/*
 * On each callback, stores the argument's b() in longitudeAdjust and its a() in latitudeAdjust on
 * the owning activity.
 */
package com.nordetia.me.ui;

import com.baidu.location.a_2;
import com.baidu.location.c;

final class LocationReceiver implements c {
	final MainActivity activity;
  LocationReceiver(MainActivity activity) {
	  this.activity = activity;
  }
  
  @Override
	public final void a(a_2 location) {
		activity.longitudeAdjust = location.b();
		activity.latitudeAdjust = location.a();
	}

}
