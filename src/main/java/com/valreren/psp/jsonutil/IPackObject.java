/*
 * Callback that writes one object's fields into a nested Pack, mirroring IParseObject.
 */
package com.valreren.psp.jsonutil;

/**
 * 打包时，若数据项为对象，则可通过实现本接口的packObject方法实现此对象的打包，跟parse接口对应使用
 */
public interface IPackObject {
	public void packObject(Object obj, Pack pack);
}
