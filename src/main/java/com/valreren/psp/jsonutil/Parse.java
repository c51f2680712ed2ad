/*
 * Reads values out of one JSON object, mostly by key, returning defaults instead of throwing when
 * a key is missing or has the wrong type. Nested objects and arrays of objects are read by
 * wrapping each inner JSONObject in a new Parse and passing it to an IParseObject callback, the
 * counterpart of how Pack builds them. The static helpers strip the sessionID or protocolID key
 * from raw JSON text.
 */
package com.valreren.psp.jsonutil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>Title:</b>ParseBase
 * </p>
 * <p>
 * <b>Description:</b>通用的json数据解析类，用于数据解析
 * </p>
 */
public class Parse {
	String netData; // 拼接的数据实体
	JSONObject JObject = null;

	/**
	 * @param json
	 */
	public Parse(String json) {
		try {
			// Callers must pass valid JSON: otherwise the stack trace is printed and JObject stays
			// null, and later reads on this instance throw NullPointerException, since only
			// JSONException is caught.
			JObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param jObj
	 */
	public Parse(JSONObject jObj) {
		this.JObject = jObj;
	}

	/**
	 * 解析一个列表.
	 * 
	 * @param listKey
	 * @return
	 */
	public ArrayList parseList(String listKey, IParseObject parseObj) {
		// 创建回调列表
		ArrayList descList = new ArrayList();

		try {
			// If the key is missing, or an element is not an object, the JSONException is printed
			// and the list gathered so far is returned, for example an empty list when the key is
			// absent; a value that is not an array throws ClassCastException instead.
			JSONArray listJArray = (JSONArray) JObject.get(listKey);
			int size = listJArray.length();
			Parse tmpParse;
			for (int i = 0; i < size; i++) {
				// 创建一个新的解析
				tmpParse = new Parse(listJArray.getJSONObject(i));
				descList.add(parseObj.parseObject(tmpParse));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return descList;
	}

	/**
	 * 解析一个对象.
	 * 
	 * @param objKey
	 * @return
	 */
	public Object parseObject(String objKey, IParseObject parseObj) {
		Object obj = null;
		try {
			// 创建一个新的解析
			Parse tmpParse = new Parse((JSONObject) JObject.get(objKey));
			obj = parseObj.parseObject(tmpParse);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * 获得json数据实体.
	 * 
	 * @return
	 */
	public String getData() {
		return netData;
	}

	/**
	 * 获得身份认证.
	 * 
	 * @return
	 */
	public String getAuthentication() {
		String sessionID = null;
		try {
			sessionID = JObject.getString("sessionID");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return sessionID;
	}

	/**
	 * 移除身份认证.
	 */
	public static String removeAuthentication(String data) {
		JSONObject JObject = null;
		try {
			JObject = new JSONObject(data); // 不保证转换时候的正确性，正确性交个解析协议的去管理
			JObject.remove("sessionID"); // 移除sessionID
			data = JObject.toString();
		} catch (JSONException e) {
		}
		// Invalid JSON leaves data unchanged, so the input is returned as given.
		return data;
	}

	/**
	 * 获得协议头.
	 * 
	 * @return
	 */
	public int getHeader() {
		int protocolID = 0;
		try {
			// A missing or non-numeric protocolID leaves the result at 0.
			protocolID = JObject.getInt("protocolID");
		} catch (JSONException e) {
		}
		return protocolID;
	}

	/**
	 * 移除协议头.
	 */
	public static String removeHeader(String data) {
		JSONObject JObject = null;
		try {
			JObject = new JSONObject(data); // 不保证转换时候的正确性，正确性交个解析协议的去管理
			JObject.remove("protocolID"); // 移除protocolID
			data = JObject.toString();
		} catch (JSONException e) {
		}
		return data;
	}

	/**
	 * 获取一个数组元素.
	 * 
	 * @param key
	 * @return
	 */
	public JSONArray popObject(String key) {
		JSONArray obj = null;
		try {
			// The value is read as a string and reparsed as an array; any failure returns null.
			obj = new JSONArray(JObject.getString(key));
		} catch (JSONException e) {
		}
		return obj;
	}

	/**
	 * Pop json object.
	 * 
	 * @param key
	 *            the key
	 * @return the jSON object
	 */
	public JSONObject popJSONObject(String key) {
		JSONObject obj = null;
		try {
			obj = JObject.getJSONObject(key);
		} catch (JSONException e) {
		}
		return obj;
	}

	/**
	 * 获取一个元素，失败时返回0.
	 * 
	 * @param key
	 * @return
	 */
	public int popInt(String key) {
		int value = 0;
		try {
			value = JObject.getInt(key);
		} catch (JSONException e) {

		}

		return value;
	}

	/**
	 * 获取一个元素，失败时返回空字符串.
	 * 
	 * @param key
	 * @return
	 */
	public String popString(String key) {
		String dataStr = "";
		try {
			dataStr = JObject.getString(key);
		} catch (JSONException e) {

		}

		if (dataStr == null) {
			dataStr = "";
		}

		return dataStr;
	}

	/**
	 * 获取一个元素，失败时返回0.
	 * 
	 * @param key
	 * @return
	 */
	public long popLong(String key) {
		long datalong = 0;
		try {
			datalong = JObject.getLong(key);
		} catch (JSONException e) {

		}
		return datalong;
	}

	/**
	 * 获取一个元素，失败时返回false.
	 * 
	 * @param key
	 * @return
	 */
	public boolean popBoolean(String key) {
		boolean bl = false;
		try {
			// A missing or non-boolean value returns false, so a stored false cannot be told apart
			// from absence.
			bl = JObject.getBoolean(key);
		} catch (JSONException e) {

		}
		return bl;
	}
}
