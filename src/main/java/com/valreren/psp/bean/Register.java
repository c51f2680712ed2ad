/*
 * Holds twenty-three String properties, read and written only through getter and setter pairs, on
 * an instance created empty by the implicit constructor. No value is checked, trimmed or combined
 * with another, so any rule on format or required fields must be enforced by the caller. The class
 * is not Serializable and keeps Object's equals, hashCode and toString.
 */
package com.valreren.psp.bean;

public class Register {

	private String aid;

	private String can;

	private String cgen;

	private String cid;

	private String cnu;

	private String ct;

	private String ctel;

	/**
	 * These are plain Strings. ct and fc also appear in RequestTravelType, but no method here
	 * builds one object from the other.
	 */
	private String cty;

	private String fc;

	private String follow;

	private String iata;

	private String ic;

	private String imei;

	private String lnt;

	private String lt;

	private String name;
	
	private String pid;
	
	private String pwd;

	private String rn;

	private String svid;

	private String tel;

	private String un;

	private String vc;

	/**
	 * Accessors are ordered differently from the alphabetically declared fields, so search by name
	 * when adding a property. Because fields are private, each new field needs both a getter and a
	 * setter to be reachable from outside.
	 */
	public String getLnt() {
	    return lnt;
    }

	public void setLnt(String lnt) {
	    this.lnt = lnt;
    }

	public String getRn() {
	    return rn;
    }

	public void setRn(String rn) {
	    this.rn = rn;
    }

	public String getCty() {
	    return cty;
    }

	public void setCty(String cty) {
	    this.cty = cty;
    }

	public String getCnu() {
	    return cnu;
    }

	public void setCnu(String cnu) {
	    this.cnu = cnu;
    }

	public String getIata() {
	    return iata;
    }

	public void setIata(String iata) {
	    this.iata = iata;
    }

	public String getCt() {
	    return ct;
    }

	public void setCt(String ct) {
	    this.ct = ct;
    }

	public String getFc() {
	    return fc;
    }

	public void setFc(String fc) {
	    this.fc = fc;
    }

	public String getCid() {
	    return cid;
    }

	public void setCid(String cid) {
	    this.cid = cid;
    }

	public String getSvid() {
	    return svid;
    }

	public void setSvid(String svid) {
	    this.svid = svid;
    }

	public String getAid() {
	    return aid;
    }

	public void setAid(String aid) {
	    this.aid = aid;
    }

	public String getCan() {
	    return can;
    }

	public void setCan(String can) {
	    this.can = can;
    }

	public String getCtel() {
	    return ctel;
    }

	public void setCtel(String ctel) {
	    this.ctel = ctel;
    }

	public String getCgen() {
	    return cgen;
    }

	public void setCgen(String cgen) {
	    this.cgen = cgen;
    }

	public String getFollow() {
	    return follow;
    }

	public void setFollow(String follow) {
	    this.follow = follow;
    }

	public String getPid() {
	    return pid;
    }

	public void setPid(String pid) {
	    this.pid = pid;
    }

	public String getTel() {
	    return tel;
    }

	public void setTel(String tel) {
	    this.tel = tel;
    }

	public String getUn() {
	    return un;
    }

	public void setUn(String un) {
	    this.un = un;
    }

	public String getPwd() {
	    return pwd;
    }

	/**
	 * setPwd stores the argument as given, with no length or null check, like every other setter
	 * here.
	 */
	public void setPwd(String pwd) {
	    this.pwd = pwd;
    }

	public String getVc() {
	    return vc;
    }

	public void setVc(String vc) {
	    this.vc = vc;
    }

	public String getLt() {
	    return lt;
    }

	public void setLt(String lt) {
	    this.lt = lt;
    }

	public String getName() {
	    return name;
    }

	public void setName(String name) {
	    this.name = name;
    }

	public String getIc() {
	    return ic;
    }

	public void setIc(String ic) {
	    this.ic = ic;
    }

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

}
