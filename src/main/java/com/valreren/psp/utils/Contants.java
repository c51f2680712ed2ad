package com.valreren.psp.utils;

/**
 * 存放一些常量, 方便管理
 *
 */
public class Contants {

	/**
	 * 通用消息
	 */
	public static final int COMMON = 1;

	/**
	 * 获取城市信息
	 */
	public static final int CITY_INFO = 100;

}
