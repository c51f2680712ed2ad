/*
 * Bundles two String values and an untyped Object payload, filled by the constructor or by
 * setters.
 */
package com.valreren.psp.bean;

public class RequesBean {

	private String mt;

	private String c;

	private Object b;

	public RequesBean() {
		super();
	}

	public RequesBean(String mt, String c, Object b) {
		super();
		this.mt = mt;
		this.c = c;
		this.b = b;
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public Object getB() {
		return b;
	}

	public void setB(Object b) {
		this.b = b;
	}

	@Override
	public String toString() {
		// b is concatenated through its own toString, so a null payload prints as null.
		return "RequesBean [mt=" + mt + ", c=" + c + ", b=" + b
				+ "]";
	}

}
