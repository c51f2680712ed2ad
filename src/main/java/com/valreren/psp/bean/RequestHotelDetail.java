/*
 * Carries one uuid, settable only through the constructor because no accessors are declared.
 */
package com.valreren.psp.bean;

public class RequestHotelDetail{

	private String uuid;

	public RequestHotelDetail() {
		super();
	}
	
	public RequestHotelDetail(String uuid) {
		super();
		this.uuid = uuid;
	}

}
