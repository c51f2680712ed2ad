/*
 * Reads and writes string and boolean entries in one private SharedPreferences file, opened lazily
 * from Global.context cast to an Activity. Every method calls initPrefs first, and each write
 * commits synchronously before returning.
 */
package com.norsabex.umesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置存储类
 */
public final class PrefStore {

	/**
	 * File name shared by every read and write, so all entries land in one store.
	 */
	private final static String Name = "com.norsabex.sdk";
    /**
     * Stays null until a context is available; initPrefs retries on each later call.
     */
    private static SharedPreferences prefs = null;
	
    /**
     * 清空设置项
     */
	public static void clear()
	{
		initPrefs();
		if(prefs != null)
		{
	        SharedPreferences.Editor editor = prefs.edit();
	        if(editor != null)
	        {
	        	editor.clear();
		        editor.commit();
	        }
		}
	}
	/**
	 * 设置存储项
	 * @param key 键
	 * @param val 值
	 */
    public static void putString(final String key, final String val) {
    	initPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        if(editor != null)
        {
	        editor.putString(key, val);
	        editor.commit();
        }
    }
	
    
    /**
     * 设置存储项
     * @param key 键
     * @param val 值
     */
    public static void putBoolean(final String key,boolean val) {
    	initPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        if(editor != null)
        {
	        editor.putBoolean(key, val);
	        editor.commit();
        }
    }

    /**
     * 取存储项
     * @param key 键
     * @param defVal 默认值
     * @return
     */
    public static String getString(final String key, final String defVal) {
    	initPrefs();
    	if(prefs!=null)
    		return prefs.getString(key, defVal);
    	// With no context yet, the caller's default is returned.
    	return defVal;
    }
    
    private static void initPrefs()
    {
        if(prefs == null)
        {
	        Activity a = (Activity)(Global.context);
	        if(a!=null)
	        	prefs = a.getSharedPreferences(Name, Context.MODE_PRIVATE);
	        
        }
    }

}
