/*
 * Groups four String properties with getter and setter pairs. Nothing validates or converts them,
 * and the class is not Serializable, so each reads null until set.
 */
package com.valreren.psp.bean;

public class PCS {

	private String js;

	private String pc;

	private String tp;
	
	private String tx;

	public String getTx() {
	    return tx;
    }

	public void setTx(String tx) {
	    this.tx = tx;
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

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

}
