/*
 * Builds one JSON object key by key and serializes it with getData. Nested objects and arrays are
 * built by handing a fresh Pack to an IPackObject callback and then attaching that Pack's
 * JSONObject under a key, so any depth can be reached by nesting callbacks. Put failures are
 * printed or ignored rather than thrown, which leaves the key unset.
 */
package com.valreren.psp.jsonutil;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>Title:</b>PackBase
 * </p>
 * <p>
 * <b>Description:</b>通用的json数据打包类，用于数据打包
 * </p>
 */
public class Pack {
	/**
	 * Holds the text from the latest getData call; it is not updated as keys are pushed.
	 */
	private String netDataStr = null; // 拼接的数据实体
	private JSONObject JObj = null; // JSON的基本对象

	/**
	 * Static, so one value is shared by every Pack.
	 */
	public static int PID; // 应用层协议id

	public Pack() {
		// 初始化json对象
		JObj = new JSONObject();
		netDataStr = ""; // 正在拼接中的数据jstring为空
	}

	/**
	 * 打包一个数据列表
	 * 
	 * @param listKey
	 *            列表key名
	 * @param srcList
	 *            列表的对象属性列表
	 * @param packObj
	 *            打包一个对象元素的回调函数
	 */
	public void packList(String listKey, Vector srcList, IPackObject packObj) {
		if (srcList == null) {
			new IllegalArgumentException("srcList can not is null!");
		}

		// 创建json列表
		JSONArray listJArray = new JSONArray();
		if (srcList != null && srcList.size() > 0) {
			Pack tmpPack;
			// Each element gets its own Pack, so fields written by the callback for one element
			// cannot leak into the next; an empty or null list yields an empty array.
			for (int i = 0; i < srcList.size(); i++) {
				tmpPack = new Pack();
				packObj.packObject(srcList.elementAt(i), tmpPack);
				listJArray.put(tmpPack.JObj);
			}
		}

		try {
			JObj.put(listKey, listJArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打包一个字符串数组
	 * 
	 * @param listKey
	 *            数组名KEY
	 * @param list
	 *            数组对象
	 */
	public void packStringList(String listKey, List<String> list) {
		// 创建json列表
		JSONArray listJArray = new JSONArray();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				listJArray.put(list.get(i));
			}
		}

		try {
			JObj.put(listKey, listJArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 打包一个数据对象
	 * 
	 * @param objKey
	 *            数据对象key
	 * @param srcObj
	 *            数据对象
	 * @param packObj
	 *            对象属性打包回调
	 */
	public void packObject(String objKey, Object srcObj, IPackObject packObj) {
		if (srcObj == null) {
			new IllegalArgumentException("srcObj can not is null!");
		}

		try {
			Pack tmpPack = new Pack();
			packObj.packObject(srcObj, tmpPack);
			JObj.put(objKey, tmpPack.JObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得最终的返回数据
	 * 
	 * @return
	 */
	public String getData() {
		// 获得拼接的数据
		netDataStr = JObj.toString();

		return netDataStr;
	}

	/**
	 * 推入一个数据项
	 */
	public void pushObject(String key, Object value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 推入一个数据项
	 */
	public void pushInt(String key, int value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 推入一个数据项
	 */
	public void pushStr(String key, String value) {
		// A null string is stored as "" so the key always appears in the output; for example
		// pushStr("c", null) gives "c":"".
		value = value == null ? "" : value;
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 推入一个数据项
	 */
	public void pushLong(String key, long value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 推入一个数据项
	 */
	public void pushBoolean(String key, boolean value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}
}
