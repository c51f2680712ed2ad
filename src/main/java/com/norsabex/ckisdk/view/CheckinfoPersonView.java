/*
 * Passenger strip drawn by hand. refresh splits the width into four equal columns: the first three
 * hold passengers and the rest is a content area. It also puts a delete box in the top-right
 * corner of every column after the first. onDraw paints the columns, and in delete mode it also
 * paints the boxes. A pressed box removes its passenger from the shared list once PRESS_DURATION
 * has passed. Call init once before use; setListener wraps the host listener so delete mode
 * toggles before the host hears of it.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客栏：每位乘客一列，选中的一列高亮。长按进入删除同行人状态，同行人列上显示删除框，
 * 右侧内容区显示“完成”；允许添加同行人时内容区显示“+”。
 */
public class CheckinfoPersonView extends View {

	// 删除框按下后保持高亮的时间
	private static final long PRESS_DURATION = 300;

	/**
	 * Stays null until setListener is called.
	 */
	SeatScrollListener scrollListener;
	// 按下的删除框（从 1 起），小于 0 为无
	int pressedIndex = -1;
	/**
	 * Start of the current press, compared with the clock in onDraw.
	 */
	long pressTime;
	/**
	 * Delete mode: the boxes and the content-area label are drawn only while this is true.
	 */
	boolean multiSelect;
	boolean itemClickable = true;
	// 乘客姓名，与界面共用同一个 List
	List itemList = new ArrayList();
	List<Rect> rectList = new ArrayList<Rect>();
	Rect contentRect = new Rect();
	/**
	 * Starts at 1 so the geometry is non-zero before the first refresh.
	 */
	int itemWidth = 1;
	int selectedIndex;
	private boolean addPeerAllowed;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;

	public CheckinfoPersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new CheckinfoPersonGestureListener(this));
	}

	public final void init() {
		// The text size is set only here, so drawing before init uses the Paint default; 14 scaled
		// pixels follows the user's font scale.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedIndex = 0;
		pressedIndex = -1;
		multiSelect = false;
		refresh();
	}

	/**
	 * 长按和点“完成”时切换删除状态，再交给界面
	 */
	public final void setListener(final SeatScrollListener listener) {
		// The flag changes before forwarding, so the host is called with the view already in or
		// out of delete mode.
		scrollListener = new SeatScrollListener() {
			@Override
			public void onScrollDown() {
				multiSelect = true;
				listener.onScrollDown();
			}

			@Override
			public void onScrollUp() {
				multiSelect = false;
				listener.onScrollUp();
			}

			@Override
			public void onSeatSelected(int index) {
				listener.onSeatSelected(index);
			}

			@Override
			public void onSeatCleared(int index) {
				listener.onSeatCleared(index);
			}
		};
	}

	public final void setPassengerNames(List<String> names) {
		itemList = names;
		refresh();
	}

	public final void onPassengerAdded() {
		refresh();
	}

	public final void setAddPeerAllowed(boolean allowed) {
		addPeerAllowed = allowed;
		invalidate();
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		invalidate();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 按当前宽度和乘客数重新排列各列、删除框和内容区，并重绘
	 */
	public final void refresh() {
		// 一行最多 3 位乘客，第 4 列起为内容区
		itemWidth = Math.max(1, getWidth() / 4);
		int height = getHeight();
		// The box side is a third of the smaller of column width and height: width 720 and height
		// 120 give itemWidth 180 and box 40.
		int box = Math.min(itemWidth, height) / 3;
		rectList.clear();
		// Starts at 1 because the first passenger has no delete box, so rectList entry i belongs
		// to passenger i+1; with the numbers above, i = 1 gives (320, 0, 360, 40).
		for (int i = 1; i < itemList.size(); i++) {
			int right = (i + 1) * itemWidth;
			rectList.add(new Rect(right - box, 0, right, box));
		}
		// The content area begins after at most three passenger columns; two passengers put it at
		// 360 through the full width.
		contentRect.set(Math.min(itemList.size(), 3) * itemWidth, 0, getWidth(), height);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Geometry built before layout used width 0, so it is rebuilt once the real size is known.
		refresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Falls back to the default handling when the detector does not consume the event.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressedIndex >= 0) {
			// 删除框按下片刻后移除该同行人
			long elapsed = System.currentTimeMillis() - pressTime;
			if (elapsed >= PRESS_DURATION) {
				// The range check keeps a stale index from throwing.
				if (pressedIndex < itemList.size()) {
					itemList.remove(pressedIndex);
				}
				// The frame is skipped after removal; the invalidate in refresh brings the next
				// one with the new layout.
				pressedIndex = -1;
				refresh();
				return;
			}
			// Not expired yet: a redraw is scheduled for the remaining time, so a frame drawn 100
			// ms after the press schedules the next one 200 ms later.
			postInvalidateDelayed(PRESS_DURATION - elapsed);
		}
		// Centres text vertically; ascent is negative, so subtracting it and descent shifts the
		// baseline by half the text's height.
		float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
		for (int i = 0; i < itemList.size(); i++) {
			if (i == selectedIndex) {
				fillPaint.setColor(0xFF3C8DDE);
				canvas.drawRect(i * itemWidth, 0, (i + 1) * itemWidth, getHeight(), fillPaint);
			}
			textPaint.setColor(i == selectedIndex ? Color.WHITE : 0xFF333333);
			canvas.drawText(String.valueOf(itemList.get(i)), i * itemWidth + itemWidth / 2f,
					baseline, textPaint);
		}
		textPaint.setColor(0xFF333333);
		if (multiSelect) {
			for (int i = 0; i < rectList.size(); i++) {
				// Box i belongs to passenger i+1, so only the pressed passenger's box gets the
				// other fill.
				fillPaint.setColor(pressedIndex == i + 1 ? 0xFF999999 : 0xFFE04B4B);
				canvas.drawRect(rectList.get(i), fillPaint);
			}
			canvas.drawText("\u5b8c\u6210", contentRect.exactCenterX(), baseline, textPaint);
		} else if (addPeerAllowed) {
			canvas.drawText("+", contentRect.exactCenterX(), baseline, textPaint);
		}
	}
}
