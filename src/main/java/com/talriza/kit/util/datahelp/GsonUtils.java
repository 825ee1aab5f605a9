/*
 * Thin wrappers over one shared Gson instance. Both methods do the same parse; the generic one
 * just returns the result as whatever type the caller assigns it to.
 */
package com.talriza.kit.util.datahelp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象的转换
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	public static Object parseJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static <T> T parseJsonList(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
