/*
 * ScrollView whose visible height the screen sets at runtime by writing it into the existing
 * layout params.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 座位图外层的 ScrollView，高度由界面按屏幕剩余空间设定
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置可见高度（像素）
	 */
	public final void setVisibleHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Does nothing when no layout params exist yet or the height is unchanged, avoiding a
		// needless relayout.
		if (params != null && params.height != height) {
			params.height = height;
			setLayoutParams(params);
		}
	}
}
