/*
 * Single callback that receives the WebPage produced by a request.
 */
package com.talriza.kit.utils.http;

/**
 * 请求结束回调，网络失败时页面状态为 -1
 */
public interface HttpListener {
	void onWebPageSuccess(WebPage page);
}
