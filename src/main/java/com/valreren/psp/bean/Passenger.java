/*
 * Holds one stored passenger's five text fields, each with a getter and a setter and no checks, so
 * null or empty values are kept as given. Nothing here ties type or idType to a fixed set of
 * values.
 */
package com.valreren.psp.bean;

/**
 * A passenger kept in the local Passenger table (DBManager). All fields are text; a getter exists
 * where a field is read.
 */
public class Passenger {

	private String name;
	private String tel;
	private String id;
	private String idType;
	private String type;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
