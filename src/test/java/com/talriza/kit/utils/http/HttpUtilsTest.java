/*
 * Checks how HttpUtils.UrlParameter builds a URL from a WebRequest: REST requests add each list
 * entry as a percent-encoded path segment, plain parameters become a form-encoded query joined
 * with ? or &, and the segment list is ignored unless the type is REST.
 */
package com.talriza.kit.utils.http;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpUtilsTest {

	@Test
	public void restSegmentsAreEncodedAsPathSegments() {
		WebRequest wr = new WebRequest();
		wr.setUrl("http://host/rest/hisloc-svc/findHisLoc");
		wr.setUrlType(WebRequest.UrlType.REST);
		wr.setParam_list(Arrays.asList("鲁A12345", "2026-12-15 08:00:00"));
		// Path encoding turns the space into %20 and the colon into %3A, while query encoding
		// below turns a space into + and & into %26.
		assertEquals("http://host/rest/hisloc-svc/findHisLoc/%E9%B2%81A12345/2026-12-15%2008%3A00%3A00",
				HttpUtils.UrlParameter(wr));
	}

	@Test
	public void paramsBecomeAnEncodedQueryString() {
		WebRequest wr = new WebRequest();
		wr.setUrl("http://host/view/mlogin");
		// LinkedHashMap keeps insertion order, which the expected query string depends on.
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("username", "鲁A 1&2");
		param.put("sysType", "2");
		wr.setParam(param);
		assertEquals("http://host/view/mlogin?username=%E9%B2%81A+1%262&sysType=2", HttpUtils.UrlParameter(wr));

		// A URL already holding a query gets the parameters after & instead of a second ?.
		wr.setUrl("http://host/find?carNum=1");
		assertEquals("http://host/find?carNum=1&username=%E9%B2%81A+1%262&sysType=2", HttpUtils.UrlParameter(wr));
	}

	@Test
	public void segmentsOnlyCountForRestRequests() {
		WebRequest wr = new WebRequest();
		wr.setUrl("http://host/a");
		wr.setParam_list(Arrays.asList("b"));
		assertEquals("http://host/a", HttpUtils.UrlParameter(wr));
	}
}
