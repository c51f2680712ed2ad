/*
 * Serializable holder for a staff member's details, made of seven string fields, each with a plain
 * getter and setter; values are stored without checks.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

/*
 * 工作人员信息
 */
public class Vipod implements Serializable{
	//uuid	UUID
	String uuid;
	//can	工号
	String can;
	//ctel	电话
	String ctel;
	//cgen	性别  1男  2女
	String cgen;
	//follow	随行人数
	String follow;
	//sta	意外情况
	String sta;
	//stup	客运员类型  
	String stup;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getCan() {
		return can;
	}
	public void setCan(String can) {
		this.can = can;
	}
	public String getCtel() {
		return ctel;
	}
	public void setCtel(String ctel) {
		this.ctel = ctel;
	}
	public String getCgen() {
		return cgen;
	}
	/**
	 * Accepts any string; nothing here limits the value to 1 or 2.
	 */
	public void setCgen(String cgen) {
		this.cgen = cgen;
	}
	public String getFollow() {
		return follow;
	}
	/**
	 * The companion count is text, so callers must parse it before counting.
	 */
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getSta() {
		return sta;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	public String getStup() {
		return stup;
	}
	public void setStup(String stup) {
		this.stup = stup;
	}
	
}
