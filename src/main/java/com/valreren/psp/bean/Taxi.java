/*
 * Holds one Taxi record as package-access fields with getters and setters. Times, phone number and
 * price estimate are all kept as unparsed Strings, and the class is not Serializable.
 */
package com.valreren.psp.bean;

public class Taxi {

	String uuid;

	String dap; // 出发地址

	String poi; // 兴趣点

	String dat; // 出发时间

	String nit; // 通知时间

	String nip; // 通知手机号

	String pce; // 价格估算

	String[] napc; // 附近的机场

	String re; // 备注

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDat() {
		return dat;
	}

	public void setDat(String dat) {
		this.dat = dat;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getDap() {
		return dap;
	}

	public void setDap(String dap) {
		this.dap = dap;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getPce() {
		return pce;
	}

	public void setPce(String pce) {
		this.pce = pce;
	}

	public String getPoi() {
		return poi;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	public String getRe() {
		return re;
	}

	public void setRe(String re) {
		this.re = re;
	}

	/**
	 * Returns the stored array itself, so changing an element through the result changes this
	 * Taxi. setNapc likewise keeps the caller's array, and an array that was never set reads back
	 * as null.
	 */
	public String[] getNapc() {
		return napc;
	}

	public void setNapc(String[] napc) {
		this.napc = napc;
	}

}
