/*
 * Holds one car park's eight text fields, each filled by its own setter with no checks. The class
 * has no getters, so once set, the values cannot be read back through it.
 */
package com.valreren.psp.bean;

/**
 * An airport car park (ParkProtocol). All fields are text; a getter exists where a field is read.
 */
public class Park {

	private String uuid;
	private String name;
	private String loca;
	private String desc;
	private String pc;
	private String sta;
	private String sutd;
	private String bhr;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLoca(String loca) {
		this.loca = loca;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public void setSutd(String sutd) {
		this.sutd = sutd;
	}

	public void setBhr(String bhr) {
		this.bhr = bhr;
	}
}
