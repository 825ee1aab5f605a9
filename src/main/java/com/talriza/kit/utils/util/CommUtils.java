/*
 * Static helpers that read this app's own versionCode and versionName from PackageManager, and
 * compare the installed versionCode with one the caller supplies to tell whether a newer version
 * exists. A failed lookup is printed and yields false, 0 or null.
 */
package com.talriza.kit.utils.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 公共方法
 * 
 */
public class CommUtils {
	
	
	/**
	 * 是否有新版本
	 */
	public static boolean isFindNewVersion(Context me, String vn, int vc) {
		boolean isFindNewVersion = false;
		PackageManager manager = me.getPackageManager();
		String appVersion;
		int currentVersionCode;
		try {
			PackageInfo info = manager.getPackageInfo(me.getPackageName(), 0);
			appVersion = info.versionName; // 版本名
			currentVersionCode = info.versionCode; // 版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package info can't be read, the answer is false.
			return isFindNewVersion;
		}
		Out.d("CommUtils appVersion", appVersion);
		Out.d("CommUtils currentVersionCode", currentVersionCode+"");
		Out.d("CommUtils netVersion", vn);
		Out.d("CommUtils netVersionCode", vc+"");
		// Only the version code decides the result, and vn is only logged; installed 5 with vc 6
		// gives true, while vc 5 gives false.
		if(currentVersionCode < vc ){
			isFindNewVersion = true;
		}
		return isFindNewVersion;
	}

	/**
	 * 获得版本号
	 */
	public static int gerVersionCode(Context me) {
		PackageManager manager = me.getPackageManager();
		int currentVersionCode;
		try {
			PackageInfo info = manager.getPackageInfo(me.getPackageName(), 0);
			currentVersionCode = info.versionCode; // 版本号
		} catch (PackageManager.NameNotFoundException e) {
			currentVersionCode = 0;
			e.printStackTrace();
		}

		return currentVersionCode;
	}

	/**
	 * 获得版本名
	 */
	public static String gerVersionName(Context me) {
		PackageManager manager = me.getPackageManager();
		 String appVersion;
		try {
			PackageInfo info = manager.getPackageInfo(me.getPackageName(), 0);
			  appVersion = info.versionName; // 版本名
		} catch (PackageManager.NameNotFoundException e) {
			  // A failed lookup returns null, so callers must handle that case.
			  appVersion = null;
			e.printStackTrace();
		}

		return appVersion;
	}
	public static boolean isFindNewVersion(Context me,
			String netVersion, String netVersionCode) {
		// A null or non-numeric netVersionCode makes parseInt throw NumberFormatException, which
		// reaches the caller.
		return isFindNewVersion(me,netVersion,Integer.parseInt(netVersionCode));
	}
}
