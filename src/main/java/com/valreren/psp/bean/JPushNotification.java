/*
 * Has getters only: Gson fills the private fields directly from matching JSON keys, and any key
 * absent from the JSON leaves its field null.
 */
package com.valreren.psp.bean;

/**
 * The extra JSON of a pushed notification (read with Gson): msg, pc ("001" flight message, "002"
 * system message), url, title and flg. flg is itself JSON text holding the flight fields fn, dt, dp,
 * ar and uuid, read into a second instance of this class.
 */
public class JPushNotification {

	private String msg;
	private String pc;
	private String url;
	private String title;
	private String flg;
	/**
	 * On the outer instance, fn through uuid stay null unless the top-level JSON carries them.
	 * They are filled when flg's text is parsed into its own instance.
	 */
	private String fn;
	private String dt;
	private String dp;
	private String ar;
	private String uuid;

	public String getMsg() {
		return msg;
	}

	public String getPc() {
		return pc;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getFlg() {
		return flg;
	}

	public String getFn() {
		return fn;
	}

	public String getDt() {
		return dt;
	}

	public String getDp() {
		return dp;
	}

	public String getAr() {
		return ar;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		// Lists every field by name, including nulls, in the form "JPushNotification [msg=...,
		// ...]".
		return "JPushNotification [msg=" + msg + ", pc=" + pc + ", url=" + url + ", title=" + title
				+ ", flg=" + flg + ", fn=" + fn + ", dt=" + dt + ", dp=" + dp + ", ar=" + ar
				+ ", uuid=" + uuid + "]";
	}
}
