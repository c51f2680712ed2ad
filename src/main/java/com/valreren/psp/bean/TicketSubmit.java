/*
 * Serializable parameter object for a ticket booking request, collecting fare, outbound and return
 * lists, user, card, pickup, delivery, refund, remittance, passenger, insurance and contact data.
 * Apart from the fare object and the two lists, every field is a string stored exactly as the
 * setter receives it, with no parsing or validation. The fare and the two lists have package
 * access rather than private, so code in the same package can read or replace them without the
 * accessors.
 */
package com.valreren.psp.bean;

import java.io.Serializable;
import java.util.List;

//机票预订参数实体类
public class TicketSubmit implements Serializable{
	// 票价
	FAS fas;
	// 去程航班信息
	List<FAS> fasList;
	// 回程航班信息
	List<CJS> cjsList;
	// 用户ID
	private String auid;
	// 性别
	private String gd;
	// 回程日期
	private String rd;
	// 出行目的
	private String trp;
	// 账户
	private String an;
	// 卡号
	private String cn;
	// 索引号
	private String ind;
	// 签发者
	private String iss;
	// 取票日期
	private String tkd;
	// 取票时间
	private String tkt;
	// 配送方式
	private String dlt;
	// 退票方式
	private String rt;
	// 退款单号
	private String ren;
	// 支付订单
	private String po;
	// 退款凭证信息
	private String pop;
	// 退票原因
	private String rea;
	// 汇款日期
	private String zqd;
	// 汇款方式
	private String zqt;
	// 汇款金额
	private String zqat;
	//乘机人所属地
	private String psd;
	//乘机人身份
	private String pst;
	//乘机人年龄
	private String psa;
	private String psat;
	//保险类型
	private String bxt;
	//保险价格
	private String bxp;
	//联系人
	private String lxn;
	//联系人电话
	private String lxm;
	//联系人公司固定电话
	private String lxp;
	//联系人邮箱
	private String lxe;
			
	public String getBxt() {
		return bxt;
	}
	public void setBxt(String bxt) {
		this.bxt = bxt;
	}
	/**
	 * Returns the fare object as stored; it is null until setFas is called.
	 */
	public FAS getFas() {
		return fas;
	}
	public void setFas(FAS fas) {
		this.fas = fas;
	}
	/**
	 * Returns the stored list itself rather than a copy, so changes made by the caller show up in
	 * this object.
	 */
	public List<FAS> getFasList() {
		return fasList;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list change what this object holds
	 * and what gets serialized.
	 */
	public void setFasList(List<FAS> fasList) {
		this.fasList = fasList;
	}
	public List<CJS> getCjsList() {
		return cjsList;
	}
	/**
	 * The same reference sharing as setFasList applies to the return list.
	 */
	public void setCjsList(List<CJS> cjsList) {
		this.cjsList = cjsList;
	}
	public String getAuid() {
		return auid;
	}
	public void setAuid(String auid) {
		this.auid = auid;
	}
	public String getGd() {
		return gd;
	}
	public void setGd(String gd) {
		this.gd = gd;
	}
	public String getRd() {
		return rd;
	}
	public void setRd(String rd) {
		this.rd = rd;
	}
	public String getTrp() {
		return trp;
	}
	public void setTrp(String trp) {
		this.trp = trp;
	}
	public String getAn() {
		return an;
	}
	public void setAn(String an) {
		this.an = an;
	}
	/**
	 * The card number is an ordinary non-transient field, so it is written out whenever this
	 * object is serialized.
	 */
	public String getCn() {
		return cn;
	}
	public void setCn(String cn) {
		this.cn = cn;
	}
	public String getInd() {
		return ind;
	}
	public void setInd(String ind) {
		this.ind = ind;
	}
	public String getIss() {
		return iss;
	}
	public void setIss(String iss) {
		this.iss = iss;
	}
	public String getTkd() {
		return tkd;
	}
	public void setTkd(String tkd) {
		this.tkd = tkd;
	}
	public String getTkt() {
		return tkt;
	}
	public void setTkt(String tkt) {
		this.tkt = tkt;
	}
	public String getDlt() {
		return dlt;
	}
	public void setDlt(String dlt) {
		this.dlt = dlt;
	}
	public String getRt() {
		return rt;
	}
	public void setRt(String rt) {
		this.rt = rt;
	}
	public String getRen() {
		return ren;
	}
	public void setRen(String ren) {
		this.ren = ren;
	}
	public String getPo() {
		return po;
	}
	public void setPo(String po) {
		this.po = po;
	}
	public String getPop() {
		return pop;
	}
	public void setPop(String pop) {
		this.pop = pop;
	}
	public String getRea() {
		return rea;
	}
	public void setRea(String rea) {
		this.rea = rea;
	}
	public String getZqd() {
		return zqd;
	}
	public void setZqd(String zqd) {
		this.zqd = zqd;
	}
	public String getZqt() {
		return zqt;
	}
	public void setZqt(String zqt) {
		this.zqt = zqt;
	}
	/**
	 * The remittance amount is text, so callers must parse it before doing arithmetic.
	 */
	public String getZqat() {
		return zqat;
	}
	public void setZqat(String zqat) {
		this.zqat = zqat;
	}
	public String getPsd() {
		return psd;
	}
	public void setPsd(String psd) {
		this.psd = psd;
	}
	public String getPst() {
		return pst;
	}
	public void setPst(String pst) {
		this.pst = pst;
	}
	public String getPsa() {
		return psa;
	}
	public void setPsa(String psa) {
		this.psa = psa;
	}
	public String getPsat() {
		return psat;
	}
	public void setPsat(String psat) {
		this.psat = psat;
	}
	/**
	 * The insurance price is text too, and no numeric check happens here.
	 */
	public String getBxp() {
		return bxp;
	}
	public void setBxp(String bxp) {
		this.bxp = bxp;
	}
	public String getLxn() {
		return lxn;
	}
	public void setLxn(String lxn) {
		this.lxn = lxn;
	}
	public String getLxm() {
		return lxm;
	}
	public void setLxm(String lxm) {
		this.lxm = lxm;
	}
	public String getLxp() {
		return lxp;
	}
	public void setLxp(String lxp) {
		this.lxp = lxp;
	}
	public String getLxe() {
		return lxe;
	}
	public void setLxe(String lxe) {
		this.lxe = lxe;
	}
	
}
