/*
 * Carries one passenger's text fields into a ticket order and back out of the order reply, with no
 * checks or derived values. Because it is Serializable, an instance can be written and read back
 * whole through Java serialization, and its fields are stored as given, null included.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/**
 * A passenger of a ticket order. The submit message sends inn while the order reply gives inp, and
 * the reply's js/ys stand beside the submitted gjs/rjs/gys/rys. All fields are text; a getter
 * exists where a field is read.
 */
public class CJS implements Serializable {

	/**
	 * Pinned to 1 so serialized instances stay readable after compatible field changes. Without
	 * it, Java derives the id from the class shape, and any change breaks reading old data.
	 */
	private static final long serialVersionUID = 1L;

	private String pn;
	private String gn;
	private String gj;
	private String vd;
	private String bd;
	private String dtp;
	private String dn;
	private String ptp;
	private String inn;
	/**
	 * inp has only a setter, so a reply's value is kept in the object and in its serialized form
	 * but cannot be read back through this class.
	 */
	private String inp;
	private String gpc;
	private String rpc;
	private String gjs;
	private String rjs;
	private String gys;
	private String rys;
	/**
	 * js and ys are setter-only as well, unlike gjs, rjs, gys and rys above, which have both
	 * getters and setters.
	 */
	private String js;
	private String ys;

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public String getGj() {
		return gj;
	}

	public void setGj(String gj) {
		this.gj = gj;
	}

	public String getVd() {
		return vd;
	}

	public void setVd(String vd) {
		this.vd = vd;
	}

	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public String getDtp() {
		return dtp;
	}

	public void setDtp(String dtp) {
		this.dtp = dtp;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getPtp() {
		return ptp;
	}

	public void setPtp(String ptp) {
		this.ptp = ptp;
	}

	public String getInn() {
		return inn;
	}

	public void setInn(String inn) {
		this.inn = inn;
	}

	public void setInp(String inp) {
		this.inp = inp;
	}

	public String getGpc() {
		return gpc;
	}

	public void setGpc(String gpc) {
		this.gpc = gpc;
	}

	public String getRpc() {
		return rpc;
	}

	public void setRpc(String rpc) {
		this.rpc = rpc;
	}

	public String getGjs() {
		return gjs;
	}

	public void setGjs(String gjs) {
		this.gjs = gjs;
	}

	public String getRjs() {
		return rjs;
	}

	public void setRjs(String rjs) {
		this.rjs = rjs;
	}

	public String getGys() {
		return gys;
	}

	public void setGys(String gys) {
		this.gys = gys;
	}

	public String getRys() {
		return rys;
	}

	public void setRys(String rys) {
		this.rys = rys;
	}

	public void setJs(String js) {
		this.js = js;
	}

	public void setYs(String ys) {
		this.ys = ys;
	}
}
