/*
 * Holds imei and pid values for a request, with lt defaulting to "1".
 */
package com.valreren.psp.bean;

public class UserInfo {

	private String imei;
	private String pid;
	private String lt = "1";

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	//"lt":"1"
	public String getLt() {
		return lt;
	}

	public void setLt(String lt) {
		this.lt = lt;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public String toString() {

		// Writes the literal '1' for lt, so setLt does not affect this string; a null imei or pid
		// appears as the text null.
		return "{'mt':'062','c':'','b':{'imei':'"+imei+"','lt':'1','pid':'"+pid+"'}}";
	}
	
}
