/*
 * Request parameters for the list of card types available for one airline code.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 查询可用的常客卡类型（服务 1040014）
 */
public class C2sGetAvailFfp implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airlineCode;

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}
}
