/*
 * String keys naming the status, affected-row, exception and data fields of a response.
 */
package com.belteren.util.net;

public class HttpParameter {
	public static String status = "invokeStatus";// 返回调用状态
	public static String row = "row";// 返回影响的行数
	public static String exception = "exception";// 返回执行中发生的异常
	public static String datas = "datas";// 返回的数据
}
