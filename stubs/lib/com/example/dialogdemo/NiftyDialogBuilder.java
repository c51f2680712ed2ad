/*
 * Stand-in for the NiftyDialogEffects demo's com.example.dialogdemo.NiftyDialogBuilder (no registry
 * serves it). Written from the app's calls: a dialog with title, message, icon, custom view and two
 * buttons, in the colours given, that enters with the chosen effect.
 */
package com.example.dialogdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	private final View parentPanel;
	private final View titleTemplate;
	private final TextView title;
	private final ImageView icon;
	private final View divider;
	private final View contentPanel;
	private final TextView message;
	private final FrameLayout customPanel;
	private final Button button1;
	private final Button button2;
	private Effectstype effect;
	private int duration = 700;

	public static NiftyDialogBuilder getInstance(Context context) {
		return new NiftyDialogBuilder(context);
	}

	private NiftyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		parentPanel = findViewById(R.id.parentPanel);
		titleTemplate = findViewById(R.id.title_template);
		title = (TextView) findViewById(R.id.alertTitle);
		icon = (ImageView) findViewById(R.id.icon);
		divider = findViewById(R.id.titleDivider);
		contentPanel = findViewById(R.id.contentPanel);
		message = (TextView) findViewById(R.id.message);
		customPanel = (FrameLayout) findViewById(R.id.customPanel);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		setOnShowListener(this);
	}

	public NiftyDialogBuilder withTitle(CharSequence text) {
		titleTemplate.setVisibility(View.VISIBLE);
		title.setText(text);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		title.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String color) {
		divider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence text) {
		contentPanel.setVisibility(View.VISIBLE);
		message.setText(text);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		message.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDialogColor(String color) {
		parentPanel.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable drawable) {
		icon.setVisibility(View.VISIBLE);
		icon.setImageDrawable(drawable);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype effect) {
		this.effect = effect;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setVisibility(View.VISIBLE);
		button1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setVisibility(View.VISIBLE);
		button2.setText(text);
		return this;
	}

	/** Inflates the layout into the custom panel, in place of any earlier custom view. */
	public NiftyDialogBuilder setCustomView(int layoutRes, Context context) {
		customPanel.removeAllViews();
		LayoutInflater.from(context).inflate(layoutRes, customPanel, true);
		customPanel.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (effect != null) {
			parentPanel.startAnimation(effect.animation(duration));
		}
	}
}
