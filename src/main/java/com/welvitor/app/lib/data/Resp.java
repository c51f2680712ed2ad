/*
 * Mirrors the platform reply, whose head holds retflag and reason, and adds fields for the reason,
 * the request address, the request text and the raw reply. toString serialises the whole object
 * with fastjson through its getters, so a new field appears in that output only if it has a
 * getter.
 */
package com.welvitor.app.lib.data;

import com.alibaba.fastjson.JSON;

/**
 * 平台应答 {"head":{"retflag","reason"}}，回给调用方时附带reason及调试信息
 */
public class Resp {
	/**
	 * Starts out non-null, so getHead().getRetflag() can be called before any head has been set.
	 */
	private Head head = new Head();
	private String reason;
	private String urlstr;
	private String params;
	private String result;

	public static class Head {
		private String retflag;
		private String reason;

		public String getRetflag() {
			return retflag;
		}

		public void setRetflag(String retflag) {
			this.retflag = retflag;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getUrlstr() {
		return urlstr;
	}

	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
