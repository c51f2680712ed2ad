/*
 * One frequent-flyer card type, known only by its airline code, which has no setter.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 一种常客卡
 */
public class FfpInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airlineCode;

	public String getAirlineCode() {
		return airlineCode;
	}
}
