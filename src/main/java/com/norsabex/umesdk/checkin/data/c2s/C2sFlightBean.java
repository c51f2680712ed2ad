/*
 * Request parameters for the seat map query. The session, ticket, flight and passenger fields are
 * set one by one and then packed as Serializable Req params. Only flight number, date and
 * passenger name can be read back.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 查询座位图（服务 300003）
 */
public class C2sFlightBean implements Serializable {
	/**
	 * A fixed version keeps the serialized form independent of the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Session ID and key for the request.
	 */
	private String sessionId;
	private String sessionKey;
	/**
	 * Ticket number and coupon identify the segment.
	 */
	private String tktNo;
	private String coupon;
	/**
	 * Flight number, date and airports of the segment.
	 */
	private String flightNo;
	private String flightDate;
	private String deptAirportCode;
	private String destAirportCode;
	private String passengerName;
	/**
	 * Ticket status as given by the caller.
	 */
	private String tktStatus;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setDeptAirportCode(String deptAirportCode) {
		this.deptAirportCode = deptAirportCode;
	}

	public void setDestAirportCode(String destAirportCode) {
		this.destAirportCode = destAirportCode;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public void setTktStatus(String tktStatus) {
		this.tktStatus = tktStatus;
	}
}
