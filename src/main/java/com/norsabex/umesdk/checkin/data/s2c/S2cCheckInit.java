/*
 * Check-in setup reply with two parallel lists: the hint at index i belongs to the ID type at
 * index i, so both lists should be the same size.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 值机初始化结果：支持的证件类型及各自的输入提示（下标一一对应）
 */
public class S2cCheckInit implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> supportedCkiMethods;
	private List<String> markedWords;

	public List<String> getSupportedCkiMethods() {
		return supportedCkiMethods;
	}

	public List<String> getMarkedWords() {
		return markedWords;
	}
}
