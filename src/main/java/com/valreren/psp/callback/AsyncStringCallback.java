/*
 * Callback contract in which an asynchronous request hands its string result to getStringData.
 */
package com.valreren.psp.callback;

/**
 * 异步任务请求返回接口
 *
 */
public interface AsyncStringCallback {
	void getStringData(String st);
}
