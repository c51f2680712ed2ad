/*
 * One passenger's seat state. The ticket and coupon identify the passenger, and the ffp fields
 * hold the frequent flyer card. line, column, type and rectF place the chosen seat on a seat map.
 * The accessors are plain and do no checks.
 */
package com.norsabex.umesdk.checkin.data;

import android.graphics.RectF;

/**
 * 一位乘客在座位图上的座位
 */
public class SeatBean {
	/**
	 * Ticket number; together with coupon it identifies the passenger's segment.
	 */
	private String tktNo;
	private String coupon;
	/**
	 * Frequent flyer card type and number.
	 */
	private String ffpType;
	private String ffpNum;
	// 预留座位
	private String reservedSeatNum;
	// 所选座位，如 12A
	private String seatNo;
	// 座位图中的行，0 为无
	private int line;
	// 座位图中的列，0 为无
	private int column;
	// 座位图（舱位）下标
	private int type;
	// 座位在视图中的位置
	private RectF rectF;

	public String getTktNo() {
		return tktNo;
	}

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getFfpType() {
		return ffpType;
	}

	public void setFfpType(String ffpType) {
		this.ffpType = ffpType;
	}

	public String getFfpNum() {
		return ffpNum;
	}

	public void setFfpNum(String ffpNum) {
		this.ffpNum = ffpNum;
	}

	public String getReservedSeatNum() {
		return reservedSeatNum;
	}

	public void setReservedSeatNum(String reservedSeatNum) {
		this.reservedSeatNum = reservedSeatNum;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public RectF getRectF() {
		return rectF;
	}

	public void setRectF(RectF rectF) {
		this.rectF = rectF;
	}
}
