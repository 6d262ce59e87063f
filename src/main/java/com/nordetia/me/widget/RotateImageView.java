/*
 * Draws a bitmap spinning on a transparent SurfaceView from its own thread. Each time the surface
 * is created, a thread starts the loop in run. On each frame the loop locks the canvas, clears it,
 * rotates the bitmap about its centre as drawn at (60, 140), posts it, sleeps 50 ms and steps the
 * angle. surfaceDestroyed stops the loop and waits for it, so drawing ends before the surface goes
 * away.
 */
package com.nordetia.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nordetia.me.R;

public class RotateImageView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	// 线程
	private Thread thread;
	// 画笔
	private Paint paint;
	private SurfaceHolder holder;
	private Canvas canvas;
	/**
	 * Volatile, so the drawing thread sees the flag cleared by surfaceDestroyed on another thread.
	 */
	private volatile boolean running = false;

	private float rotation = -1f;
	private Bitmap bitmap;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setKeepScreenOn(true);
		holder = getHolder();
		holder.addCallback(this);
		// Drawn above the window with a transparent format, so only the bitmap shows and each
		// frame's clear leaves no trail.
		this.setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);// 设置SurfaceView透明
		setFocusable(true);
		setFocusableInTouchMode(true);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.corss_line);
	}

	@Override
	public void run() {
		while (running) {
			try {
				// 同步锁 获得canvas
				canvas = holder.lockCanvas();
				// 清屏
				canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
				Matrix mat = new Matrix(); 
				// The pivot is the bitmap centre shifted by the draw offset: a 40 x 40 bitmap
				// turns about (80, 160).
				mat.postRotate(rotation, bitmap.getWidth() / 2 + 60,
						bitmap.getHeight() / 2 + 140);
				canvas.setMatrix(mat);
				canvas.drawBitmap(bitmap, 60,140, paint);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 解锁画布 提交画图
				try {
					// If lockCanvas returns null, the draw throws, the catch prints it, and this
					// check skips posting.
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
				}
			}// end finally
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
			// 10 degrees a frame, one turn about every 1.8 s
			rotation += 10;
		}// end while
	}// end run

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("gtrgtr", "surfaceChanged");
	}

	/**
	 * A new drawing thread starts each time the surface is created; surfaceDestroyed clears the
	 * flag and waits for the loop to exit on its next check.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread = new Thread(this);
		running = true;
		thread.start();
		Log.v("gtrgtr", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("gtrgtr", "surfaceDestroyed");
		running = false;
		try {
			// Blocks the caller until the current frame and its 50 ms sleep finish.
			thread.join();
		} catch (InterruptedException e) {
		}
	}
}
