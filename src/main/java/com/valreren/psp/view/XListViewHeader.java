/*
 * Builds the header view from xlistview_header and shows part of the header by giving its content
 * a negative top margin. setVisiableHeight and getVisiableHeight convert between that margin and a
 * visible height. setState swaps the arrow, progress bar and hint text for the three states
 * XListView steps through.
 */
package com.valreren.psp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valreren.psp.activity.R;

/**
 * The pull-to-refresh header of XListView: hidden at height 0, it grows as the list is pulled down
 * and tells whether letting go refreshes.
 */
public class XListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final View content;
	private final View arrow;
	private final View progressBar;
	private final TextView hint;
	private final TextView time;

	public XListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, true);
		content = findViewById(R.id.xlistview_header_content);
		arrow = findViewById(R.id.xlistview_header_arrow);
		progressBar = findViewById(R.id.xlistview_header_progressbar);
		hint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		time = (TextView) findViewById(R.id.xlistview_header_time);
		// Starts hidden, with the top margin at minus the content height.
		setVisiableHeight(0);
	}

	/** The height at which letting go refreshes: the content's own height. */
	public int getContentHeight() {
		// This is the height in the layout params, so it is a pixel size only if the layout gives
		// the content a fixed height.
		return content.getLayoutParams().height;
	}

	public void setState(int state) {
		// The arrow hides while refreshing and points up (rotated 180) when ready to release.
		arrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		arrow.setRotation(state == STATE_READY ? 180 : 0);
		switch (state) {
		case STATE_READY:
			hint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			hint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			hint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	public void setTime(String text) {
		time.setText(text);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Visible height h becomes a topMargin of h minus the content height. With a 60 px
		// content, 20 gives -40, and getVisiableHeight returns -40 + 60 = 20. Negative heights
		// floor at 0, and heights past the content push the margin above 0.
		lp.topMargin = Math.max(0, height) - lp.height;
		content.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		return lp.topMargin + lp.height;
	}
}
