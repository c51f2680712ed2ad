/*
 * Check-in notices: two read-only strings, one for each of the two tick boxes, with the first
 * notice going to the first box.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 值机须知：两条须知分别显示在两个勾选框旁
 */
public class S2cCheckinInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String firstNotice;
	private String secondNotice;

	public String getFirstNotice() {
		return firstNotice;
	}

	public String getSecondNotice() {
		return secondNotice;
	}
}
