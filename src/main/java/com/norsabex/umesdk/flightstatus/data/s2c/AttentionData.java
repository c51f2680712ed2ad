/*
 * A followed flight, held only as its numeric subscription ID, a long that starts at 0.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 关注的航班
 */
public class AttentionData implements Serializable {
	private static final long serialVersionUID = 1L;
	// 订阅ID
	private long subId;

	public long getSubId() {
		return subId;
	}

	public void setSubId(long subId) {
		this.subId = subId;
	}
}
