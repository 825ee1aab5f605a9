/*
 * Mutable description that HttpUtils reads on its worker thread: base URL, GET or POST, URL style,
 * Cookie header, extra headers, query parameters, REST path segments, and the listener that
 * receives the result. Defaults are GET and NORMAL, so a bare request is a plain GET of url.
 */
package com.talriza.kit.utils.http;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次网络请求的描述
 */
public class WebRequest {

	public enum RequestType {
		httpClientGet, httpClientPost
	}

	/** NORMAL：参数拼为查询串；REST：param_list 依次拼为路径段，param 仍拼为查询串 */
	public enum UrlType {
		NORMAL, REST
	}

	private Context context;
	private String url;
	private RequestType requestType = RequestType.httpClientGet;
	private UrlType urlType = UrlType.NORMAL;
	/**
	 * Sent as a Cookie header only when non-empty.
	 */
	private String cookies;
	/**
	 * Never null; setHeader(Map) merges into it instead of replacing it, so earlier headers stay
	 * unless a header with the same name overwrites them.
	 */
	private Map<String, String> header = new HashMap<String, String>();
	/**
	 * Both parameter collections are stored by reference, so changing them before the worker
	 * thread reads them changes the request.
	 */
	private Map<String, String> param;
	private List<String> param_list;
	private HttpListener listener;

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public UrlType getUrlType() {
		return urlType;
	}

	public void setUrlType(UrlType urlType) {
		this.urlType = urlType;
	}

	public String getCookies() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public void setHeader(Map<String, String> header) {
		this.header.putAll(header);
	}

	public void setHeader(String name, String value) {
		this.header.put(name, value);
	}

	public Map<String, String> getParam() {
		return param;
	}

	public void setParam(Map<String, String> param) {
		this.param = param;
	}

	public List<String> getParam_list() {
		return param_list;
	}

	public void setParam_list(List<String> param_list) {
		this.param_list = param_list;
	}

	public HttpListener getListener() {
		return listener;
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}
}
