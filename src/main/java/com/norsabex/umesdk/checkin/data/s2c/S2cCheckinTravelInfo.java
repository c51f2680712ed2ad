/*
 * One trip segment that may be checked in: ticket status, passenger, ticket and coupon numbers,
 * and the flight with its airports and times. All values are read-only strings set by
 * deserialization, and no date or time is parsed here.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 一段可值机行程
 */
public class S2cCheckinTravelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// OPEN FOR USE 或 CHECKED IN
	private String tktStatus;
	private String passengerName;
	private String tktNo;
	private String coupon;
	private String airline;
	private String flightNo;
	/**
	 * Kept as the raw string from the reply, in whatever format the server sends.
	 */
	private String flightDate;
	private String deptAirportCode;
	private String destAirportCode;
	// 起飞时间
	private String ptdTime;
	// 到达时间
	private String ptaTime;

	public String getTktStatus() {
		return tktStatus;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public String getTktNo() {
		return tktNo;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getAirline() {
		return airline;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getDeptAirportCode() {
		return deptAirportCode;
	}

	public String getDestAirportCode() {
		return destAirportCode;
	}

	public String getPtdTime() {
		return ptdTime;
	}

	public String getPtaTime() {
		return ptaTime;
	}
}
