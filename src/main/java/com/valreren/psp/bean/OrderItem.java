/*
 * Holds one order as String properties plus three lists of nested records, filled through setters
 * after the implicit no-argument constructor. It implements Serializable, so serializing an order
 * also writes every object reachable through those lists.
 */
package com.valreren.psp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance whose lists hold elements that are not Serializable throws
 * NotSerializableException. TKS does implement Serializable.
 */
public class OrderItem implements Serializable{

	private String odn;

	private String py;

	private String fn;

	private String ot;

	private String pt;

	private String po;
	
	private String ren;

	private String rea;

	private String rdt;

	private String lxn;

	private String lxm;

	private String lxp;

	private String psc;

	private String psa;

	private String psr;

	private String pst;

	private String it;

	/**
	 * The three list fields have package access, unlike the private String fields, so other
	 * classes in com.valreren.psp.bean can read or replace them without going through the setters.
	 */
	List<TKS> tksList;

	List<CJS> cjsList;
	
	List<FAS> fasList;
	
	

	public String getPst() {
		return pst;
	}

	public void setPst(String pst) {
		this.pst = pst;
	}

	/**
	 * List getters return the stored list itself, not a copy, so a caller that adds to it changes
	 * this order. A list that was never set is null rather than empty, and iterating it throws
	 * NullPointerException.
	 */
	public List<FAS> getFasList() {
		return fasList;
	}

	public void setFasList(List<FAS> fasList) {
		this.fasList = fasList;
	}

	public List<CJS> getCjsList() {
		return cjsList;
	}

	public void setCjsList(List<CJS> cjsList) {
		this.cjsList = cjsList;
	}

	public List<TKS> getTksList() {
		return tksList;
	}

	public void setTksList(List<TKS> tksList) {
		this.tksList = tksList;
	}

	public String getOdn() {
		return odn;
	}

	public void setOdn(String odn) {
		this.odn = odn;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public String getOt() {
		return ot;
	}

	public void setOt(String ot) {
		this.ot = ot;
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

	public String getRea() {
		return rea;
	}

	public void setRea(String rea) {
		this.rea = rea;
	}

	public String getRdt() {
		return rdt;
	}

	public void setRdt(String rdt) {
		this.rdt = rdt;
	}

	public String getPsa() {
		return psa;
	}

	public void setPsa(String psa) {
		this.psa = psa;
	}

	public String getPsc() {
		return psc;
	}

	public void setPsc(String psc) {
		this.psc = psc;
	}

	public String getPsr() {
		return psr;
	}

	public void setPsr(String psr) {
		this.psr = psr;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getIt() {
		return it;
	}

	public void setIt(String it) {
		this.it = it;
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

}
