/*
 * Lays its children side by side, each as wide as the container, and scrolls between them with a
 * Scroller. Touch moves drag the content directly. On release, the speed or the nearest page picks
 * the target, which snapToScreen animates to and reports. computeScroll drives that animation
 * frame by frame. onInterceptTouchEvent takes a gesture away from the children once it moves
 * sideways past the touch slop.
 */
package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.prilalor.convenientlife.common.OnViewChangeListener;

/**
 * 引导页的横向翻页容器：每个子视图占满一屏，左右滑动切换，翻页时把目标页位置(0.1.2.3)告诉 OnViewChangeListener。
 */
public class BeginScrollLayout extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, because velocity is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Page shown or being scrolled to; onMeasure uses it to keep that page in view after a size
	 * change.
	 */
	private int mCurScreen;
	private float mLastMotionX;
	/**
	 * Platform distance a finger must move before the gesture counts as a drag.
	 */
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public BeginScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the container's own measure specs, so every page measures as one
			// full screen.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the scroll with the current page. For example, page 2 on a 1080 px wide view
		// scrolls to x 2160.
		scrollTo(mCurScreen * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A GONE child takes no slot, so the pages after it move left to close the gap.
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	/** 滑到第 whichScreen 屏，并通知监听器 */
	private void snapToScreen(int whichScreen) {
		// Clamps to valid pages. For example, -1 becomes 0, and 5 with four children becomes 3.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, so a 540 px move lasts 540 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		// The listener is told at the start of the animation, even when the target is the page
		// already shown.
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame until the Scroller reports it is finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Intercepts only once a drag exceeds the slop, so taps still reach the children.
				// DOWN itself is never intercepted.
				return Math.abs(ev.getX() - mLastMotionX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			// The tracker is created on the first event and released on UP or CANCEL.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch during an animation stops it where it is, so the drag continues from the
				// current offset.
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving right gives a negative delta, which scrolls toward the earlier
				// page.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, which goes back a page. At the first
				// or last page, the bounds checks fall through to the nearest-page rule.
				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					snapToScreen(mCurScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
					snapToScreen(mCurScreen + 1);
				} else {
					int width = getWidth();
					// Here the nearest page wins. For example, with width 1080 and scrollX 1700,
					// (1700 + 540) / 1080 gives page 2. A zero width keeps the current page
					// instead of dividing by zero.
					snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}
