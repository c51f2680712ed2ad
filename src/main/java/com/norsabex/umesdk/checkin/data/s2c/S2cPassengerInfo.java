/*
 * One passenger's details and check-in outcome: ticket, coupon, flight, phone, frequent-flyer
 * card, the reserved and the assigned seat, and a result code with its message. Every value is a
 * read-only string.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 乘客信息，也是每位乘客的值机结果
 */
public class S2cPassengerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String passengerName;
	private String tktNum;
	private String coupon;
	private String flightNum;
	private String mobile;
	private String ffpType;
	private String ffpNo;
	private String reservedSeatNum;
	// 值机所得座位
	private String paSeatNum;
	// "0" 为值机成功
	private String resultCode;
	private String resultMsg;

	public String getPassengerName() {
		return passengerName;
	}

	public String getTktNum() {
		return tktNum;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public String getMobile() {
		return mobile;
	}

	public String getFfpType() {
		return ffpType;
	}

	public String getFfpNo() {
		return ffpNo;
	}

	public String getReservedSeatNum() {
		return reservedSeatNum;
	}

	public String getPaSeatNum() {
		return paSeatNum;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}
}
