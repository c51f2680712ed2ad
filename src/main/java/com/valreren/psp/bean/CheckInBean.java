/*
 * An immutable menu row: the constructor sets title, content and icon once and the class offers
 * only getters, so a row never changes after it is built.
 */
package com.valreren.psp.bean;

/**
 * A row of the online check-in menu: title, a line of text and an icon drawable id.
 */
public class CheckInBean {

	private String title;
	private String content;
	private int icon;

	public CheckInBean(String title, String content, int icon) {
		this.title = title;
		this.content = content;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getIcon() {
		return icon;
	}
}
