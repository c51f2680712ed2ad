/*
 * Holds one check-in record from the server's list, plus a local checked flag for the list's
 * delete mode. Being Serializable, a record can be handed whole to the detail screen, and its
 * fields are stored as given with no checks.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/**
 * A check-in record of the user as the PSP server lists it (CheckInfoProtocol, mt 064); passed to the
 * detail screen as the extra "data". st "2" marks a cancelled check-in. checked is the list's
 * delete-mode selection and is not sent anywhere.
 */
public class CheckInfoResponseBean implements Serializable {

	/**
	 * Fixed at 1 so a record serialized into an Intent reads back as this class after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String uuid;
	private String fn;
	private String dat;
	private String da;
	private String ea;
	private String al;
	private String aln;
	private String dan;
	private String ean;
	private String mob;
	private String sea;
	private String tkno;
	private String con;
	/**
	 * Kept as text just as the server sends it, so any check for the cancelled state compares
	 * strings such as "2".
	 */
	private String st;
	/**
	 * time has only a setter; nothing in this class reads it back.
	 */
	private String time;
	/**
	 * Starts false for every new record. As a plain, non-transient field it is serialized with the
	 * rest, so a selection made in the list travels along in the "data" extra.
	 */
	private boolean checked;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public String getDat() {
		return dat;
	}

	public void setDat(String dat) {
		this.dat = dat;
	}

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		this.da = da;
	}

	public String getEa() {
		return ea;
	}

	public void setEa(String ea) {
		this.ea = ea;
	}

	public String getAl() {
		return al;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public String getAln() {
		return aln;
	}

	public void setAln(String aln) {
		this.aln = aln;
	}

	public String getDan() {
		return dan;
	}

	public void setDan(String dan) {
		this.dan = dan;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getSea() {
		return sea;
	}

	public void setSea(String sea) {
		this.sea = sea;
	}

	public String getTkno() {
		return tkno;
	}

	public void setTkno(String tkno) {
		this.tkno = tkno;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
