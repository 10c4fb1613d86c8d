/*
 * Reads this app's version name and version code from PackageManager on the first request and
 * keeps each in a static field for later calls.
 */
package com.zenvino.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvino.MainApplication;

public class AppUtils {

	private static String versionName;
	// -1 表示尚未读取
	private static int versionCode = -1;

	public static String getVersionName() {
		String versionName;
		if (AppUtils.versionName == null) {
			AppUtils.versionName = versionName = getPackageInfo().versionName;
		}else{
			versionName = AppUtils.versionName;
		}
		return versionName;
	}

	private static PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			MainApplication context = MainApplication.getInstance();
			PackageManager pm = context.getPackageManager();
			// GET_CONFIGURATIONS only adds configuration data; versionName and versionCode are
			// filled in either way. On NameNotFoundException this method returns null.
			info = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {

		}
		return info;
	}

	public static int getVersionCode() {
		int versionCode;
		if (AppUtils.versionCode == -1) {
			AppUtils.versionCode = versionCode = getPackageInfo().versionCode;
		}else{
			versionCode = AppUtils.versionCode;
		}
		return versionCode;
	}

}
