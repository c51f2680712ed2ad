/*
 * Check-in result: a captcha flag, an overall code and description, the trip, notices, and one
 * S2cPassengerInfo per passenger carrying that passenger's own outcome.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 办理值机的结果
 */
public class S2cPaCheckIns implements Serializable {
	private static final long serialVersionUID = 1L;
	// 1 为验证码正确
	private int isAuthCodeCorrect;
	// 0 为成功
	private int code;
	private String desc;
	private S2cCheckinTravelInfo checkinTravelInfo;
	// 注意事项
	private String attention;
	private S2cPassengerInfo[] passengerInfoForSDKs;

	public int getIsAuthCodeCorrect() {
		return isAuthCodeCorrect;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public S2cCheckinTravelInfo getCheckinTravelInfo() {
		return checkinTravelInfo;
	}

	public String getAttention() {
		return attention;
	}

	public S2cPassengerInfo[] getPassengerInfoForSDKs() {
		return passengerInfoForSDKs;
	}
}
