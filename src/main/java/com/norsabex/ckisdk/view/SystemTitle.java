/*
 * A title bar that inflates a layout holding a left area, an animation image and a right button,
 * and adds it as its only child. Clicks and touches on the left area and on the animation image go
 * to helper listener objects built with a reference to this view. setLeftClickListener swaps out
 * only the left area's click handler. The handler and the click listeners are all created in field
 * initializers, which run before the constructor body.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsabex.umesdk.flightstatus.R;

/**
 * 系统标题栏
 */
public class SystemTitle extends LinearLayout {

	// 返回按钮主体
	private LinearLayout leftLayout = null;

	// 返回按钮下的图像
	private ImageView iconView = null;

	// 返回按钮上的动画
	public ImageView animView = null;

	// 右侧按钮
	public Button rightButton = null;

	// 是否可显示背景动画
	boolean animEnabled = true;

	// 当前标题栏是否可用
	private boolean titleEnabled = true;

	private Context context = null;

	boolean flag = false;
	// 点击监听
	OnClickListener clickListener = null;

	// 动画帧
	private Bitmap[] frames = new Bitmap[12];

	// 帧动画间隔
	private int frameDuration = 30;

	Drawable drawable = null;

	ViewGroup.LayoutParams layoutParams = null;

	public SystemTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		// The bar asks for full parent width and only the height its content needs.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so the root's own layout params are dropped and
		// addView applies defaults.
		View view = inflater.inflate(R.layout.system_title, null);
		leftLayout = (LinearLayout) view.findViewById(R.id.system_title_left);
		// leftClickListener and touchListener are field initializers, so they already exist by the
		// time they are attached here.
		leftLayout.setOnClickListener(leftClickListener);
		animView = (ImageView) view.findViewById(R.id.system_title_anim);
		animView.setOnClickListener(leftClickListener);
		addView(view);

		leftLayout.setOnTouchListener(touchListener);
		animView.setOnTouchListener(touchListener);

		// This lookup runs after addView, so it searches the inflated child for the button.
		rightButton = (Button) findViewById(R.id.system_title_right);
	}

	// 停止动画！！！！
	public final void stopAnimation() {
		animEnabled = false;
		if (leftLayout != null && animEnabled) {
			animView.setVisibility(View.VISIBLE);
		}
	}

	// 设置左侧点击按钮事件
	public final void setLeftClickListener(OnClickListener listener) {
		// The listener is kept in clickListener, and the left area's click handler is replaced;
		// animView keeps leftClickListener.
		this.clickListener = listener;
		if (leftLayout != null) {
			leftLayout.setOnClickListener(listener);
		}
	}

	// 显示动画
	public final void showAnimation() {
		animView.setVisibility(View.VISIBLE);
	}

	// 左侧点击按键触发事件
	private OnClickListener leftClickListener = new SystemTitleClickListener(this);

	// 空点
	private OnClickListener animClickListener = new SystemTitleEmptyClickListener(this);

	private Handler handler = new SystemTitleHandler(this);
	
	private OnTouchListener touchListener = new SystemTitleTouchListener(this);
}
