/*
 * Pages through images from URLs. A missing list becomes empty, each page inflates a layout and
 * starts loading its URL through XutilsBitmapUtils, and every page change refreshes the indicator.
 */
package com.valreren.psp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.utils.XutilsBitmapUtils;

import java.util.ArrayList;

/**
 * Full-screen pictures to swipe through: extras image_urls (the URLs) and image_index (the one
 * shown first). The indicator reads "n/total".
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private TextView indicator;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		// Without this, getCount and showIndicator would throw on a missing extra; an empty list
		// gives 0 pages.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("image_index", 0);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// ViewPager clamps an index outside the pages into range, so the indicator reads
		// getCurrentItem back. onPageSelected does not fire when the page is already current, as
		// with index 0, so the indicator is set here directly.
		pager.setCurrentItem(index);
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Passes a 1-based page number: position 2 of 5 images gives 3 and 5 as the format
		// arguments.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			XutilsBitmapUtils.loadImageFromUrl(image, urls.get(position), ImagePagerActivity.this);
			// The page is added to the container and returned as its key; isViewFromObject matches
			// it by identity, and destroyItem removes that same view.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
