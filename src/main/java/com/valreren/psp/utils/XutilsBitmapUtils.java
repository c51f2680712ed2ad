/*
 * Loads images into ImageViews through one shared xUtils BitmapUtils, created the first time it is
 * needed. Every load call first reapplies the loading and failure images, pool size, caches,
 * bitmap config and maximum size. It then displays the URL, or sets the placeholder as the view
 * background when the URL is null or empty.
 */
package com.valreren.psp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.valreren.psp.activity.R;

import java.io.File;

/**
 * 系统中的每一个图片都需要进行一个处理
 *
 */
public class XutilsBitmapUtils {

	private static BitmapUtils bitmapUtils;
	
	/**
	 * 给图片附上图片并加载
	 * @param iv
	 * @param imageUrl
	 * @param context
	 */
	public static void loadImageFromUrl(ImageView iv, String imageUrl, Context context) {
		setImageConfig(context, R.drawable.loading_bg);
		if (imageUrl == null ||"".equals(imageUrl)) {
			iv.setBackgroundResource(R.drawable.loading_bg);
		} else {
			bitmapUtils.display(iv, imageUrl);
		}
	}
	
	/**
	 * 给图片赋予指定图片并加载
	 * @param iv
	 * @param imageUrl
	 * @param context
	 */
	public static void loadImageFromUrl(ImageView iv, String imageUrl, Context context, int bgImg) {
		// bgImg is used both as the loading image and as the background when there is no URL.
		setImageConfig(context, bgImg);
		if (imageUrl == null ||"".equals(imageUrl)) {
			iv.setBackgroundResource(bgImg);
		} else {
			bitmapUtils.display(iv, imageUrl);
		}
	}
	
	private static void setImageConfig(Context context, int loadingImgId) {
		if (bitmapUtils == null) {
			/**
			 * 内存缓存占比与磁盘缓存大小(20MB)
			 */
			File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
			bitmapUtils = new BitmapUtils(context, cacheDir.getPath(), 0.35f, 20971520);
		}
		// The instance is shared, so the loading image passed by the latest call applies to every
		// display that follows.
		bitmapUtils.configDefaultLoadingImage(loadingImgId);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_failed);
		bitmapUtils.configThreadPoolSize(4);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		// Decoded bitmaps are limited to the screen size.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context.getApplicationContext()));
	}
}
