package com.valreren.psp.utils;

import java.util.List;

/**
 * 相册实例，文件夹实例对象 
 *
 */
public class ImageBucket {
	/**
	 * A plain counter, set by whoever fills imageList.
	 */
	public int count = 0;  //文件夹 里面的照片 数量
	public String bucketName;  //文件夹的名字
	public List<ImageItem> imageList;  //每个照片的实体
}
