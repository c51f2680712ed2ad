/*
 * Builds the footer view from xlistview_footer and exposes its look: three states that swap the
 * hint and progress bar, a bottom margin on the content that XListView grows while the list is
 * pulled up, and show and hide for the content.
 */
package com.valreren.psp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valreren.psp.activity.R;

/**
 * The load-more footer of XListView: a hint ("查看更多") that turns to "松开载入更多" when the list is
 * pulled up far enough, and a progress bar while the next page loads.
 */
public class XListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	/**
	 * The hint of the footer built last. Screens hide it once the last page has come.
	 */
	public static View mHintView;

	private final View content;
	private final View progressBar;
	private final TextView hint;

	public XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
		content = findViewById(R.id.xlistview_footer_content);
		progressBar = findViewById(R.id.xlistview_footer_progressbar);
		hint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		// Each new footer replaces the static hint, so it points at the most recently built
		// footer.
		mHintView = hint;
	}

	public void setState(int state) {
		// LOADING shows only the progress bar; NORMAL and READY show the hint, with READY using
		// its release text.
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		hint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		hint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/** The extra space under the footer while the list is pulled up. */
	public void setBottomMargin(int margin) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative values floor at 0, so a pull back down never gives the content a negative
		// margin.
		lp.bottomMargin = Math.max(0, margin);
		content.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void show() {
		content.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE hides the content only; the footer itself stays in the list as its last item.
		content.setVisibility(View.GONE);
	}
}
