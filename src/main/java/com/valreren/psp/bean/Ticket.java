/*
 * Holds one ticket record as String properties exposed through getter and setter pairs, and
 * implements Serializable. Values are stored exactly as given, with no parsing and no cross-field
 * checks, so two fields that should agree can disagree. Instances start empty from the implicit
 * constructor and keep Object's identity-based equals and hashCode, so two tickets with the same
 * values are distinct set or map keys.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Any field change
 * makes previously serialized tickets unreadable, failing with InvalidClassException.
 */
public class Ticket implements Serializable{

	/**
	 * Fields are declared in alphabetical order, while the accessors below follow another order.
	 * Because fields are private, a new field needs both a getter and a setter.
	 */
	private String ac;

	private String an;

	private String ar;

	private String arcn;

	private String art;

	private String auid;

	private String bt;

	private String caf;

	private String cs;

	private String da;

	/**
	 * date is text, so sorting tickets by it uses String comparison, which follows chronological
	 * order only if every value shares one fixed-width format.
	 */
	private String date;

	private String dis;

	private String dp;

	private String dpcn;

	private String dpt;

	private String ea;

	private String eda;

	private String fn;

	private String ft;

	/**
	 * irate is a String, so any arithmetic on it needs the caller to parse it first.
	 */
	private String irate;

	private String pt;

	private String qkey;

	private String rv;

	private String sda;

	private String sta;

	private String std;

	private String stov;

	private String tc;

	private String tp;

	private String tpt;

	private String ty;

	private String uuid;

	private String yp;


	/**
	 * Several names also occur in Flight (an, da, ea, eda, fn, ft, sda, sta, std, tp, uuid, date)
	 * and in TicketBook (ac, ty, yp). No conversion method exists, so moving data means calling
	 * each setter.
	 */
	public String getDpcn() {
	    return dpcn;
    }

	public void setDpcn(String dpcn) {
	    this.dpcn = dpcn;
    }

	public String getArcn() {
	    return arcn;
    }

	public void setArcn(String arcn) {
	    this.arcn = arcn;
    }

	public String getAuid() {
	    return auid;
    }

	public void setAuid(String auid) {
	    this.auid = auid;
    }

	public String getIrate() {
	    return irate;
    }

	public void setIrate(String irate) {
	    this.irate = irate;
    }

	public String getFt() {
	    return ft;
    }

	public void setFt(String ft) {
	    this.ft = ft;
    }

	public String getBt() {
	    return bt;
    }

	public void setBt(String bt) {
	    this.bt = bt;
    }

	public String getCaf() {
	    return caf;
    }

	public void setCaf(String caf) {
	    this.caf = caf;
    }

	public String getStov() {
	    return stov;
    }

	public void setStov(String stov) {
	    this.stov = stov;
    }

	public String getTpt() {
	    return tpt;
    }

	public void setTpt(String tpt) {
	    this.tpt = tpt;
    }

	public String getDpt() {
	    return dpt;
    }

	public void setDpt(String dpt) {
	    this.dpt = dpt;
    }

	public String getArt() {
	    return art;
    }

	public void setArt(String art) {
	    this.art = art;
    }

	public String getQkey() {
	    return qkey;
    }

	public void setQkey(String qkey) {
	    this.qkey = qkey;
    }

	public String getDp() {
	    return dp;
    }

	public void setDp(String dp) {
	    this.dp = dp;
    }

	public String getAr() {
	    return ar;
    }

	public void setAr(String ar) {
	    this.ar = ar;
    }

	public String getAc() {
	    return ac;
    }

	public void setAc(String ac) {
	    this.ac = ac;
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

	public String getDate() {
	    return date;
    }

	public void setDate(String date) {
	    this.date = date;
    }

	public String getSta() {
	    return sta;
    }

	public void setSta(String sta) {
	    this.sta = sta;
    }

	public String getStd() {
	    return std;
    }

	public void setStd(String std) {
	    this.std = std;
    }

	public String getTp() {
	    return tp;
    }

	public void setTp(String tp) {
	    this.tp = tp;
    }

	public String getEda() {
	    return eda;
    }

	public void setEda(String eda) {
	    this.eda = eda;
    }

	public String getCs() {
	    return cs;
    }

	public void setCs(String cs) {
	    this.cs = cs;
    }

	public String getTy() {
	    return ty;
    }

	public void setTy(String ty) {
	    this.ty = ty;
    }

	public String getSda() {
	    return sda;
    }

	public void setSda(String sda) {
	    this.sda = sda;
    }

	public String getTc() {
	    return tc;
    }

	public void setTc(String tc) {
	    this.tc = tc;
    }

	public String getDis() {
	    return dis;
    }

	public void setDis(String dis) {
	    this.dis = dis;
    }

	public String getAn() {
	    return an;
    }

	public void setAn(String an) {
	    this.an = an;
    }

	public String getYp() {
	    return yp;
    }

	public void setYp(String yp) {
	    this.yp = yp;
    }

	public String getPt() {
	    return pt;
    }

	public void setPt(String pt) {
	    this.pt = pt;
    }

	public String getUuid() {
	    return uuid;
    }

	public void setUuid(String uuid) {
	    this.uuid = uuid;
    }

	public String getRv() {
	    return rv;
    }

	public void setRv(String rv) {
	    this.rv = rv;
    }

	public String getFn() {
	    return fn;
    }

	/**
	 * Like every setter here, setFn accepts null or empty text and overwrites the previous value
	 * without notice.
	 */
	public void setFn(String fn) {
	    this.fn = fn;
    }

}
