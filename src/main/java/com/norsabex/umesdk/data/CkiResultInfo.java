/*
 * Carries one ticket's check-in outcome: airline, flight, coupon and ticket numbers, airports,
 * ticket status, phone, seat and a numeric status. Every field has a plain getter and setter with
 * no checks, so any mix of values, nulls included, can be stored.
 */
package com.norsabex.umesdk.data;

import java.io.Serializable;

/**
 * 值机结果，交给 NorsabexCallback.onCkiResult；宿主也用它把客票传给取消值机和登机牌界面
 */
public class CkiResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airlineCorp;
	private String flightDate;
	private String flightNo;
	private String coupon;
	private String tktNo;
	private String deptAirportCode;
	private String destAirportCode;
	/**
	 * Status text stored as given; nothing here keeps it consistent with ckiStatus.
	 */
	private String tktStatus;
	private String phoneNo;
	/**
	 * Seat text as given; it may be empty or null when no seat has been set.
	 */
	private String seatNum;
	// 值机状态，0 为成功
	private int ckiStatus;

	public String getAirlineCorp() {
		return airlineCorp;
	}

	public void setAirlineCorp(String airlineCorp) {
		this.airlineCorp = airlineCorp;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getTktNo() {
		return tktNo;
	}

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public String getDeptAirportCode() {
		return deptAirportCode;
	}

	public void setDeptAirportCode(String deptAirportCode) {
		this.deptAirportCode = deptAirportCode;
	}

	public String getDestAirportCode() {
		return destAirportCode;
	}

	public void setDestAirportCode(String destAirportCode) {
		this.destAirportCode = destAirportCode;
	}

	public String getTktStatus() {
		return tktStatus;
	}

	public void setTktStatus(String tktStatus) {
		this.tktStatus = tktStatus;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public int getCkiStatus() {
		return ckiStatus;
	}

	public void setCkiStatus(int ckiStatus) {
		this.ckiStatus = ckiStatus;
	}
}
