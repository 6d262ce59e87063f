package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

 /**
  * Caches the row views of one live car so they are not looked up again when the row is reused.
  */
 final class LiveCarViewHolder {
 	MyImageView head;
 	ImageView closeButton;
 	TextView name;
 	TextView publishInfo;
 	TextView thanks;
 	final LiveCarAdapter adapter;

 	/**
 	 * Instantiates a new live car view holder.
 	 * 
 	 * @param adapter the adapter
 	 */
 	LiveCarViewHolder(final LiveCarAdapter adapter) {
 		this.adapter = adapter;
 	}

 }
