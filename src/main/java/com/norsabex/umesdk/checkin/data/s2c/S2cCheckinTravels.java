/*
 * List of trips that can be checked in, with a result code and message, plus a session key
 * returned with them.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 可值机行程列表
 */
public class S2cCheckinTravels implements Serializable {
	private static final long serialVersionUID = 1L;
	// 大于 0 为成功
	private int resultCode;
	private String resultMsg;
	private String sessionKey;
	private List<S2cCheckinTravelInfo> checkinTravelInfoList;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public List<S2cCheckinTravelInfo> getCheckinTravelInfoList() {
		return checkinTravelInfoList;
	}
}
