/*
 * Carries one check-in's ten text fields from the screen that finished it to the record request.
 * Every field has a getter and a setter and nothing is checked, so null or empty values go on as
 * given. Unlike CheckInfoResponseBean, it does not implement Serializable, so it cannot be put in
 * an Intent as a Serializable extra as it stands.
 */
package com.valreren.psp.bean;

/**
 * A finished check-in as sent to the PSP server to be recorded (CheckInfoAddProtocol, mt 063). All
 * fields are text; a getter exists where a field is read.
 */
public class CheckInAddBean {

	private String cid;
	private String fn;
	private String dat;
	private String da;
	private String ea;
	private String al;
	private String mob;
	private String sea;
	private String tkno;
	private String con;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public String getDat() {
		return dat;
	}

	public void setDat(String dat) {
		this.dat = dat;
	}

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		this.da = da;
	}

	public String getEa() {
		return ea;
	}

	public void setEa(String ea) {
		this.ea = ea;
	}

	public String getAl() {
		return al;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getSea() {
		return sea;
	}

	public void setSea(String sea) {
		this.sea = sea;
	}

	public String getTkno() {
		return tkno;
	}

	public void setTkno(String tkno) {
		this.tkno = tkno;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}
}
