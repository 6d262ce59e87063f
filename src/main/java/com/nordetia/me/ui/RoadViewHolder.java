/*
 * Holds references to the views of one road item together with its adapter. The view fields start
 * null and are set from outside, and ThanksCountCallback writes the count through thanksCountText.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetia.me.widget.MyImageView;

final class RoadViewHolder
{
	final MapTopAdapter adapter;
    TextView thanksCountText;
    ImageView thanksButton;
    LinearLayout centerLayout;
    ImageView closeButton;
    LinearLayout bubbleLayout;
    MyImageView mapImageView;
    TextView titleText;
    TextView commentCountText;
    
	RoadViewHolder(MapTopAdapter mapTopAdapter) {
		adapter=mapTopAdapter;
	}

    
}
