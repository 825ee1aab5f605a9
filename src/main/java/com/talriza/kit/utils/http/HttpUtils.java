/*
 * Sends WebRequest objects with HttpURLConnection. request starts a new thread per call. send
 * builds the URL through UrlParameter, escapes it with ascii, and applies the timeout, method,
 * cookies and headers. It then reads the body and collects the response cookies into a WebPage.
 * Charsets and the timeout are read from the shared Talriza config on every call, so changes apply
 * to the next request.
 */
package com.talriza.kit.utils.http;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.util.Out;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：在工作线程中发送，结果交给请求的监听
 */
public class HttpUtils {

	/**
	 * 拼出请求地址：REST 方式时 param_list 依次为路径段，param 为查询串
	 */
	public static String UrlParameter(WebRequest wr) {
		String charset = Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_URL).toString();
		StringBuilder url = new StringBuilder(wr.getUrl());
		if (wr.getUrlType() == WebRequest.UrlType.REST && wr.getParam_list() != null) {
			for (String segment : wr.getParam_list()) {
				// 路径中的空格是 %20，不是 +
				url.append('/').append(encode(segment, charset).replace("+", "%20"));
			}
		}
		Map<String, String> param = wr.getParam();
		if (param != null && !param.isEmpty()) {
			// Continues an existing query string with & rather than opening a second ?.
			char separator = url.indexOf("?") == -1 ? '?' : '&';
			for (Map.Entry<String, String> entry : param.entrySet()) {
				url.append(separator).append(encode(entry.getKey(), charset)).append('=')
						.append(encode(entry.getValue(), charset));
				separator = '&';
			}
		}
		return url.toString();
	}

	private static String encode(String value, String charset) {
		try {
			// Null keys or values become empty, so a null value yields "k=".
			return value == null ? "" : URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(charset, e);
		}
	}

	/**
	 * 在工作线程中发送请求，监听总会收到一个页面；网络失败时状态为 -1
	 */
	public void request(final WebRequest wr) {
		// One thread per call; the listener runs on this worker thread, so UI updates must be
		// posted back to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebPage page = send(wr);
				if (wr.getListener() != null) {
					wr.getListener().onWebPageSuccess(page);
				}
			}
		}).start();
	}

	private static WebPage send(WebRequest wr) {
		HttpURLConnection conn = null;
		try {
			KitConfig config = Talriza.getInstance().config;
			int timeout = Integer.parseInt(config.getValue(KitConfig.CONFIG.HTTP_TIME_OUT).toString());
			String url = UrlParameter(wr);
			Out.d("HttpUtils", wr.getRequestType() + " " + url);
			// Escapes raw spaces and non-ASCII characters left in the base URL, since building a
			// URL object does no escaping.
			conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(wr.getRequestType() == WebRequest.RequestType.httpClientPost ? "POST" : "GET");
			if (wr.getCookies() != null && wr.getCookies().length() > 0) {
				conn.setRequestProperty("Cookie", wr.getCookies());
			}
			for (Map.Entry<String, String> header : wr.getHeader().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (wr.getRequestType() == WebRequest.RequestType.httpClientPost) {
				conn.setDoOutput(true);
				// POST sends an empty body; all parameters travel in the URL.
				conn.getOutputStream().close();
			}
			int status = conn.getResponseCode();
			// For error codes, HttpURLConnection throws from getInputStream, so the error stream
			// is read instead; that stream may be null.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String html = in == null ? "" : read(in, config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			return new WebPage(status, html, cookies(conn.getHeaderFields()));
		} catch (IOException e) {
			Out.e("HttpUtils", "request failed: " + wr.getUrl(), e);
			// Network and I/O failures become status -1 with an empty body and empty cookies
			// instead of an exception.
			return new WebPage(-1, "", "");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 地址中的空格和非 ASCII 字符按 UTF-8 转义 */
	private static String ascii(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Negative bytes are the UTF-8 parts of non-ASCII characters: é becomes %C3%A9 and a
			// space becomes %20, while an existing %XX is copied as is.
			if (b < 0 || b == ' ') {
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding the full byte array at once keeps multi-byte characters intact when they
			// are split across 4096-byte reads.
			return out.toString(charset);
		} finally {
			in.close();
		}
	}

	/** 回复中的 Set-Cookie 合成下一次请求的 Cookie 头 */
	private static String cookies(Map<String, List<String>> headers) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			// Keys compare case-insensitively; the status line's null key also fails this test and
			// is skipped.
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String setCookie : header.getValue()) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				// Keeps only name=value: "SID=a; Path=/" and "lang=zh; HttpOnly" give "SID=a;
				// lang=zh".
				sb.append(setCookie.split(";", 2)[0].trim());
			}
		}
		return sb.toString();
	}
}
