package com.nordetia.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordetia.me.R;

/**
 * The report screen's direction compass: a dial with a pointer, the road name and the direction.
 * Angles are in the screen's frame plus 90: the pointer art points up and is turned clockwise by
 * the angle, so 90 points right and 360 up.
 */
public class CompassForView extends View {
	private Bitmap dial;
	private Bitmap pointer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private FloatCallback listener;
	private float angle;
	private String road = "";
	private String direction = "";

	public CompassForView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dial = BitmapFactory.decodeResource(getResources(), R.drawable.compass_dial);
		pointer = BitmapFactory.decodeResource(getResources(), R.drawable.compass_pointer);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
	}

	public void setListener(FloatCallback listener) {
		this.listener = listener;
	}

	public void setCompassAngle(float angle) {
		this.angle = angle;
		invalidate();
	}

	public void setLabels(String road, String direction) {
		this.road = road;
		this.direction = direction;
		invalidate();
	}

	public void recycleBitmaps() {
		dial.recycle();
		pointer.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		int r = Math.min(cx, cy);
		canvas.drawBitmap(dial, null, new Rect(cx - r, cy - r, cx + r, cy + r), paint);
		canvas.save();
		canvas.rotate(angle, cx, cy);
		int half = r * pointer.getWidth() / pointer.getHeight() / 2;
		canvas.drawBitmap(pointer, null, new Rect(cx - half, cy - r, cx + half, cy), paint);
		canvas.restore();
		if (road != null)
			canvas.drawText(road, cx, cy + r / 3, paint);
		if (direction != null)
			canvas.drawText(direction, cx, cy + r / 3 + paint.getTextSize() * 1.2f, paint);
	}

	/**
	 * Touching or dragging turns the pointer towards the finger and tells the listener the angle
	 * (90 to 450).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2, event.getX() - getWidth() / 2));
		if (degrees < 0)
			degrees += 360;
		setCompassAngle((float) degrees + 90);
		listener.onValue(angle);
		return true;
	}
}
