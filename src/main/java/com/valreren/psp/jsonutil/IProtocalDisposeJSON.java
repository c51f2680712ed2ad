package com.valreren.psp.jsonutil;

/**
 * <p>
 * <b>Title:</b>应用协议接口
 * </p>
 * 
 * <p>
 * <b>Description:</b>每一个应用协议都应实现此接口的方法：<br/>
 * <b>packData</b> 数据打包<br/>
 * <b>parseData</b> 数据解析<br/>
 * </p>
 */

public interface IProtocalDisposeJSON {

	/**
	 * 返回应用层协议id<br/>
	 * 注意：请注意此处返回的应用层协议id的指定，否则将会影响数据的解析
	 * 
	 * @return 应用层协议id
	 */
	public int getPID();

	/**
	 * 数据打包，每一条应用协议都应根据自己的应用层id来实现自己的打包业务
	 * 
	 * @param obj
	 * @return json
	 */
	public String packData(Object obj);

	/**
	 * 数据解析，每一条应用协议都应根据自己的应用层id来实现自己的解析业务
	 * 
	 * @param json
	 * @return obj
	 */
	public Object parseData(String json);

}
