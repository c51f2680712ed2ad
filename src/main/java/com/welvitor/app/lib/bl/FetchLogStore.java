/*
 * Same scheme as ErrorStore, for FetchLogInfo entries under SettingUtility's GZS setting. addOne
 * trims the oldest entry past 20 and appends, reWrite replaces the list and listBO reads it, all
 * under one lock.
 */
package com.welvitor.app.lib.bl;

import com.alibaba.fastjson.JSON;
import com.welvitor.app.lib.data.FetchLogInfo;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.util.SettingUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 取日志存储类
 */
public class FetchLogStore {

	/**
	 * Used only as the lock shared by all three methods, so stored-log updates do not interleave.
	 */
	private static FetchLogStore instance = new FetchLogStore();

	/**
	 * 新增单条取日志信息
	 * @param gz 取日志信息类
	 */
	public static void addOne(FetchLogInfo gz)
	{
		synchronized(instance)
		{
			List<FetchLogInfo> list = null;
			try{
				String jsongz = SettingUtility.getGZS();
				// A parse failure falls back to an empty list. A null result is handled below.
				list =  JSON.parseArray(jsongz,FetchLogInfo.class);
			}catch(Exception e)
			{
				e.printStackTrace();
				list = new ArrayList<FetchLogInfo>();
			}
			
		// An empty or null parse result starts a fresh list.
		if(list != null && list.size()>0)
		{
			// Oldest createAt first, so index 0 is the entry removed.
			Collections.sort(list,new Comparator<FetchLogInfo>(){

				@Override
				public int compare(FetchLogInfo lhs, FetchLogInfo rhs) {
					// createAt is read on every stored entry, so each entry needs it set.
					long diff = lhs.createAt.getTime() - rhs.createAt.getTime();
					// Sign comparison avoids overflow from casting the long difference to int.
					return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
				}});
			
			// Only one entry is removed per call, so through addOne alone the list settles at 21
			// entries.
			if(list.size() > 20)
			{
				list.remove(0);//清理一条最老的，，。
			}
		}else{
			list = new ArrayList<FetchLogInfo>();
		}
		// Appended after the sort, so it stays last until the next addOne sorts by time.
		list.add(gz);
		
		// The second argument asks for pretty-printed JSON.
		String json = JSON.toJSONString(list, true);
		SettingUtility.setGZS(json);
		}
	}
	/**
	 * 将日志列表覆写到本地
	 * @param gzs	日志信息列表
	 */
	public static void reWrite(ArrayList<FetchLogInfo> gzs)
	{
		synchronized(instance)
		{
			List<FetchLogInfo> list = new ArrayList<FetchLogInfo>();
			// The given list is copied into a new one, and gzs itself is only read.
			list.addAll(gzs);
			String json = JSON.toJSONString(list, true);
			SettingUtility.setGZS(json);
		}
	}
	/**
	 * 取所有日志信息列表
	 * @return 日志信息列表
	 */
	public static  ArrayList<FetchLogInfo>  listBO() {
		synchronized(instance)
		{
			ArrayList<FetchLogInfo> bos = null;
			try{
			String jsongz = SettingUtility.getGZS();
			// A parsed list that is not an ArrayList throws ClassCastException, caught below, so
			// null is returned.
			bos =  (ArrayList<FetchLogInfo>) JSON.parseArray(jsongz,FetchLogInfo.class);  
			}catch(Exception e)
			{
				// Stack traces are printed here only when WifiConst.isDebug is set, whereas addOne
				// always prints them.
				if(WifiConst.isDebug){
					e.printStackTrace();
				}
			}
			
			// Null when the stored JSON cannot be parsed.
			return bos;
		}
	}
}
