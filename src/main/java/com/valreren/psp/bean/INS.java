/*
 * Groups six String properties behind getter and setter pairs, with no constructor beyond the
 * implicit one, no validation and no Serializable marker, so each field is null until its setter
 * is called.
 */
package com.valreren.psp.bean;

public class INS {

	private String ds;
	
	private String ed;
	
	private String in;
	
	private String pc;
	
	private String tp;
	
	private String yx;
	
	public String getYx() {
    	return yx;
    }

	public void setYx(String yx) {
    	this.yx = yx;
    }

	public String getTp() {
    	return tp;
    }

	public void setTp(String tp) {
    	this.tp = tp;
    }

	public String getPc() {
    	return pc;
    }

	public void setPc(String pc) {
    	this.pc = pc;
    }

	public String getIn() {
    	return in;
    }

	public void setIn(String in) {
    	this.in = in;
    }

	public String getDs() {
    	return ds;
    }

	public void setDs(String ds) {
    	this.ds = ds;
    }

	public String getEd() {
    	return ed;
    }

	public void setEd(String ed) {
    	this.ed = ed;
    }

}
