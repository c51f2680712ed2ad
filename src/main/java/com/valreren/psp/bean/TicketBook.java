/*
 * Holds seven String properties behind getter and setter pairs, and implements Serializable
 * without a declared serialVersionUID, so any field change alters the computed id.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

public class TicketBook implements Serializable{

	/**
	 * ac, ty and yp share names with Ticket fields, but values must be copied by hand because
	 * neither class references the other.
	 */
	private String ac;
	
	private String cd;
	
	private String dt;
	
	private String pc;
	
	private String rt;
	
	private String ty;
	
	private String yp;

	public String getTy() {
	    return ty;
    }

	public void setTy(String ty) {
	    this.ty = ty;
    }

	public String getYp() {
	    return yp;
    }

	public void setYp(String yp) {
	    this.yp = yp;
    }

	public String getPc() {
	    return pc;
    }

	public void setPc(String pc) {
	    this.pc = pc;
    }

	public String getRt() {
	    return rt;
    }

	public void setRt(String rt) {
	    this.rt = rt;
    }

	public String getAc() {
	    return ac;
    }

	public void setAc(String ac) {
	    this.ac = ac;
    }

	public String getCd() {
	    return cd;
    }

	public void setCd(String cd) {
	    this.cd = cd;
    }

	public String getDt() {
	    return dt;
    }

	public void setDt(String dt) {
	    this.dt = dt;
    }

}
