/*
 * Places its children side by side, each exactly the layout's size, and pages between them by
 * scrolling this view horizontally by whole widths. A drag scrolls with the finger. On release,
 * either the fling velocity or the nearer screen picks curScreen, and snapToScreen animates there
 * through the Scroller, which computeScroll steps each frame. onInterceptTouchEvent takes the
 * gesture from a child once it moves sideways past the touch slop.
 */
package com.valreren.psp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages its children side by side, one screen each; a horizontal swipe moves to the next or the
 * previous screen (the tutorial's pages).
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Fling speed, in pixels per second, past which a release turns the page whatever the offset.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	/**
	 * Index of the screen shown or being scrolled to; its scroll offset is curScreen times the
	 * width.
	 */
	private int curScreen;
	private float lastX;
	private float downX;
	private boolean dragging;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured at exactly the layout's own size, so each one fills a screen.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// GONE children take no screen; each other child is placed one width to the right
				// of the previous one.
				child.layout(left, 0, left + (r - l), b - t);
				left += r - l;
			}
		}
		// Skipped while a snap is running, so a relayout does not jump past the animation.
		if (scroller.isFinished()) {
			scrollTo(curScreen * (r - l), 0);
		}
	}

	/**
	 * Shows the screen at once, without scrolling.
	 */
	public void setToScreen(int whichScreen) {
		curScreen = clamp(whichScreen);
		scroller.forceFinished(true);
		scrollTo(curScreen * getWidth(), 0);
	}

	/**
	 * Scrolls to the screen.
	 */
	private void snapToScreen(int whichScreen) {
		curScreen = clamp(whichScreen);
		int delta = curScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel. For example, width 720 and scrollX 300 snapping to
		// screen 1 gives a delta of 420 over 840 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	private int clamp(int screen) {
		// Clamped to the first and last child, so snapping past either end stays put.
		return Math.max(0, Math.min(screen, getChildCount() - 1));
	}

	@Override
	public void computeScroll() {
		// Called from the draw pass; it keeps asking for frames until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands during a snap is taken at once, so the finger can catch the
			// moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				// lastX moves to where the drag starts, so onTouchEvent's first move does not jump
				// by the slop.
				lastX = ev.getX();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll moves opposite to the finger and is clamped, so the first and last
			// screens act as edges.
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second; a positive value means the finger moved right, which
			// goes back a screen.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Slower releases use the half-way rule: width 720 and scrollX 400 give (400 + 360) /
			// 720 = 1. The Math.max there keeps a zero width from dividing by zero.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(curScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(curScreen + 1);
			} else {
				// The screen that shows most.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// The tracker is recycled at each release and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
