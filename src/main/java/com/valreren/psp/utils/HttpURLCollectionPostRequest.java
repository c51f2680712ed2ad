/*
 * Serializes an object to JSON with Gson and sends it as a POST body to the given URL. It returns
 * the first line of the response body when the status is HTTP 200, and null for any other status.
 * Connection, write and read errors are thrown to the caller.
 */
package com.valreren.psp.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器发送请求的工具类（POST）
 * 所有结构体封装为集合，由后台负责解析
 */
public class HttpURLCollectionPostRequest {

	/**
	 * 访问服务器
	 * @throws Exception 
	 */
	public static String getConnection(String httpURLPre, Object obj) throws Exception {
		String json = null;
		// 将对象转成JSON字符串
		Gson gson = new Gson();
		String param = gson.toJson(obj);
		Log.i("TAG", "访问服务器参数：--->" + param);
		// 封装URL
		URL url = new URL(httpURLPre);
		// 创建URLConnection实例
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
		// 设置连接超时为5秒
		urlconn.setConnectTimeout(5 * 1000);
		// 设置读取超时为20秒
		urlconn.setReadTimeout(20 * 1000);
		// 设置请求方法
		urlconn.setRequestMethod("POST");
		// 设置请求头信息
		urlconn.setRequestProperty("Content-type", "text/html");
		urlconn.setRequestProperty("Accept-Charset", "UTF-8");
		urlconn.setDoInput(true);
		urlconn.setDoOutput(true);
		// Input and output are both enabled because the request writes a body and then reads the
		// reply.
		urlconn.connect();
		// 将JSON字符串传到服务器
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(urlconn.getOutputStream()));
		// OutputStreamWriter is given no charset, so the JSON is encoded with the platform
		// default.
		bw.write(param);
		bw.flush();
		//判断请求是否成功
		if(urlconn.getResponseCode() == HttpURLConnection.HTTP_OK){
			// 读取返回结果
			BufferedReader br = new BufferedReader(new InputStreamReader(urlconn.getInputStream()));
			// Only one line is read, so any text after the first line break is not returned.
			json = br.readLine();
			if (br != null) {
				br.close();
			}
		}
		if (bw != null) {
			bw.close();
		}
		return json;
	}

}
