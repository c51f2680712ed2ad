/*
 * Draws a seat grid from a two-dimensional string map and puts numbered white circles over the
 * seats in a bean list. Row 0 of the map holds column labels and column 0 holds row labels or "E"
 * for exit rows; the other cells are seats, each drawn with the bitmap its symbol selects, and the
 * last column of each row is neither measured nor drawn. onMeasure works out column width and seat
 * size, builds the shared rect seatRect and gives each matching bean its own copy; onDraw moves
 * seatRect from cell to cell. setSeatMap and setSeatBeans must both be called before a measure
 * pass that has a map.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Tools;

import java.util.List;

/**
 * 座椅视图控制器
 *
 */
public class SeatView extends View {

	/**
	 * Width of each side margin holding the row labels; the top two intervals together form the
	 * header band above the first seat row.
	 */
	final static float EXIT_INTERVAL = 30;
	final static float HEAD_INTERVAL = 20;
	final static float HEAD_TEXT_INTERVAL = 30;
	
	/**
	 * Row height, static so shared by every instance; onMeasure rescales it from the seat bitmap's
	 * aspect ratio.
	 */
	static float maxSeatHeight = 100;
	/***
	 * 座椅可缩放的最小和最大尺寸
	 */
	private static int minSeatWidth =50;
	/**
	 * Static like maxSeatHeight, so each constructor overwrites the limits for all instances.
	 */
	private static int maxSeatWidth =150;

	// 座椅状态图
	private Bitmap seatBitmap;
	private Bitmap seatSelectBitmap;
	private Bitmap seatUnableBitmap;

	private Bitmap seatExitBitmap;

	/**
	 * Source rect over the whole seat bitmap, so drawBitmap scales the full image into whatever
	 * seatRect currently covers.
	 */
	private Rect seatBitmapRect;

	//座椅类型
	int seatType;

	String[][] seatMap;

	boolean clickable;//是否可单击

	private Paint circlePaint;
	
	private TextPaint textPaint;
	private float textHeight;

	private Context context;


