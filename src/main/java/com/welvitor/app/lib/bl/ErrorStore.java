/*
 * Keeps a list of ErrorInfo as a JSON array in SettingUtility's errors setting. addOne parses it,
 * sorts by createAt, drops the oldest when more than 20 are stored, appends the new entry and
 * writes it back. reWrite replaces the whole list and listBO reads it. Each method holds the same
 * lock for its whole read or write.
 */
package com.welvitor.app.lib.bl;

import com.alibaba.fastjson.JSON;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.util.SettingUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 错误日志存储类
 */
public class ErrorStore {
	/**
	 * Used only as the lock shared by all three methods, so a read-modify-write of the stored JSON
	 * is not interleaved with another.
	 */
	private static ErrorStore instance = new ErrorStore();

	/**
	 * 新增单条错误信息
	 * @param err 错误信息类
	 */
	public static void addOne(ErrorInfo err)
	{
		synchronized(instance)
		{
			List<ErrorInfo> list = null;
			try{
				String jsonerr = SettingUtility.getErrors();
				// A parse failure falls back to an empty list. A null result is handled below.
				list =  JSON.parseArray(jsonerr,ErrorInfo.class);
			}catch(Exception e)
			{
				e.printStackTrace();
				list = new ArrayList<ErrorInfo>();
			}
			
			// An empty or null parse result starts a fresh list.
			if(list != null && list.size()>0)
			{
				// Oldest createAt first, so index 0 is the entry to drop.
				Collections.sort(list,new Comparator<ErrorInfo>(){

					@Override
					public int compare(ErrorInfo lhs, ErrorInfo rhs) {
						// createAt is read on every stored entry, so each entry needs it set.
						long diff = lhs.createAt.getTime() - rhs.createAt.getTime();
						// Compares the sign rather than casting the long difference to int, which
						// could overflow.
						return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
					}});
				
				// At most one entry is dropped per call, so through addOne alone the store settles
				// at 21 entries.
				if(list.size() > 20)
				{
					list.remove(0);//清理一条最老的，，。
				}
			}else{
				list = new ArrayList<ErrorInfo>();
			}
			// The new entry goes at the end unsorted; the next addOne sorts again.
			list.add(err);
			
			// The second argument asks for pretty-printed JSON.
			String json = JSON.toJSONString(list, true);
			SettingUtility.setErrors(json);
		}
	}
	/**
	 * 重新写入错误信息到本地
	 * @param errs 错误信息列表
	 */
	public static void reWrite(ArrayList<ErrorInfo> errs)
	{
		synchronized(instance)
		{
			List<ErrorInfo> list = new ArrayList<ErrorInfo>();
			// The given list is copied into a new one, and errs itself is only read.
			list.addAll(errs);
			String json = JSON.toJSONString(list, true);
			SettingUtility.setErrors(json);
		}
	}
	/**
	 * 取所有错误信息列表
	 * @return	错误信息列表
	 */
	public static  ArrayList<ErrorInfo>  listBO() {
		synchronized(instance)
		{
			ArrayList<ErrorInfo> bos = null;
			try{
				String jsonerr = SettingUtility.getErrors();
				// A parsed list that is not an ArrayList throws ClassCastException, which is
				// caught below, so null is returned in that case too.
				bos =  (ArrayList<ErrorInfo>) JSON.parseArray(jsonerr,ErrorInfo.class);  
			}catch(Exception e)
			{
				if(WifiConst.isDebug){
					e.printStackTrace();
				}
			}
			
			// Null when the stored JSON cannot be parsed.
			return bos;
		}
	}
}
