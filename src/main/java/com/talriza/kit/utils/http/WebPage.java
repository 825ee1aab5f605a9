/*
 * Immutable result of one request: the status, the decoded body text, and a Cookie header string
 * built from the response's Set-Cookie values, ready to pass to WebRequest.setCookies.
 */
package com.talriza.kit.utils.http;

/**
 * 请求返回的页面
 */
public class WebPage {
	private final int status;
	private final String html;
	private final String cookies;

	public WebPage(int status, String html, String cookies) {
		this.status = status;
		this.html = html;
		this.cookies = cookies;
	}

	/** HTTP 状态码，网络失败时为 -1 */
	public int getStatus() {
		return status;
	}

	public String getHtml() {
		return html;
	}

	public String getCookies() {
		return cookies;
	}
}