	public final void setSeatType(int seatType) {
		this.seatType = seatType;
	}

	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Sizes are read in pixels, with 50 and 150 as defaults when the attributes are absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ume_seatView);
		minSeatWidth = (int) a.getDimension(R.styleable.Ume_seatView_min_seat_size, 50);
		maxSeatWidth = (int) a.getDimension(R.styleable.Ume_seatView_max_seat_size, 150);
		this.context = context;
		a.recycle();
		
		scroller = new Scroller(context);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xff606366);
		textPaint.setTextSize(20);
		textPaint.setStyle(Paint.Style.STROKE);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// top is negative, so |bottom + top| gives a text height; adding half of it to a centre y
		// centres a line of text vertically.
		textHeight = Math.abs(fm.bottom + fm.top);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.WHITE);
		
		Resources res = context.getResources();
		seatBitmap = BitmapFactory.decodeResource(res, R.drawable.seat);
		seatSelectBitmap = BitmapFactory.decodeResource(res, R.drawable.seat_select);
		seatUnableBitmap = BitmapFactory.decodeResource(res, R.drawable.seat_unable);
		seatExitBitmap = BitmapFactory.decodeResource(res, R.drawable.seat_exit);

		seatBitmapRect = new Rect(0 ,0 ,seatBitmap.getWidth(),seatBitmap.getHeight());
		
		gestureDetector = new GestureDetector(context, new SeatViewGestureListener(this));
	}


	SeatSelectListener seatListener;
	public final void setSeatListener(SeatSelectListener seatListener) {
		this.seatListener = seatListener;
	}

	/**
	 * 座椅列表
	 */
	List<SeatBean> seatBeans;

	public final void addSeat(SeatBean seat) {
		// setSeatBeans must have been called first. seatRect exists only after onMeasure; a seat
		// added before that gets its rect in onMeasure.
		seatBeans.add(seat);
		//初始化
		if(seatRect != null && !TextUtils.isEmpty(seat.getReservedSeatNum()) && seat.getType() == seatType) {
			// Seat line and column are seatMap indices starting at 1, because row 0 and column 0 hold
			// labels.
			seatRect.offsetTo(leftOffset + (seat.getColumn() - 1) * columnWidth + HEAD_TEXT_INTERVAL, (seat.getLine() - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL);
			// A copy is stored because seatRect is moved again for every later seat and cell.
			seat.setRectF(new RectF(seatRect));
		}

		invalidate();
	}

	public final void setSeatBeans(List<SeatBean> seatBeans) {
		this.seatBeans = seatBeans;
	}

	public final void setSeatClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public final void setSeatMap(String[][] seatMap) {
		this.seatMap = seatMap;
		
		// The scroll position is reset because the old offset may fall outside a grid of a
		// different size.
		scrollTo(0, 0);
		
		// Column width and seat size depend on the map's dimensions, so a new measure pass is
		// needed.
		requestLayout();
		invalidate();
	}

	RectF seatRect;

	int selectedRow;
	public final void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}
	
	boolean editable;//是否可编辑
	boolean scrollable;//是否可滚动
	public final void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		
		// Stops any running fling so that a scroll does not continue after the setting changes.
		scroller.abortAnimation();
	}

	public final void removeSeat(int index) {
		SeatBean cSeat = seatBeans.get(index);
		// Line or column 0 means the seat has no place in the grid, so the map is left unchanged.
		if(cSeat.getLine() != 0 && cSeat.getColumn() != 0) {
			// A seat with a reserved number gets "V", which onDraw draws with the unavailable
			// bitmap; one without goes back to "*", the free-seat bitmap.
			if(!TextUtils.isEmpty(cSeat.getReservedSeatNum())) {
				seatMap[cSeat.getLine()][cSeat.getColumn()] = "V";
			}else {
				seatMap[cSeat.getLine()][cSeat.getColumn()] = "*";
			}
		}
		seatBeans.remove(index);
		invalidate();
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Horizontal gap that centres a seat inside its column, set in onMeasure.
	 */
	float leftOffset;//座椅左侧缩进距离
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Past this check, any "E" row or seat cell needs seatRect, which exists only after
		// onMeasure has run with this map.
		if(seatMap == null) {
			return;
		}

		// Column labels are centred in their columns and shifted right by HEAD_TEXT_INTERVAL to
		// clear the left margin; the baseline sits at the middle of the header band.
		for(int i = 1 ; i < seatMap[0].length - 1; i++) {
			String text = seatMap[0][i];
			if(text == null) continue;
			float left = columnWidth * (i - 1) + (columnWidth - textPaint.measureText(text)) / 2 + HEAD_TEXT_INTERVAL;
			float top = (textHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL) / 2;
			canvas.drawText(text, left, top, textPaint);
		}


		//绘制出口
		for(int i = 1; i < seatMap.length; i++) {
			String text = seatMap[i][0];
			if(text == null) continue;
			// An exit row gets the exit bitmap at both ends, the right one mirrored at getWidth()
			// minus leftOffset minus the seat width.
			if(text.equals("E")) {
				seatRect.offsetTo(leftOffset , (i - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL);
				canvas.drawBitmap(seatExitBitmap, seatBitmapRect, seatRect, null);

				seatRect.offsetTo(getWidth() - leftOffset - (seatRect.right - seatRect.left), (i - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL);
				canvas.drawBitmap(seatExitBitmap, seatBitmapRect, seatRect, null);
			}else {
				float left = (EXIT_INTERVAL - textPaint.measureText(text)) / 2;
				// Baseline centred in row i; for example i = 2, row height 100 and textHeight 20
				// give 100 + 50 + 60 = 210.
				float top = (i - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL + (maxSeatHeight + textHeight) / 2;
				canvas.drawText(text, left, top, textPaint);

				left = getWidth() - EXIT_INTERVAL + (EXIT_INTERVAL - textPaint.measureText(text)) / 2;
				top = (i - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL + (maxSeatHeight + textHeight) / 2;
				canvas.drawText(text, left, top, textPaint);
			}
		}

		// "*" is a free seat, "@" and "$" selected, "=", "" and " " are gaps, and any other symbol
		// is drawn as unavailable.
		for(int i = 1 ; i < seatMap.length; i++) {
			for(int j = 1; j < seatMap[i].length - 1; j++) {
				String text = seatMap[i][j];
				if(text == null) continue;
				seatRect.offsetTo(leftOffset + (j - 1) * columnWidth + HEAD_TEXT_INTERVAL, (i - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL);
				if(text.equals("*")) {
					canvas.drawBitmap(seatBitmap, seatBitmapRect, seatRect, null);
				}else if(text.equals("@") || text.equals("$")) {//已选择座椅 gold silver 状态显示
					canvas.drawBitmap(seatSelectBitmap, seatBitmapRect, seatRect, null);
				}else if(text.equals("=") || text.equals("")|| text.equals(" ")){//非座椅，不绘制
					continue;
				}else {//不可选座椅
					canvas.drawBitmap(seatUnableBitmap, seatBitmapRect, seatRect, null);
				}
			}
		}

		if(seatBeans == null) {
			return;
		}

		// Each bean is numbered by list position plus one, on a circle of radius maxSeatHeight / 5
		// (20 for a height of 100).
		for(int k = 0; k < seatBeans.size(); k++) {
			SeatBean seat = seatBeans.get(k);
			RectF seatRectF = seat.getRectF();
			if(seat.getType() == seatType && seatRectF != null) {
				canvas.drawCircle(seatRectF.centerX(), seatRectF.centerY(), (maxSeatHeight * 2 / 5) / 2, circlePaint);//绘制白色背景

				//绘制数字
				String s = String.valueOf(k + 1);
				textPaint.setTextSize(12);
				float left = seatRectF.centerX() - textPaint.measureText(s) / 2;
				Paint.FontMetrics fm = textPaint.getFontMetrics();
				float top = seatRectF.centerY() + Math.abs(fm.bottom + fm.top) / 2;
				canvas.drawText(s, left, top, textPaint);
				// The paint is shared with the labels, so the size goes back to 20, which is the
				// size textHeight was measured at.
				textPaint.setTextSize(20);
			}
		}

	}

	int measuredWidth,measuredHeight;//控件实际宽度与高度

	float columnWidth;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 42 dp is taken off the available height before the check below.
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - Tools.dip2px(context, 42);

		// With no size or no map, the default measure is used and seatRect keeps its previous
		// value, which is null the first time.
		if(measuredWidth == 0 || measuredHeight == 0 || seatMap == null
				|| seatMap == null || seatMap[0] == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The two margins are taken off and the width shared among the seat columns; for example
		// (720 - 60) / 6 = 110 for a header row of length 8.
		columnWidth = (measuredWidth - 2 * EXIT_INTERVAL) / (seatMap[0].length - 2);

		// Seat width keeps the bitmap's aspect ratio: a 60 x 80 bitmap at height 100 gives 75,
		// which fits within 110 - 3.
		float seatWidth = maxSeatHeight / seatBitmap.getHeight() * seatBitmap.getWidth();
		// A seat wider than its column minus a 3 px gap is narrowed, and the height is scaled to
		// match.
		if(seatWidth > columnWidth - 3) {
			seatWidth = columnWidth - 3;
			maxSeatHeight = seatWidth / seatBitmap.getWidth() * seatBitmap.getHeight();
		}

		//限制座椅大小
		if(seatWidth < minSeatWidth) {
			seatWidth = minSeatWidth;
			columnWidth = seatWidth + 3;
			maxSeatHeight = seatWidth / seatBitmap.getWidth() * seatBitmap.getHeight();
		}
		
		if(seatWidth > maxSeatWidth) {
			seatWidth = maxSeatWidth;
			columnWidth = seatWidth + 3;
			maxSeatHeight = seatWidth / seatBitmap.getWidth() * seatBitmap.getHeight();
		}

		//重新设置控件高宽
		setMeasuredDimension((int)(columnWidth * (seatMap[0].length - 2) + 2 * EXIT_INTERVAL), (int)(maxSeatHeight * (seatMap.length - 1) + HEAD_INTERVAL + HEAD_TEXT_INTERVAL));

		seatRect = new RectF(0, 0, seatWidth, maxSeatHeight);
		// For example (110 - 75) / 2 = 17.5 px on each side of a seat.
		leftOffset = (columnWidth - (seatRect.right - seatRect.left)) / 2;

		// Beans are positioned here as well as in addSeat, so seatBeans must be set before this
		// pass.
		for(SeatBean seat : seatBeans) {
			//初始化
			if(!TextUtils.isEmpty(seat.getReservedSeatNum()) && seat.getType() == seatType) {
				seatRect.offsetTo(leftOffset + (seat.getColumn() - 1) * columnWidth + HEAD_TEXT_INTERVAL, (seat.getLine() - 1) * maxSeatHeight + HEAD_INTERVAL + HEAD_TEXT_INTERVAL);
				seat.setRectF(new RectF(seatRect));
			}
		}
	}
	
	Scroller scroller;
	
	@Override
	public void computeScroll() {
		// While the scroller still has offsets, each frame scrolls to the next one and posts
		// another redraw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
		}
	}
	
	private GestureDetector gestureDetector;//手势监听
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// The gesture detector gets first look; events it does not consume fall through to the
		// default View handling.
		if(gestureDetector.onTouchEvent(event)) {
			return true;
		}else {
			return super.onTouchEvent(event);
		}
	}
}
