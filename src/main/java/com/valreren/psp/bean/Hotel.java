/*
 * Holds one hotel record as sixteen String properties, filled either all at once by the positional
 * constructor or one by one through setters. It implements Serializable and overrides toString to
 * print every field, while equality stays the identity-based default.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes it, and bytes written under the old shape then fail to deserialize.
 */
public class Hotel implements Serializable{

	private String porn;

	private String mpc;

	private String prai;

	private String pak;

	private String mimg;

	private String hna;

	private String uuid;

	private String net;

	private String addr;

	private String desc;
	
	private String tel;

	private String roc;

	private String loc;

	private String serv;

	private String faci;

	private String dimg;
	
	
	public Hotel() {
		super();
	}

	/**
	 * Parameters follow the field declaration order exactly. Because all sixteen are String,
	 * passing two in the wrong position still compiles and silently stores them in the wrong
	 * fields.
	 */
	public Hotel(String porn, String mpc, String prai,
			String pak, String mimg, String hna,
			String uuid, String net, String addr, String desc,
			String tel, String roc, String loc, String serv,
			String faci, String dimg) {
		super();
		this.porn = porn;
		this.mpc = mpc;
		this.prai = prai;
		this.pak = pak;
		this.mimg = mimg;
		this.hna = hna;
		this.uuid = uuid;
		this.net = net;
		this.addr = addr;
		this.desc = desc;
		this.tel = tel;
		this.roc = roc;
		this.loc = loc;
		this.serv = serv;
		this.faci = faci;
		this.dimg = dimg;
	}



	public String getPorn() {
		return porn;
	}

	public void setPorn(String porn) {
		this.porn = porn;
	}

	public String getMpc() {
		return mpc;
	}

	public void setMpc(String mpc) {
		this.mpc = mpc;
	}

	public String getPrai() {
		return prai;
	}

	public void setPrai(String prai) {
		this.prai = prai;
	}

	public String getPak() {
		return pak;
	}

	public void setPak(String pak) {
		this.pak = pak;
	}

	public String getMimg() {
		return mimg;
	}

	public void setMimg(String mimg) {
		this.mimg = mimg;
	}

	public String getHna() {
		return hna;
	}

	public void setHna(String hna) {
		this.hna = hna;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRoc() {
		return roc;
	}

	public void setRoc(String roc) {
		this.roc = roc;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public String getServ() {
		return serv;
	}

	public void setServ(String serv) {
		this.serv = serv;
	}

	public String getFaci() {
		return faci;
	}

	public void setFaci(String faci) {
		this.faci = faci;
	}

	public String getDimg() {
		return dimg;
	}

	public void setDimg(String dimg) {
		this.dimg = dimg;
	}

	@Override
	public String toString() {
		// String concatenation turns each null field into the text null, so an empty Hotel prints
		// every field as null rather than throwing. A new field appears here only if it is added
		// by hand.
		return "Hotel [porn=" + porn + ", mpc=" + mpc
				+ ", prai=" + prai + ", pak=" + pak + ", mimg="
				+ mimg + ", hna=" + hna + ", " + "uuid=" + uuid
				+ ", net=" + net + ", addr=" + addr + ", desc=" + desc
				+ ", tel=" + tel + ", roc=" + roc + ", loc=" + loc
				+ ", serv=" + serv + ", faci=" + faci + ", dimg="
				+ dimg + "]";
	}

}
