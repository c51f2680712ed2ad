/*
 * Holds one service call's API name, service ID, parameters, mode and key; Business reads these
 * when it builds the network request.
 */
package com.norsabex.umesdk.busz;

/**
 * 一次接口请求：接口名、服务ID、业务参数
 */
public class Req {
	// 接口函数名
	private String apiName;
	// 服务ID
	private String serviceId;
	// 业务参数（c2s 对象）
	private Object params;
	// 应用类型
	private int mode;
	// 服务的密钥
	private String appKey;

	/**
	 * params should be Serializable, because Business casts it when packing the request.
	 */
	public Req(String apiName, String serviceId, Object params, int mode,
			String appKey) {
		this.apiName = apiName;
		this.serviceId = serviceId;
		this.params = params;
		this.mode = mode;
		this.appKey = appKey;
	}

	public String getApiName() {
		return apiName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public Object getParams() {
		return params;
	}

	public int getMode() {
		return mode;
	}

	public String getAppKey() {
		return appKey;
	}
}
