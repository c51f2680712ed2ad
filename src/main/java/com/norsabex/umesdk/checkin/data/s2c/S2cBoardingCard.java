/*
 * Boarding pass reply: an error code and message, then the flight, passenger, ticket, seat and
 * boarding number of one checked-in ticket. Every field is read-only, so values arrive only
 * through deserialization or reflection.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 已值机客票的电子登机牌
 */
public class S2cBoardingCard implements Serializable {
	private static final long serialVersionUID = 1L;
	// 0 为成功
	private int errCode;
	private String errMsg;
	private String airline;
	private String flightNo;
	private String flightDate;
	private String deptAirportCode;
	private String destAirportCode;
	// 起飞时间
	private String ptdTime;
	private String passengerName;
	private String tktNo;
	private String seatNo;
	// 值机序号
	private String boardingNo;

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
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

	public String getPassengerName() {
		return passengerName;
	}

	public String getTktNo() {
		return tktNo;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public String getBoardingNo() {
		return boardingNo;
	}
}
