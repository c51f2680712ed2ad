/*
 * Wraps the list of frequent-flyer card types offered; the field has no initializer, so it stays
 * null unless something sets it.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 可用的常客卡类型
 */
public class S2cFfpList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<FfpInfo> ffpInfos;

	public List<FfpInfo> getFfpInfos() {
		return ffpInfos;
	}
}
