package com.welvitor.app.lib.data;

import com.welvitor.app.lib.fastjson.JSON;

/**
 * 平台应答 {"head":{"retflag","reason"}}，回给调用方时附带reason及调试信息
 */
public class Resp {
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

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
