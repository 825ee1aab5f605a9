/*
 * Holds the server addresses and request settings, and builds each service endpoint URL by
 * appending a fixed path to a base. Most nested classes append to APPURL, which is fixed from
 * MainApplication.SubChangeBaseURL when APPCONFIG is first initialized, so later changes to that
 * field do not reach them. getDayLiCheng uses DPPURL, fixed the same way from SubLiChengURL.
 * SubLogin, MainUrl and GetVideoUrl instead read MainApplication fields on every call, so they
 * always reflect the current values.
 */
package com.belteren.util.data;

import com.belteren.main.MainApplication;

public class APPCONFIG {
	public final static String MainBASEURL_HUO = "http://freight.service.example/hy.mobile.rest.svc";
	// 活跃循环公网地址
	public final static String SubBaseURL_HUO = "http://203.0.113.164:16660";
	// 活跃循环地址
	public final static String MainBASEURL_KE = "http://passenger.service.example/mobile.rest.svc";
	// 汽运公网地址
	public final static String SubBaseURL_KE = "http://203.0.113.213:16660";
	// 汽运地址
	public final static String Video_URL_HUO = "203.0.113.163:36000";
	// 活跃循环公网视频地址

	public final static String Video_URL_KE = "203.0.113.18:36000";
	// 汽运公网视频地址

	public final static String cBASE_URL = "http://passenger.service.example/mobile.rest.svc/rest";
	// C-APP应用地址

	public final static String APPURL = MainApplication.SubChangeBaseURL
			+ "/rest";
	// 主要应用入口

	public final static String DPPURL = MainApplication.SubLiChengURL
			+ "/rest";
	// 里程地址

	// 视频默认宽和高

	public final static int VideoWight = 352;
	public final static int VideoHeight = 288;
	// 默认的车牌号
	public final static String DEFAULT_CAR_NUMBER = "鲁AB9113";
	// 请求网络编码
	public static final String CHARSET_URL = "UTF-8";
	// 返回编码方式
	public static final String CHARSET_RESPONSE = "UTF-8";
	// 请求网络时间
	public static final int HTTP_TIME_OUT = 15000;

	/**
	 * Builds the login view address from SubChangeBaseURL as it is at call time, not from the
	 * frozen APPURL.
	 */
	public final static class SubLogin {
		public static String getURLC() {
			return MainApplication.SubChangeBaseURL + "/view/mlogin";
		}

	};

	/**
	 * getURLBase returns MainChangeBaseURL unchanged, and getURL_rest adds "/rest" to it; both
	 * read the field on each call.
	 */
	public final static class MainUrl {
		public static String getURLBase() {
			return MainApplication.MainChangeBaseURL;
		}

		public static String getURL_rest() {
			return MainApplication.MainChangeBaseURL + "/rest";
		}

	};

	/**
	 * getURL returns the video address as stored, and getURLC adds "/rest" to it.
	 */
	public final static class GetVideoUrl {
		public static String getURL() {
			return MainApplication.VideoChangeURL;
		}

		public static String getURLC() {
			return MainApplication.VideoChangeURL + "/rest";
		}

	};

	/**
	 * This class and getDayLiCheng call the same path, "/course/findOneVehicleCourse", but against
	 * different bases: APPURL here and DPPURL there.
	 */
	public final static class findCourseDailyDetails {
		public static String getURL() {
			return APPURL + "/course/findOneVehicleCourse";
		}

	};

	public final static class getDayLiCheng {
		public static String getURL() {
			return DPPURL + "/course/findOneVehicleCourse";
		}

	};

	public final static class statDeptVehiclesDailyCourse {
		public static String getURL() {
			return APPURL + "/course/statDeptVehiclesDailyCourse";
		}

	};

	public final static class statDeptVehiclesMonthCourse {
		public static String getURL() {
			return APPURL + "/course/statDeptVehiclesMonthCourse";
		}

	};

	public final static class findCourseMonthDetails {
		public static String getURL() {
			return APPURL + "/course/findCourseMonthDetails";
		}

	};

	public final static class getVehicleStopSummary {
		public static String getURL() {
			return APPURL + "/vstop/getVehicleStopSummary";
		}

	};

	public final static class getVehicleStopDetails {
		public static String getURL() {
			return APPURL + "/vstop/getVehicleStopDetails";
		}

	};

	public final static class getOverSpeedSummary {
		public static String getURL() {
			return APPURL + "/overspeed/getOverSpeedSummary";
		}

	};

	public final static class getOverSpeedDetails {
		public static String getURL() {
			return APPURL + "/overspeed/getOverSpeedDetails";
		}

	};

	public final static class getOilCostDateSummary {
		public static String getURL() {
			return APPURL + "/oilcost/getOilCostDateSummary";
		}

	};

	/**
	 * Unlike its neighbours, getURL here is not static, so it is reached through an instance of
	 * this class.
	 */
	public final static class getOilCostDateDetail {
		public String getURL() {
			return APPURL + "/oilcost/getOilCostDateDetail";
		}

	};

	/**
	 * The getFatigueDriveAccumulated URL ends in getFatigueDriveSummary, and the Detail class
	 * below ends in getFatigueDriveDetail.
	 */
	public final static class getFatigueDriveAccumulated {
		public static String getURL() {
			return APPURL + "/fatigueDrive/getFatigueDriveSummary";
		}

	};

	public final static class getFatigueDriveAccumulatedDetail {
		public static String getURL() {
			return APPURL + "/fatigueDrive/getFatigueDriveDetail";
		}

	};
}
