/*
 * Caches one thanks row's views, found once when UserThanksAdapter inflates the row and kept as
 * its tag, so recycled rows skip the lookups.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

final class ViewHolder {
    final UserThanksAdapter adapter;
	  ImageView userImage;
	  MyImageView yourImage;
	  ImageView showImage;
	  ImageView showSound;
	  ProgressBar showSoundProgress;
	  ProgressBar showImageProgress;
	  TextView yourName;
	  TextView yourContent;
	  TextView yourTime;
	  TextView content;
	  TextView userName;
    
    ViewHolder(UserThanksAdapter adapter){
      this.adapter = adapter;
    }
    
  }
