/*
 * Holds one bus line's ten text fields, each filled through its own setter with no check, so null
 * or empty values stay as given. The class has no getters, so nothing in it reads the values back.
 */
package com.valreren.psp.bean;

/**
 * An airport bus line (BusProtocol); buid holds the server's uuid. All fields are text; a getter
 * exists where a field is read.
 */
public class Bus {

	private String buid;
	private String name;
	private String inte;
	private String tm;
	private String pce;
	private String sto;
	private String tel;
	private String re;
	private String ba;
	private String ty;

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInte(String inte) {
		this.inte = inte;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public void setPce(String pce) {
		this.pce = pce;
	}

	public void setSto(String sto) {
		this.sto = sto;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setRe(String re) {
		this.re = re;
	}

	public void setBa(String ba) {
		this.ba = ba;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}
}
