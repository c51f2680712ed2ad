/*
 * One passenger's check-in request. The fields are set through setters and never read back here,
 * so they leave only as serialized Req params.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 一位乘客的值机请求
 */
public class C2sPaCheckInMessage implements Serializable {
	/**
	 * A fixed version keeps the serialized form independent of the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Ticket number and coupon identify the segment.
	 */
	private String tktNo;
	private String coupon;
	// 所选座位，如 12A
	private String selectedSeatNum;
	// 预留座位
	private String reservedSeatNum;
	// 常客卡类型
	private String ffpType;
	// 常客卡号
	private String ffpNum;
	/**
	 * Session key for the request.
	 */
	private String sessionKey;
	// 图形验证码
	private String authCode;

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setSelectedSeatNum(String selectedSeatNum) {
		this.selectedSeatNum = selectedSeatNum;
	}

	public void setReservedSeatNum(String reservedSeatNum) {
		this.reservedSeatNum = reservedSeatNum;
	}

	public void setFfpType(String ffpType) {
		this.ffpType = ffpType;
	}

	public void setFfpNum(String ffpNum) {
		this.ffpNum = ffpNum;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
