/*
 * Callback that builds one object from a nested Parse, mirroring IPackObject.
 */
package com.valreren.psp.jsonutil;

/**
 * 解析时，若数据项为对象，则可通过实现本接口的parseObject方法实现此对象的解析，跟pack接口对应使用
 */
public interface IParseObject {
	public Object parseObject(Parse parse);
}
