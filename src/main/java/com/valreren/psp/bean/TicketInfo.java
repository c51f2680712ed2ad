/*
 * Serializable holder for one segment-sale ticket, made of nine string fields, each read and
 * written through a plain getter and setter pair. Nothing is parsed or checked, so price, discount
 * and start time stay text, and any value, null included, is kept as given.
 */
package com.valreren.psp.bean;

import java.io.Serializable;

//分段发售车票实体类
public class TicketInfo  implements Serializable{

	private String cwn; //车厢号
	private String ty; //车票类型
	private String qz; //排队队列
	private String tp; //行程类型
	/**
	 * Kept as text, so any arithmetic on the price needs parsing by the caller.
	 */
	private String pc; //价格
	private String sc; //座位等级
	private String st; //开始时间
	private String zk; // 折扣
	private String cd;

	public String getCwn() {
		return cwn;
	}

	public void setCwn(String cwn) {
		this.cwn = cwn;
	}

	public String getTy() {
		return ty;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}

	public String getQz() {
		return qz;
	}

	public void setQz(String qz) {
		this.qz = qz;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getZk() {
		return zk;
	}

	public void setZk(String zk) {
		this.zk = zk;
	}
	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}
	
	
	
	
	
}
