package com.nordetia.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Level picker: five cells, level 1 (green) to 5 (red) from left to right; the picked one is
 * drawn full, the others faded.
 */
public class ConditionButton extends View {
	private static final int[] COLORS = { 0xFF388E3C, 0xFF0097A7, 0xFFFBC02D, 0xFFF57C00, 0xFFD32F2F };
	private final Paint paint = new Paint();
	private IndexListener listener;
	private int level;

	public ConditionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(IndexListener listener) {
		this.listener = listener;
	}

	public void select(int level) {
		this.level = level;
		invalidate();
	}

	/**
	 * Under wrap_content the cells are square.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = getDefaultSize(0, widthSpec);
		setMeasuredDimension(width, resolveSize(width / COLORS.length, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / COLORS.length;
		for (int i = 0; i < COLORS.length; i++) {
			paint.setColor(COLORS[i]);
			paint.setAlpha(i + 1 == level ? 255 : 80);
			canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
		}
	}

	/**
	 * Lifting the finger picks the cell under it and tells the listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int picked = (int) (event.getX() * COLORS.length / getWidth()) + 1;
			picked = Math.max(1, Math.min(COLORS.length, picked));
			select(picked);
			listener.onIndexChanged(picked);
		}
		return true;
	}
}
