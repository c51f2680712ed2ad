/*
 * Seat map reply: error fields, a session key, one seat grid per cabin, the passenger and trip
 * concerned, and flags for adding companions and choosing seats.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 座位图查询结果，每个舱位一张座位图
 */
public class S2cSeatMapList implements Serializable {
	private static final long serialVersionUID = 1L;
	// 0 为成功
	private int errorCode;
	private String errorMsg;
	private String sessionKey;
	/**
	 * Each list entry is one cabin's two-dimensional grid of strings.
	 */
	private List<String[][]> seatMapInfo;
	private S2cPassengerInfo passengerInfoForSDK;
	// 1 为可添加同行人
	private int isAllowedAddPeer;
	// 0 为不可选座
	private int isAllowedChooseSeat;
	private S2cCheckinTravelInfo checkinTravelInfo;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public List<String[][]> getSeatMapInfo() {
		return seatMapInfo;
	}

	public S2cPassengerInfo getPassengerInfoForSDK() {
		return passengerInfoForSDK;
	}

	public int getIsAllowedAddPeer() {
		return isAllowedAddPeer;
	}

	public int getIsAllowedChooseSeat() {
		return isAllowedChooseSeat;
	}

	public S2cCheckinTravelInfo getCheckinTravelInfo() {
		return checkinTravelInfo;
	}
}
