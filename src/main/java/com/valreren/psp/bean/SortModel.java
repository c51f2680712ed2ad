/*
 * An immutable city entry: the constructor sets the name, code and letter once and only getters
 * follow. It is Serializable with a fixed id of 1, so it can be returned whole as an Intent extra.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/**
 * A city of the city picker: its name, its airport code and the letter it is listed under. Returned
 * by CityActivity as the extra "city".
 */
public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	private String code;
	private String sortLetters;

	public SortModel(String city, String code, String sortLetters) {
		this.city = city;
		this.code = code;
		this.sortLetters = sortLetters;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
