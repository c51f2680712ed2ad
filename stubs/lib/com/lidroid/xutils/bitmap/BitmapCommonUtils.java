/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.BitmapCommonUtils (no registry serves xUtils 2).
 * Written from the app's call: the screen size, used as the largest size a loaded bitmap keeps.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public class BitmapCommonUtils {

	public static Size getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Size(dm.widthPixels, dm.heightPixels);
	}
}
