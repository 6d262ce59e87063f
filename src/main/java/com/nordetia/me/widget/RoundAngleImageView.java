/*
 * Draws an ImageView with its four corners cut to elliptical arcs. draw renders the normal image
 * into an offscreen bitmap, erases the area outside a quarter ellipse at each corner, then copies
 * the result onto the real canvas. The radii come from the Rounded attributes when an attribute
 * set is given.
 */
package com.nordetia.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordetia.me.R;

public class RoundAngleImageView extends ImageView {
	/**
	 * cornerPaint uses DST_OUT, so its opaque fill clears the pixels it covers instead of painting
	 * white; layerPaint copies with the default mode.
	 */
	private Paint cornerPaint, layerPaint;
	private int radiusX = 5, radiusY = 5;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Rounded);
			// Attribute values are pixel sizes; when an attribute is missing, the plain 5 px
			// default is kept without density scaling.
			radiusX = typedArray.getDimensionPixelSize(R.styleable.Rounded_radiusX, radiusX);
			radiusY = typedArray.getDimensionPixelSize(R.styleable.Rounded_radiusY, radiusY);
			typedArray.recycle();
		} else {
			// Without attributes, the 5 is treated as dp: density 2 gives 10 px radii.
			float density = context.getResources().getDisplayMetrics().density;
			radiusX = (int) (density * radiusX);
			radiusY = (int) (density * radiusY);
		}
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		layerPaint = new Paint();
		layerPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// A new ARGB bitmap is made and recycled on every draw; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bitmap);
		super.draw(cv);
		// Each path bounds the area between a view corner and an arc of the ellipse inscribed in a
		// box of 2·radiusX by 2·radiusY. With radii of 10, the top-left arc runs from (10, 0) to
		// (0, 10) around centre (10, 10).
		Path corner1 = new Path();
		corner1.moveTo(0, radiusY);
		corner1.lineTo(0, 0);
		corner1.lineTo(radiusX, 0);
		corner1.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
		corner1.close();
		cv.drawPath(corner1, cornerPaint);
		Path corner2 = new Path();
		corner2.moveTo(getWidth(), radiusY);
		corner2.lineTo(getWidth(), 0);
		corner2.lineTo(getWidth() - radiusX, 0);
		// The angles pick the quarter facing each corner: -90 to -180 top-left, -90 to 0
		// top-right, 90 to 180 bottom-left, 0 to 90 bottom-right.
		corner2.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2), -90, 90);
		corner2.close();
		cv.drawPath(corner2, cornerPaint);
		Path corner3 = new Path();
		corner3.moveTo(0, getHeight() - radiusY);
		corner3.lineTo(0, getHeight());
		corner3.lineTo(radiusX, getHeight());
		corner3.arcTo(new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight()), 90, 90);
		corner3.close();
		cv.drawPath(corner3, cornerPaint);
		Path corner4 = new Path();
		corner4.moveTo(getWidth() - radiusX, getHeight());
		corner4.lineTo(getWidth(), getHeight());
		corner4.lineTo(getWidth(), getHeight() - radiusY);
		corner4.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90);
		corner4.close();
		cv.drawPath(corner4, cornerPaint);
		// Only the cut bitmap reaches the real canvas.
		canvas.drawBitmap(bitmap, 0, 0, layerPaint);
		bitmap.recycle();
	}

}
