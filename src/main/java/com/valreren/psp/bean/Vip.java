/*
 * Holds one lounge service's five text fields through setters only, with no checks. The class
 * offers no getters to read them back.
 */
package com.valreren.psp.bean;

/**
 * A VIP lounge service (VipProtocol). All fields are text; a getter exists where a field is read.
 */
public class Vip {

	private String uuid;
	private String name;
	private String desc;
	private String pc;
	private String tele;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}
}
