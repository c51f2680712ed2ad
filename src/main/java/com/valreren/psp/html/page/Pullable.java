package com.valreren.psp.html.page;

/**
 * Lets a view report whether a pull-down or pull-up may start.
 */
public interface Pullable {

	/**
	 * 判断是否可以下拉
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 */
	public boolean canPullUp();

}
