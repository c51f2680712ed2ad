/*
 * Copies the UTF-8 bytes of a key of at most 16 characters into a zero-filled 16-byte array;
 * longer keys, or a missing UTF-8 charset, give null.
 */
package com.norsabex.umesdk.helper;

import java.io.UnsupportedEncodingException;

public final class KeyPadder {
	
	//use UTF-8 by default
	public static byte[] padKey(String key)
	{
		byte[] keyBt = null;
		try {
			keyBt = key.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return keyBt;
		} 
		byte[] realKey = new byte[16];
		int klen = key.length();
		
		if(klen<=16)
		{
			int padlen = 16 - klen;
			for(int i=0;i<klen;i++)
			{
				realKey[i] = keyBt[i];
			}
			for(int i=0;i<padlen;i++)
			{
				realKey[klen+i] = 0;
			}
			return realKey;
		}
		
		return null;
		
	}
}
