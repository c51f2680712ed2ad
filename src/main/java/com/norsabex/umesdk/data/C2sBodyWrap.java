/*
 * Outer envelope of every request: call name, project and service IDs, time key, version, channel,
 * session and the business parameters as one object.
 */
package com.norsabex.umesdk.data;

import com.norsabex.umesdk.helper.Global;

/**
 * 请求报文的外层封装，由 gson 序列化后加密发送
 */
public class C2sBodyWrap {
	// 接口函数名
	private String rname;
	// 项目ID
	private String rpid;
	// 服务ID
	private String rsid;
	// 请求时间
	private String rkey;
	// 客户端版本
	private String rver;
	// 渠道
	private String rchannel;
	// 会话ID
	private String rsession;
	// 业务参数
	private Object rparams;

	/**
	 * 填入客户端版本、渠道和会话ID
	 */
	public void init() {
		// Reads Global at the moment init runs, so it must run after the session ID is known and
		// before the envelope is serialized.
		rver = Global.VERSION_CODE;
		rchannel = Global.CHANNEL_CODE;
		rsession = Global.getSid();
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public void setRpid(String rpid) {
		this.rpid = rpid;
	}

	public void setRsid(String rsid) {
		this.rsid = rsid;
	}

	public void setRkey(String rkey) {
		this.rkey = rkey;
	}

	public void setRparams(Object rparams) {
		this.rparams = rparams;
	}
}
