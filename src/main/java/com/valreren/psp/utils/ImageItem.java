/*
 * A serializable record of one image: its id, thumbnail path, full path and a selection flag.
 */
package com.valreren.psp.utils;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;  //图片ID
	public String thumbnailPath;  //略缩图的路径
	public String imagePath;  //源图片路径
	public boolean isSelected = false;  //是否被选中
	
	
}
