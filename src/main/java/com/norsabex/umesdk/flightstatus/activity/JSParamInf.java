/*
 * A function name and its string arguments, both read-only, for a call coming from a web page.
 */
package com.norsabex.umesdk.flightstatus.activity;

/**
 * 网页经 prompt 传来的调用：函数名和参数
 */
public class JSParamInf {
	private String func;
	private String[] args;

	public String getFunc() {
		return func;
	}

	public String[] getArgs() {
		return args;
	}
}
