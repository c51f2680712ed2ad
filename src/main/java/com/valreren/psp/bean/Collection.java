/*
 * Holds the five text fields that identify a followed flight for the add and cancel requests. Each
 * has a getter and a setter and nothing is checked, so null or empty values go out as given.
 */
package com.valreren.psp.bean;

/**
 * A flight the user follows, as sent to add or cancel it (CollectionProtocol,
 * CancelCollectionProtocol). All fields are text; a getter exists where a field is read.
 */
public class Collection {

	private String cid;
	private String fuid;
	private String imei;
	private String lt;
	private String pid;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLt() {
		return lt;
	}

	public void setLt(String lt) {
		this.lt = lt;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
