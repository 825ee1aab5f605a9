/*
 * Integer message codes grouped by feature area into nested classes of constants, plus a fixed
 * JSON string for failures. Most codes are positive. The Comm codes and Cameras.getVideoError are
 * negative. Codes are not unique across groups: Test.get and Stop.get both equal 100, so a code
 * alone does not tell which group it came from.
 */
package com.belteren.util.net;

public class MessageType {
	public static class Comm {
		public static final int NetError = -1;// 网络异常
		public static final int JSONError = -2;// JSON解析异常

	}

	public static class ErrorHelper {
		/**
		 * A complete JSON object whose msg field is FAID, built as a constant so no parsing or
		 * network step is needed to produce it.
		 */
		public static final String JSON = "{\"msg\":\"FAID\"}";// 网络、解析异常处理

	}

	// 测试
	public static class Test {
		public static final int t_et = 0;
		public static final int get = 100;

	}

	// 消息
	public static class Msg {
		public static final int send = 7;

	}

	// 登陆
	public static class Login {
		public static final int Login = 10;
		public static final int Register = 11;
		public static final int Loginc = 12;

	}

	// 车辆定位
	public static class Location {
		public static final int GetLocation = 2;
		public static final int GetLocations = 22;
	}

	// 车辆
	public static class Car {
		public static final int getCars = 3;
		public static final int getTree = 31;
	}

	// 车辆信息
	public static class CarInfo {
		public static final int get = 4;
		public static final int getpic = 41;
		public static final int sendpic = 42;

	}

	// 监控
	public static class Cameras {
		public static final int get = 60;
		public static final int getVideo = 61;
		/**
		 * The negative of getVideo, 61 becoming -61, so the failure code pairs with its request
		 * code.
		 */
		public static final int getVideoError = -61;

	}

	// 用户信息
	public static class User {
		public static final int getMoney = 50;

	}

	// 停车信息
	public static class Stop {
		public static final int get = 100;

	}

	// 当日速度异常信息
	public static class Day {
		public static final int get = 80;

	}

	// 当月超速信息
	public static class Month {
		public static final int get = 90;

	}

	// 超速信息
	public static class OverSpeed {
		public static final int get = 200;

	}

	// 疲劳
	public static class Tired {
		public static final int get = 300;

	}

	// 当日油耗信息
	public static class DayOil {
		public static final int get = 400;

	}

}
