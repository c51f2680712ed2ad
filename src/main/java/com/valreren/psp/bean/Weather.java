/*
 * Weather record for a city with seven text fields. Values are stored with no units or parsing,
 * and unlike some neighbouring beans the class is not Serializable.
 */
package com.valreren.psp.bean;

public class Weather {
	
	private String sd;	 //积雪深度、  
	private String tim;	 //时间、  
	private String cy;     //城市、 
	private String ws; //风速、 
	private String wd;	//风向、
	private String we; 	//天气、
	private String te; 	//温度、
	
	public String getSd() {
		return sd;
	}
	public void setSd(String sd) {
		this.sd = sd;
	}
	public String getTim() {
		return tim;
	}
	public void setTim(String tim) {
		this.tim = tim;
	}
	public String getWs() {
		return ws;
	}
	public void setWs(String ws) {
		this.ws = ws;
	}
	public String getWd() {
		return wd;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public String getWe() {
		return we;
	}
	public void setWe(String we) {
		this.we = we;
	}
	/**
	 * Returns the temperature as the raw text that was set, with no unit conversion.
	 */
	public String getTe() {
		return te;
	}
	public void setTe(String te) {
		this.te = te;
	}
	public String getCy() {
		return cy;
	}
	public void setCy(String cy) {
		this.cy = cy;
	}
	
}
