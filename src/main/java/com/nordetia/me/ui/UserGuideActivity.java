/*
 * Shows the guide pages in a FlingGallery: onCreate lists the five drawables as strings, creates
 * an empty BitmapCache and shared decode options, then attaches a GuideAdapter built with this
 * activity.
 */
package com.nordetia.me.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nordetia.me.BaseActivity;
import com.nordetia.me.R;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.widget.FlingGallery;

import java.util.Arrays;
import java.util.List;

/**
 * The five-page user guide, flung left and right.
 */
public class UserGuideActivity extends BaseActivity {
	/** The pages in order; each is also its key in bitmapCache. */
	List<String> imageIds;
	BitmapCache bitmapCache;
	Bitmap decodedBitmap;
	BitmapFactory.Options decodeOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide);
		this.imageIds = Arrays.asList(String.valueOf(R.drawable.untitled_1), String.valueOf(R.drawable.untitled_2),
				String.valueOf(R.drawable.untitled_3), String.valueOf(R.drawable.untitled_4), String.valueOf(R.drawable.untitled_5));
		this.bitmapCache = new BitmapCache();
		this.decodeOptions = new BitmapFactory.Options();
		((FlingGallery) findViewById(R.id.fg_user_guide)).setAdapter(new GuideAdapter(this, (byte) 0));
		AppUtils.addActivity(this);
	}
}
