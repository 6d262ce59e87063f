/*
 * A ListView with a pull-down refresh header that works once a RefreshListener is set. The header
 * starts hidden by a top padding equal to minus its measured height. While the first row is
 * visible, a downward drag reveals one pixel of header per three pixels of finger travel. The drag
 * moves an int state between 3 (idle), 1 (pulling), 0 (ready to release) and 2 (refreshing).
 * Releasing in state 0 shows the progress bar and calls onRefresh, and onRefreshComplete hides the
 * header again. The list listens to its own scrolling to keep firstVisibleItem current for the
 * touch code.
 */
package com.nordetia.me.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.me.R;

import java.util.Date;

/**
 * @Description 该类可用于实现listview滑动刷新(支持注册adapter)
 * @Filename PullReListView.java
 * 
 */
public class PullReListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Set on entering state 0, so the next return to state 1 flips the arrow back down.
	 */
	private boolean isBack;
	/**
	 * True while a drag that began with the first row showing is tracked; startY is its origin.
	 */
	private boolean isRecording;
	private boolean canRefresh;

	private int headContentWidth;
	private int headContentHeight;
	private int startY;
	private int firstVisibleItem;
	/**
	 * 3 idle and hidden, 1 pulling, 0 far enough to refresh on release, 2 refreshing; the touch
	 * code also skips state 4.
	 */
	private int state;

	private RefreshListener refreshListener;

	public PullReListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullReListView(Context context) {
		super(context);
		initHeader(context);
	}

	private void initHeader(Context context) {

		setCacheColorHint(Color.TRANSPARENT);
		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);

		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);

		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);

		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// Measured before the header has a parent so its height is known for the hiding padding; a
		// 60 px header gets top padding -60.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		// Added as a non-selectable header in the constructor, before any adapter is set.
		addHeaderView(headView, null, false);
		// Drags start recording only while firstVisibleItem is 0, which this listener keeps
		// current.
		setOnScrollListener(this);

		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		// fillAfter keeps the arrow at its end angle after the flip up (250 ms) or back down (200
		// ms).
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		state = 3;
		canRefresh = false;
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width comes from a zero parent spec, and the height is unspecified unless the params
		// give a positive height, so the header reports its natural size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapterAndStamp(BaseAdapter adapter) {
		lastUpdatedTextView.setText("上次更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	int pullLevel = 1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Without a listener the list scrolls normally and the header state never changes.
		if (!canRefresh)
			return super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (firstVisibleItem == 0 && !isRecording) {
				isRecording = true;
				startY = (int) event.getY();
			}
			break;

		case MotionEvent.ACTION_UP:

			// Releasing while refreshing does nothing; from state 1 the header hides, from state 0
			// refreshing begins.
			if (state != 2 && state != 4) {

				if (state == 1) {
					state = 3;
					updateHeaderByState();
				}

				if (state == 0) {

					state = 2;
					updateHeaderByState();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}

			}

			isRecording = false;
			isBack = false;

			break;

		case MotionEvent.ACTION_MOVE:

			int tempY = (int) event.getY();

			if (!isRecording && firstVisibleItem == 0) {
				isRecording = true;
				startY = tempY;
			}

			if (state != 2 && isRecording && state != 4) {

				if (state == 0) {

					// Pins the list to its top while the header is pulled.
					setSelection(0);

					if ((tempY - startY) / 3 < headContentHeight && (tempY - startY) > 0) {
						state = 1;
						updateHeaderByState();
					} else if (tempY - startY <= 0) {
						state = 3;
						updateHeaderByState();
					}

				}

				if (state == 1) {
					setSelection(0);
					// With a 60 px header, 180 px of drag gives 60 and switches to
					// release-to-refresh; moving back to or above the start point hides the
					// header.
					if ((tempY - startY) / 3 >= headContentHeight) {
						state = 0;
						isBack = true;
						updateHeaderByState();
					} else if (tempY - startY <= 0) {
						state = 3;
						updateHeaderByState();
					}
				}

				// States fall through within one event, so a downward move from idle sets pulling
				// and its padding at once.
				if (state == 3) {
					if (tempY - startY > 0) {
						state = 1;
						updateHeaderByState();
					}
				}

				if (state == 1) {
					// At 120 px of travel a 60 px header gets padding -60 + 40 = -20, leaving 20
					// px still hidden.
					headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / 3, 0, 0);
				}

				if (state == 0) {
					// Past the threshold this padding is zero or positive, pushing the header
					// below its natural place.
					headView.setPadding(0, (tempY - startY) / 3 - headContentHeight, 0, 0);
				}

			}

			break;
		}

		return super.onTouchEvent(event);
	}

	private void updateHeaderByState() {

		switch (state) {
		case 0:

			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);

			tipsTextView.setText("请释放刷新");

			break;

		case 1:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.screens_pull_to_refresh);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
			}
			break;

		case 2:

			// Zero padding shows the whole header while refreshing.
			headView.setPadding(0, 0, 0, 0);

			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在加载中 ...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			break;

		case 3:

			headView.setPadding(0, -1 * headContentHeight, 0, 0);

			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);
			tipsTextView.setText("已经加载完毕");
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			break;
		}
	}

	/**
	 * Returns to state 3, which hides the header, and records the finish time in the stamp text.
	 */
	public void onRefreshComplete() {
		state = 3;
		lastUpdatedTextView.setText("已加载完成: " + new Date().toLocaleString());
		updateHeaderByState();
	}

	/**
	 * Setting a listener is what turns pull handling on; nothing in this class clears canRefresh
	 * afterwards.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		canRefresh = true;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
