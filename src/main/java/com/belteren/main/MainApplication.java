/*
 * Holds process-wide session state in static fields: the base service URLs, the main and second
 * cookie strings, the logged-in user, the department, the car info, and a system type that starts
 * as "2". Other classes read and write these through static getters and setters, so every value is
 * shared and the last write wins. When the process starts, onCreate records the running instance
 * in Me, sets UTF-8 response and URL charsets and an HTTP timeout of 30000 on the shared Talriza
 * kit, and then initialises the Baidu map SDK.
 */
package com.belteren.main;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.belteren.util.myclass.AppUser;
import com.belteren.util.myclass.CarNumInfo;
import com.belteren.util.myclass.Department;

public class MainApplication extends Application {

    public static String SubChangeBaseURL="http://203.0.113.10:16660";
    public static String MainChangeBaseURL="http://app.example/mobile.rest.svc";
	public static String VideoChangeURL = "203.0.113.11:36000";// 视频地址
	public static String SubLiChengURL="http://203.0.113.12:16660";//里程变更
	public static String WeiZhangURL = "http://203.0.113.10:8089";// 违章与账号
	public static String FinanceURL = "http://203.0.113.10:96/finance_jboss/rest/mobile";// 加车
	/**
	 * Assigned only in onCreate, so this is null until the platform has created the application.
	 */
	public static MainApplication Me = null;
	private static String cookies = "";
	private static CarNumInfo carNumInfo=null;
	private static Department userDept=null;

	/**
	 * @return the carNumInfo
	 */
	public static CarNumInfo getCarNumInfo() {
		return carNumInfo;
	}

	/**
	 * @param carNumInfo the carNumInfo to set
	 */
	public static void setCarNumInfo(CarNumInfo carNumInfo) {
		MainApplication.carNumInfo = carNumInfo;
	}

	/**
	 * Taken once at class load; onCreate configures this same kit instance, and the other classes
	 * reach it through Talriza.getInstance().
	 */
	public static Talriza talriza = Talriza.getInstance();
	private static String cookiesC = "";
	private static String sysType = "2";
	private static MainApplication self = null;
	private static AppUser user = null;

	public boolean m_bKeyRight = true;

	/**
	 * Lazily builds its own instance in self and never returns Me. Its instance getters still see
	 * the real data because user and the other fields are static.
	 */
	public static MainApplication getInstance() {
		if (self == null) {
			self = new MainApplication();
		}
		return self;
	}


	/**
	 * user is static, so every instance, including the one from getInstance, returns the same
	 * value.
	 */
	public AppUser getAppUser() {
		return user;
	}

	public void setUser(AppUser user) {
		MainApplication.user = user;
	}

	public static String getCookies() {
		return cookies;
	}

	public static void setCookies(String cookies) {
		MainApplication.cookies = cookies;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Me = this;

		talriza.config.setValue(KitConfig.CONFIG.CHARSET_RESPONSE, "UTF-8");
		talriza.config.setValue(KitConfig.CONFIG.CHARSET_URL, "UTF-8");
		talriza.config.setValue(KitConfig.CONFIG.HTTP_TIME_OUT, 30000);

		// Runs after the kit settings, using the application context so the SDK holds no activity.
		SDKInitializer.initialize(getApplicationContext());
	}

	/**
	 * @return the cookiesC
	 */
	public static String getCookiesC() {
		return cookiesC;
	}

	/**
	 * @param cookiesC
	 *            the cookiesC to set
	 */
	public static void setCookiesC(String cookiesC) {
		MainApplication.cookiesC = cookiesC;
	}


	/**
	 * @return the sysType
	 */
	public static String getSysType() {
		return sysType;
	}

	/**
	 * @param sysType
	 *            the sysType to set
	 */
	public static void setSysType(String sysType) {
		MainApplication.sysType = sysType;
	}

	/**
	 * @return the userDept
	 */
	public static Department getUserDept() {
		return userDept;
	}

	/**
	 * @param userDept the userDept to set
	 */
	public static void setUserDept(Department userDept) {
		MainApplication.userDept = userDept;
	}



}
