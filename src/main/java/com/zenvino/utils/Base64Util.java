package com.zenvino.utils;

import android.util.Base64;

public class Base64Util {

	
	
	public static String getStringToBase64(String str) {
		// 前后各加一个三位随机数后做 Base64 编码
		// Each random part is 100 to 999, so always three digits, for example "123" + str + "907".
		String padded = (int)Math.round(Math.random() * 899.0d + 100.0d) + str + (int)Math.round(Math.random() * 899.0d + 100.0d);
		// getBytes uses the platform default charset. NO_WRAP keeps the output on one line.
		return Base64.encodeToString(padded.getBytes(),Base64.NO_WRAP);
	}

}
