/*
 * Reuses ServiceTravelAdapter's row and changes only which map keys feed the image and the label.
 */
package com.valreren.psp.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The trips of one travel category: picture (mimg), name (cna) and lowest price (mpc).
 */
public class ServiceTravelTypeAdapter extends ServiceTravelAdapter {

	public ServiceTravelTypeAdapter(List<Map<String, String>> list, Context context) {
		super(list, context);
	}

	@Override
	protected String imageUrl(Map<String, String> item) {
		return item.get("mimg");
	}

	@Override
	protected String label(Map<String, String> item) {
		// A cna of "A" and an mpc of "299" give "A  ￥299起", with two spaces before the price.
		return item.get("cna") + "  ￥" + item.get("mpc") + "起";
	}
}
