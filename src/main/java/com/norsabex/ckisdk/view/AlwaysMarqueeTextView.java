/*
 * A TextView that always reports itself as focused, so a marquee set in its layout keeps scrolling
 * even when the view has no real focus.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯效果文本框
 *
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * android系统，这个方法默认返回的是false
	 * 这样会导致跑马灯效果无效
	 * 此处进行改写，只是返回true
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
