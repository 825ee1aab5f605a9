/*
 * Static logging methods that pick a level from the TAG enum and route through one of two private
 * out overloads, with or without a Throwable. Each call first checks the ISLOG flag in the Talriza
 * instance's config and drops the message when the flag is off. Levels i, d, w, v and e go to
 * android.util.Log, while o prints "tag,msg" to System.out. Calls without a tag use an empty tag
 * string.
 */
package com.talriza.kit.utils.util;

import android.util.Log;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import java.util.Map;

/**
 * 输出类
 * 
 */
public class Out {
	
	/** 输出内容 */
	public enum TAG {
		i, d, w, v, e, o
	}
	


	public String deTag = "OUT";

	private static void out(TAG t, String tag, String msg, Throwable tr) {
		// The flag is read on every call, so changing ISLOG takes effect for the very next
		// message.
		if(!Talriza.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG))return;

		switch (t) {
		case i:
			Log.i(tag, msg, tr);
			break;
		case d:
			Log.d(tag, msg, tr);
			break;
		case w:
			Log.w(tag, msg, tr);
			break;
		case v:
			Log.v(tag, msg, tr);
			break;
		case e:
			Log.e(tag, msg, tr);
			break;
		case o:
			// The o level ignores tr, so only the tag and the message are printed.
			System.out.println(tag + "," + msg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 输出堆栈，同时返回所在类
	 */
	public static String StackPrint(){
		Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
		// The frames are printed innermost first; cls is the class of the direct caller.
		StackTraceElement[] e = map.get(Thread.currentThread());
		// Index 0 of a fresh Throwable's trace is StackPrint itself, which makes index 1 its
		// caller.
		StackTraceElement es = new Throwable().getStackTrace()[1];
		String cls =es.getClassName();
		// Each frame is logged through v, so frames appear only when ISLOG is on, but the class
		// name is returned either way.
		for (StackTraceElement item : e) {
			v("StackTrace", ">>"+item.getClassName()+"."+item.getMethodName());
			
		}
		return cls;
	}

	public static void w(String text) {
		out(TAG.w, "", text);
	}

	public static void v(String text) {
		out(TAG.v, "", text);
	}

	public static void i(String text) {
		out(TAG.i, "", text);
	}

	public static void e(String text) {
		out(TAG.e, "", text);
	}
	/**
	 * e is the only level with a public overload that takes a Throwable.
	 */
	public static void e(String tag,String text,Throwable tr) {
		out(TAG.e, tag, text,tr);
	}

	public static void o(String text) {
		out(TAG.o, "", text);
	}

	public static void d(String text) {
		out(TAG.d, "", text);
	}

	public static void d(String tag, String text) {
		out(TAG.d, tag, text);
	}

	public static void i(String tag, String text) {
		out(TAG.i, tag, text);
	}

	public static void w(String tag, String text) {
		out(TAG.w, tag, text);
	}

	public static void v(String tag, String text) {
		out(TAG.v, tag, text);
	}

	public static void e(String tag, String text) {
		out(TAG.e, tag, text);
	}

	public static void o(String tag, String text) {
		out(TAG.o, tag, text);
	}

	private static void out(TAG t, String tag, String msg) {
		if(!Talriza.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG))return;
		
		switch (t) {
		case i:
			Log.i(tag, msg);
			break;
		case d:
			Log.d(tag, msg);
			break;
		case w:
			Log.w(tag, msg);
			break;
		case v:
			Log.v(tag, msg);
			break;
		case e:
			Log.e(tag, msg);
			break;
		case o:
			System.out.println(tag + "," + msg);
			break;
		default:
			break;
		}
	}



}
