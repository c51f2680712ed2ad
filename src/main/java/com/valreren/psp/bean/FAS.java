/*
 * Carries one flight segment's thirteen text fields into a ticket order and back out of its
 * details, stored as given with no checks. It is Serializable, so a segment can be written and
 * read back whole.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/**
 * A flight segment of a ticket order (TicketSubmitProtocol sends it, OrderItemProtocol reads it).
 * All fields are text; a getter exists where a field is read.
 */
public class FAS implements Serializable {

	/**
	 * Fixed at 1 so serialized segments stay readable after compatible field changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String dp;
	/**
	 * dpn, arn, cwc, tc and tpgd have setters only, so their values cannot be read back through
	 * this class; the other fields have both.
	 */
	private String dpn;
	private String ar;
	private String arn;
	private String dpt;
	private String art;
	private String fn;
	private String al;
	private String cw;
	private String tp;
	private String cwc;
	private String tc;
	private String tpgd;

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public void setDpn(String dpn) {
		this.dpn = dpn;
	}

	public String getAr() {
		return ar;
	}

	public void setAr(String ar) {
		this.ar = ar;
	}

	public void setArn(String arn) {
		this.arn = arn;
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

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public String getAl() {
		return al;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public String getCw() {
		return cw;
	}

	public void setCw(String cw) {
		this.cw = cw;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public void setCwc(String cwc) {
		this.cwc = cwc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public void setTpgd(String tpgd) {
		this.tpgd = tpgd;
	}
}
