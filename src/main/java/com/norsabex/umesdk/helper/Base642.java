/*
 * Converts byte arrays to Base64 text and back using the standard 64-character alphabet and one
 * lookup table built at class load. Encoding inserts CRLF after every 19 groups (76 characters)
 * and pads the tail with '='. Decoding skips characters outside the table, requires whole
 * 4-character groups, and shortens the output by the '=' count.
 */
package com.norsabex.umesdk.helper;

import java.util.Arrays;

public final class Base642 {
	
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	/**
	 * Maps a char code below 256 to its 6-bit value, or -1 for characters the decoder skips.
	 */
	private static final int[] decodeTable = new int[256];
	static {
	  Arrays.fill(decodeTable, -1);
	  for (int i = 0, n = alphabet.length; i < n; i++)
	     decodeTable[alphabet[i]] = i;
	  // '=' maps to 0, so padding counts as a kept character in the group check.
	  decodeTable['='] = 0;
	}
	/**
	 * 字节数组编码
	 * @param data
	 * @return
	 */
	public static final String encode(byte[] data)
	{
		return new String(encodeChars(data));
	}
	
	/**
	 * base64解码
	 * @param text
	 * @return
	 */
	public static final byte[] decode(String text)
	{
		final int len = text != null ? text.length() : 0;
		if (len == 0)
		{
			byte[] ret = new byte[0];
			return ret;
		}
		int cnt = 0;
		int i = 0;
		for (i = 0; i < len; i++)
		{
			if (decodeTable[text.charAt(i)] < 0)
			{
				cnt++;
			}
		}
		// Returns null unless the kept characters form whole 4-character groups.
		if ((len - cnt) % 4 != 0)
		{
			return null;
		}
		int interLen = len;
		int pad = 0;
		// Walks back over trailing characters whose table value is 0 or less, counting only '=' as
		// padding.
		while (interLen > 1 && decodeTable[text.charAt(--interLen)] <= 0)
		{
			if (text.charAt(interLen) == '=')
			{
				pad++;
			}
		}
		// Each 4 kept characters yield 3 bytes, minus padding: "QQ==" gives 4*6>>3 = 3, minus 2
		// pad = 1 byte.
		int dataLen = ((len - cnt) * 6 >> 3) - pad;
		byte[] ret = new byte[dataLen];
		for (int j = 0, p = 0; p < dataLen; )
		{
			int val = 0;
			int k = 0;
			// 跳过非base64字符，凑齐4个有效字符
			for (; k < 4; j++)
			{
				int c = decodeTable[text.charAt(j)];
				if (c >= 0)
				{
					// Places the k-th kept character's 6 bits at bit 18, 12, 6 or 0; skipped
					// characters undo the k++ below so they don't fill a slot.
					val |= c << 18 - k * 6;
				}
				else
				{
					k--;
				}
				k++;
			}
			
			ret[p++] = (byte)(val >> 16);
			if (p < dataLen)
			{
				ret[p++] = (byte)(val >> 8);
				if (p < dataLen)
				{
					ret[p++] = (byte) val;
				}
			}
		}
		return ret;
	}
	
	/**
	 * 字符数组编码
	 * @param binaryData
	 * @return
	 */
	private static char[] encodeChars(byte[] binaryData)
	{
		final int len = binaryData != null ? binaryData.length : 0;
		if (len == 0)
		{
			char[] ret = new char[0];
			return ret;
		}
		int done = len / 3 * 3;
		// Four characters per started 3-byte group, plus 2 per line break: 57 bytes give mod 76
		// and 76 + (75/76)*2 = 76 slots, so no break.
		int mod = (len - 1) / 3 + 1 << 2;
		char[] ret = new char[mod + ((mod - 1) / 76 << 1)];
		int count = 0;
		int groups = 0;
		int i = 0;
		while (i < done)
		{
			int val = (binaryData[i++] & 0xFF) << 16;
			val |= (binaryData[i++] & 0xFF) << 8;
			val |= binaryData[i++] & 0xFF;
			ret[count++] = alphabet[(val >>> 18 & 0x3F)];
			ret[count++] = alphabet[(val >>> 12 & 0x3F)];
			ret[count++] = alphabet[(val >>> 6 & 0x3F)];
			ret[count++] = alphabet[(val & 0x3F)];
			// 每76个字符换行
			if (++groups == 19 && count < ret.length - 2)
			{
				// A break is written only while more than 2 slots remain, so output never ends
				// with CRLF.
				ret[(count++)] = '\r';
				ret[(count++)] = '\n';
				groups = 0;
			}
		}
		int left = len - done;
		if (left > 0)
		{
			// The 1 or 2 leftover bytes are packed into 18 bits and written to the last four
			// slots, with '=' for each missing byte.
			int val = (binaryData[done] & 0xFF) << 10;
			val |= left == 2 ? (binaryData[(len - 1)] & 0xFF) << 2 : 0;
			ret[(ret.length - 4)] = alphabet[(val >> 12)];
			ret[(ret.length - 3)] = alphabet[(val >>> 6 & 0x3F)];
			ret[(ret.length - 2)] = (left == 2 ? alphabet[(val & 0x3F)] : '=');
			ret[(ret.length - 1)] = '=';
		}
		return ret;
	}

}
