/*
 * Stand-in for the fleet service, a server that commands vehicles and cannot be had here: one small
 * HTTP server on a loopback port that serves every path the app calls (the main service under
 * /mobile.rest.svc, the sub-system under /view and /rest, the violations and accounts service and
 * the finance service). It answers from a small JSON data file and from the request. The data file
 * is a setting: the system property fleet.data names a file to use instead of fleet-data.json.
 */
package fleet;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FleetService {

	/** One request as the routes see it. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		public final String body;
		/** The logged-in user the request's cookie belongs to, or null. */
		public final JsonObject user;
		final List<String> args = new ArrayList<>();
		final Map<String, String> setCookies = new LinkedHashMap<>();

		Request(String method, String path, Map<String, String> params, String body, JsonObject user) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.body = body;
			this.user = user;
		}

		/** The i-th {} segment of the route's pattern. */
		public String arg(int i) {
			return args.get(i);
		}

		public String param(String name) {
			return params.get(name);
		}

		public void setCookie(String name, String value) {
			setCookies.put(name, value);
		}
	}

	/** Answers a request: a String goes out as it is, anything else as JSON. */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	private static final Gson GSON = new Gson();

	private final JsonObject data;
	private final HttpServer server;
	private final Map<Pattern, Route> routes = new LinkedHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public FleetService() throws IOException {
		data = load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		Sessions.register(this);
		Locations.register(this);
		Messages.register(this);
		Statistics.register(this);
		Cameras.register(this);
		Violations.register(this);
		Finance.register(this);
		server.start();
	}

	private static JsonObject load() throws IOException {
		String file = System.getProperty("fleet.data");
		try (InputStream in = file != null ? new FileInputStream(file)
				: FleetService.class.getResourceAsStream("fleet-data.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** http://127.0.0.1:port */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public JsonObject data() {
		return data;
	}

	/** Each request received, as "METHOD path?query", with " as user" when it came with a session. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** pattern: a path where {} stands for one segment, handed to the route as arg(i). */
	public void route(String pattern, Route route) {
		routes.put(Pattern.compile(Pattern.quote(pattern).replace("{}", "\\E([^/]*)\\Q")), route);
	}

	/** Starts a session for the user and returns its id. */
	public String login(String userName) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, userName);
		return id;
	}

	public JsonObject user(String userName) {
		for (JsonElement u : data.getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("userName").getAsString().equals(userName)) {
				return u.getAsJsonObject();
			}
		}
		return null;
	}

	public static JsonArray array(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	public static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : null;
	}

	private JsonObject sessionUser(String cookieHeader) {
		if (cookieHeader == null) {
			return null;
		}
		for (String cookie : cookieHeader.split(";")) {
			String[] kv = cookie.trim().split("=", 2);
			String userName = kv.length == 2 ? sessions.get(kv[1]) : null;
			if (userName != null) {
				return user(userName);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(query, params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(body, params);
		}
		Request request = new Request(exchange.getRequestMethod(), path, params, body,
				sessionUser(exchange.getRequestHeaders().getFirst("Cookie")));
		requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
				+ (request.user == null ? "" : " as " + text(request.user, "userName")));
		int status = 404;
		Object answer = "no such path: " + path;
		for (Map.Entry<Pattern, Route> route : routes.entrySet()) {
			Matcher m = route.getKey().matcher(path);
			if (m.matches()) {
				for (int i = 1; i <= m.groupCount(); i++) {
					request.args.add(m.group(i));
				}
				try {
					answer = route.getValue().answer(request);
					status = 200;
				} catch (Exception e) {
					status = 500;
					answer = String.valueOf(e);
				}
				break;
			}
		}
		byte[] out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
		for (Map.Entry<String, String> cookie : request.setCookies.entrySet()) {
			exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
		}
		exchange.getResponseHeaders().set("Content-Type",
				(answer instanceof String ? "text/plain" : "application/json") + ";charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
