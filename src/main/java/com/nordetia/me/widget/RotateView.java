/*
 * Shows a loading bitmap rotating about its centre. A background thread raises angle by 20 degrees
 * every 100 ms and sends a message to an InvalidateHandler, which invalidates the view on the
 * thread that created it. onDraw then draws the bitmap at that angle while spinning is set, and
 * draws nothing otherwise.
 */
package com.nordetia.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nordetia.me.R;

public class RotateView extends View implements Runnable {
	private Bitmap loadingBitmap;
	private Paint paint;
	private float angle;// 角度
	private volatile boolean spinning;

	/**
	 * Created with the view, so it posts invalidations to the view's creating thread rather than
	 * to the ticker thread.
	 */
	private Handler handler = new InvalidateHandler(this);

	private volatile Thread thread;

	public RotateView(Context context) {
		super(context);
		initView();
	}

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.record_loading);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Each call starts a new ticking thread, which ends the loop of the one before; stopSpinning
	 * ends the loop after its current sleep.
	 */
	public final void startSpinning() {
		spinning = true;
		thread = new Thread(this);
		thread.start();
	}

	public final void stopSpinning() {
		spinning = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 用来绘制图片
		if (spinning) {
			// 设置中心旋转
			canvas.rotate(angle, loadingBitmap.getWidth() / 2,
					loadingBitmap.getHeight() / 2);
			// 绘制图片
			canvas.drawBitmap(loadingBitmap, 0, 0, paint);
		}
	}

	public void run() {
		// The identity check ends any older thread once a newer one is stored; at 20 degrees per
		// 100 ms, one turn takes 1.8 s.
		while (spinning && thread == Thread.currentThread()) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			angle += 20;
			handler.sendEmptyMessage(0);
		}
	}

}
