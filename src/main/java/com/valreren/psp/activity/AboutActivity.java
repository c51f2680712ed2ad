/*
 * About screen with four rows. A click opens the tutorial, the disclaimer web page, the version
 * screen, or this app's page in an app market.
 */
package com.valreren.psp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.valreren.psp.activity.base.BaseActivity;

/**
 * 关于: the tutorial again, the disclaimer, the version check, and rating the app in the market.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		findViewById(R.id.ll_teach).setOnClickListener(this);
		findViewById(R.id.ll_assert).setOnClickListener(this);
		findViewById(R.id.ll_update).setOnClickListener(this);
		findViewById(R.id.ll_attitude).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_teach:
			startActivity(new Intent(this, TeachActivity.class));
			break;
		case R.id.ll_assert:
			// Only a title extra is passed; no address goes to WebActivity from here.
			Intent web = new Intent(this, WebActivity.class);
			web.putExtra("title", "免责声明");
			startActivity(web);
			break;
		case R.id.ll_update:
			startActivity(new Intent(this, VersionActivity.class));
			break;
		case R.id.ll_attitude:
			try {
				// The market URI names this app by its package name; when no app can handle it,
				// startActivity throws and a toast is shown instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				showToast("未找到应用市场");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Public and taking a View so that a layout onClick attribute can name it; it only closes the
	 * screen.
	 */
	public void onBack(View v) {
		finish();
	}
}
