/*
 * A Serializable pair of package-access Strings, tn and inn, so it can sit inside a serialized
 * OrderItem's list.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

public class TKS implements Serializable {

	String tn;

	String inn;

	public String getInn() {
		return inn;
	}

	public void setInn(String inn) {
		this.inn = inn;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

}
