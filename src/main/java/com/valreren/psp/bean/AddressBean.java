/*
 * Holds one address's five text fields with no checks or derived values. uuid can be set but not
 * read back through this class, while the other four have both a getter and a setter.
 */
package com.valreren.psp.bean;

/**
 * A delivery address of the user (AddressListProtocol, AddAddressProtocol). All fields are text; a
 * getter exists where a field is read.
 */
public class AddressBean {

	private String uuid;
	private String cid;
	private String name;
	private String tel;
	private String address;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
