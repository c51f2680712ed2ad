/*
 * Holds one followed flight's nine text fields from the server's list, each filled by its own
 * setter with no checks. The class has no getters, so once set, the values cannot be read back
 * through it.
 */
package com.valreren.psp.bean;

/**
 * A followed flight as the server lists it (CollectionListProtocol). All fields are text; a getter
 * exists where a field is read.
 */
public class CollectionList {

	private String uuid;
	private String fn;
	private String an;
	private String sda;
	private String eda;
	private String std;
	private String sta;
	private String date;
	private String fs;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public void setAn(String an) {
		this.an = an;
	}

	public void setSda(String sda) {
		this.sda = sda;
	}

	public void setEda(String eda) {
		this.eda = eda;
	}

	public void setStd(String std) {
		this.std = std;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}
}
