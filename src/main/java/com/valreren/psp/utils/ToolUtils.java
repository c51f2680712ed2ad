/*
 * Keeps one static activity reference from setLeftMenu and opens its sliding menu, so showLeftMenu
 * needs setLeftMenu to have been called first.
 */
package com.valreren.psp.utils;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class ToolUtils {
	private static SlidingFragmentActivity slidingFragmentActivity;

	public static void showLeftMenu() {
		slidingFragmentActivity.getSlidingMenu().isMenuShowing();
		slidingFragmentActivity.getSlidingMenu().showMenu();// 显示左菜单
	}
	
	public static void setLeftMenu(SlidingFragmentActivity activity) {
		slidingFragmentActivity = activity;
	}
}
