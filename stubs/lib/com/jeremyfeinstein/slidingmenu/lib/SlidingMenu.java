/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (no registry
 * serves it). Written from the app's calls: a menu view behind the content that slides in from the left.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) and the content (above). The content slides right by the menu's width to
 * uncover the menu; the menu keeps {@code behindOffset} pixels of the content in sight.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu lies on the left of the content. */
	public static final int LEFT = 0;
	/** The menu opens by a swipe that starts at the content's left edge. */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final int ANIM_MS = 250;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;
	private ValueAnimator animator;

	private final int touchSlop;
	private final int margin;
	private float downX;
	private float downOffset;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	/** Puts the content view above the menu. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu view behind the content. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// Only the left menu exists here.
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		slideTo(menuWidth());
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The menu is as wide as the screen less the offset; the content keeps its whole size.
		int w = Math.max(0, right - left - behindOffset);
		behind.layout(0, 0, w, bottom - top);
		above.layout(0, 0, right - left, bottom - top);
		if (animator == null || !animator.isRunning()) {
			setOffset(menuShowing ? w : 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = Math.max(0, getMeasuredWidth() - behindOffset);
		behind.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	private void slideTo(int target) {
		if (animator != null) {
			animator.cancel();
		}
		if (getWidth() == 0) {
			// Not laid out yet: onLayout places the content from menuShowing.
			setOffset(target);
			return;
		}
		animator = ValueAnimator.ofFloat(above.getTranslationX(), target);
		animator.setDuration(ANIM_MS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Float) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float x) {
		above.setTranslationX(x);
		behind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		int w = menuWidth();
		float open = w == 0 ? 0 : x / w;
		behind.setAlpha(1 - fadeDegree * (1 - open));
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = (int) above.getTranslationX();
		if (shadow != null && shadowWidth > 0 && x > 0) {
			shadow.setBounds(x - shadowWidth, 0, x, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downOffset = above.getTranslationX();
			dragging = false;
			// A touch on the uncovered content closes the menu.
			return menuShowing && downX >= downOffset;
		case MotionEvent.ACTION_MOVE:
			if (!menuShowing && touchModeAbove == TOUCHMODE_MARGIN && downX <= margin
					&& ev.getX() - downX > touchSlop) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return menuShowing || downX <= margin;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				setOffset(Math.max(0, Math.min(menuWidth(), downOffset + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && above.getTranslationX() > menuWidth() / 2f) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
