/*
 * Lays out three stacked children (a head above, the pullable content, a foot below) and shifts
 * all three by the sum of pullDownY and pullUpY, so pulling the content reveals the head or the
 * foot. dispatchTouchEvent turns finger movement into those offsets and steps a small state
 * machine. On release it starts onRefresh or onLoadMore, and springBack animates the offsets to
 * where the new state wants them. The page then calls refreshFinish or loadmoreFinish, which shows
 * the result and, after a delay, moves to DONE and springs home. changeState is the one place that
 * updates the head and foot icons and texts.
 */
package com.valreren.psp.html.page;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreren.psp.activity.R;

/**
 * Pull down to refresh, pull up to load more, around a content view that implements Pullable.
 * Children in order: the refresh head (refresh_head), the content, the load-more foot (load_more).
 * Pulling the content past the head's height and letting go calls onRefresh; past the foot's
 * height, onLoadMore. The page ends each with refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** Result codes of refreshFinish / loadmoreFinish. */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * States of the pull; INIT and DONE show the same idle head and foot, while the other four
	 * each belong to one side.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** The content moves by less than the finger. */
	private static final float RADIO = 2f;
	/**
	 * How long, in milliseconds, the success or fail result stays shown before the head or foot
	 * closes.
	 */
	private static final int RESULT_SHOW_MS = 1000;

	/**
	 * Runs the delayed close that finishLater posts, on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRefreshListener listener;
	private int state = INIT;
	private float lastY;
	/**
	 * pullDownY stays within 0 and the layout height, pullUpY within minus the layout height and
	 * 0; a new pull in one direction only starts while the other offset is 0.
	 */
	private float pullDownY;
	private float pullUpY;
	/**
	 * Set once this gesture has moved the content; while it is set, each move is turned into a
	 * cancel for the children.
	 */
	private boolean pulling;
	/**
	 * The running spring-back, kept so a new touch or a new spring-back can cancel it.
	 */
	private ValueAnimator backAnimator;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private View pullIcon, refreshingIcon, pullUpIcon, loadingIcon;
	private ImageView stateImage, loadStateImage;
	private TextView stateText, loadStateText;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Depends on the child order in the layout: head, content, foot.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		pullIcon = refreshView.findViewById(R.id.pull_icon);
		refreshingIcon = refreshView.findViewById(R.id.refreshing_icon);
		stateText = (TextView) refreshView.findViewById(R.id.state_tv);
		stateImage = (ImageView) refreshView.findViewById(R.id.state_iv);
		pullUpIcon = loadmoreView.findViewById(R.id.pullup_icon);
		loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImage = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		// changeState returns early when the state is unchanged, so DONE is set first to force the
		// INIT branch to run and put every icon and text in its idle form.
		state = DONE;
		changeState(INIT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Both offsets move the whole stack. For example, pullDownY 80 with a 150 px head puts the
		// head at -70..80 and the content top at 80. A negative pullUpY raises the content and
		// brings the foot up from below it.
		int offset = (int) (pullDownY + pullUpY);
		int contentBottom = offset + pullableView.getMeasuredHeight();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(),
				contentBottom + loadmoreView.getMeasuredHeight());
	}

	private boolean canPullDown() {
		// Content that does not implement Pullable can never be pulled.
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			// A new touch stops a running spring-back where it is, so the finger picks the content
			// up at its current offset.
			if (backAnimator != null) {
				backAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Halved by RADIO: a 100 px finger move changes the offset by 50 px, so with a 150 px
			// head the finger travels 300 px from rest to reach RELEASE_TO_REFRESH.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			// A pull down continues once started. It only starts when moving down, with nothing
			// pulled up, no load running and the content at its top. Moving back up shrinks
			// pullDownY, clamped at 0.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
				pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy));
				pulling = true;
				// During a refresh the head keeps its REFRESHING look while dragged; otherwise it
				// switches between INIT and RELEASE_TO_REFRESH at the head's height.
				if (state != REFRESHING) {
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && state != REFRESHING && canPullUp())) {
				// Mirror of the pull-down case with a negative offset; the foot's height is the
				// threshold for RELEASE_TO_LOAD.
				pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy));
				pulling = true;
				if (state != LOADING) {
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
			}
			if (pulling) {
				// onLayout reads the offsets, so a new layout pass is what moves the views.
				requestLayout();
				// The content must not scroll while it is being pulled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the threshold starts work; the listener is told after the state
			// and icons have switched to REFRESHING or LOADING.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			// Runs on every release: it parks the content at the head's or foot's height while
			// work runs, or else returns it to 0.
			springBack();
			break;
		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** Moves the content back: to show the working head or foot, else home. */
	private void springBack() {
		// Start and end are captured once and the animation interpolates linearly between them.
		// For example, a release at pullDownY 200 while REFRESHING with a 150 px head moves 200 to
		// 150 over 200 ms.
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		// Targets come from the state at call time; INIT and DONE send both offsets home.
		final float toDown = state == REFRESHING ? refreshView.getMeasuredHeight() : 0;
		final float toUp = state == LOADING ? -loadmoreView.getMeasuredHeight() : 0;
		// Cancelling the previous animator keeps two animators from writing the offsets at once.
		if (backAnimator != null) {
			backAnimator.cancel();
		}
		backAnimator = ValueAnimator.ofFloat(0f, 1f);
		backAnimator.setDuration(200);
		backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				float f = (Float) a.getAnimatedValue();
				pullDownY = fromDown + (toDown - fromDown) * f;
				pullUpY = fromUp + (toUp - fromUp) * f;
				requestLayout();
			}
		});
		backAnimator.start();
	}

	/**
	 * Ends a refresh: shows the result for a second, then closes the head.
	 *
	 * @param refreshResult SUCCEED or FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// Stops the spinner and swaps in the result image and text; the head stays open until
		// finishLater closes it.
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		stateImage.setVisibility(View.VISIBLE);
		boolean ok = refreshResult == SUCCEED;
		stateText.setText(ok ? R.string.refresh_succeed : R.string.refresh_fail);
		stateImage.setImageResource(ok ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		finishLater();
	}

	/**
	 * Ends a load: shows the result for a second, then closes the foot.
	 *
	 * @param refreshResult SUCCEED or FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		// Same as refreshFinish, for the foot.
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		loadStateImage.setVisibility(View.VISIBLE);
		boolean ok = refreshResult == SUCCEED;
		loadStateText.setText(ok ? R.string.load_succeed : R.string.load_fail);
		loadStateImage.setImageResource(ok ? R.drawable.load_succeed : R.drawable.load_failed);
		finishLater();
	}

	/**
	 * After RESULT_SHOW_MS, DONE resets the head and foot icons and texts. springBack then sees
	 * neither REFRESHING nor LOADING, so it animates both offsets to 0.
	 */
	private void finishLater() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(DONE);
				springBack();
			}
		}, RESULT_SHOW_MS);
	}

	private void changeState(int to) {
		// Ignores a repeat of the current state, so dragging within one band does not restart the
		// arrow animation on every move.
		if (to == state) {
			return;
		}
		state = to;
		switch (to) {
		case INIT:
		case DONE:
			// INIT and DONE reset head and foot together, whichever one was in use.
			stateImage.setVisibility(View.GONE);
			stateText.setText(R.string.pull_to_refresh);
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.VISIBLE);
			refreshingIcon.clearAnimation();
			refreshingIcon.setVisibility(View.GONE);
			loadStateImage.setVisibility(View.GONE);
			loadStateText.setText(R.string.pullup_to_load);
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(View.VISIBLE);
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			stateText.setText(R.string.release_to_refresh);
			// The arrow flips with reverse_anim when the threshold is crossed; dropping back below
			// it runs the INIT branch, which clears that animation.
			pullIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
			break;
		case REFRESHING:
			pullIcon.clearAnimation();
			// INVISIBLE keeps the arrow's space while the rotating icon shows in its place.
			pullIcon.setVisibility(View.INVISIBLE);
			refreshingIcon.setVisibility(View.VISIBLE);
			refreshingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			stateText.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			pullUpIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
			break;
		case LOADING:
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(View.INVISIBLE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			loadStateText.setText(R.string.loading);
			break;
		default:
			break;
		}
	}
}
