/*
 * Part of the fleet-service stand-in (see FleetService): the two logins, both heartbeats, the
 * user's department tree, a department's vehicles and the account look-up.
 */
package fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class Sessions {

	static void register(FleetService s) {
		s.route("/mobile.rest.svc/mlogin", r -> login(s, r, r.param("userName"), r.param("md5passwd"), "JSESSIONID"));
		s.route("/view/mlogin", r -> r.param("sysType") == null ? "false"
				: login(s, r, r.param("username"), r.param("password"), "SUBSESSION"));
		s.route("/mobile.rest.svc/rest/user-svc/heartbeat", r -> String.valueOf(r.user != null));
		s.route("/rest/keeps/heartbeat", r -> String.valueOf(r.user != null));
		s.route("/mobile.rest.svc/rest/user-svc/findUserDeptTree", r -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("invokeStatus", "true");
			answer.add("orgTree", tree(s, FleetService.text(r.user, "deptNum")));
			return answer;
		});
		s.route("/mobile.rest.svc/rest/user-svc/findDeptVNames/{}/{}", r -> {
			JsonObject answer = new JsonObject();
			JsonObject dept = department(s, r.arg(1));
			answer.addProperty("invokeStatus", String.valueOf(dept != null));
			answer.add("vehicles", dept == null ? new JsonArray() : vehicles(s, r.arg(1)));
			if (dept == null) {
				answer.addProperty("exception", "部门不存在:" + r.arg(1));
			}
			return answer;
		});
		s.route("/login/nums/{}.html", r -> {
			JsonObject user = s.user(r.arg(0));
			JsonObject answer = new JsonObject();
			answer.addProperty("userName", r.arg(0));
			answer.addProperty("nums", user == null ? 0 : vehicles(s, FleetService.text(user, "deptNum")).size());
			return answer;
		});
	}

	private static String login(FleetService s, FleetService.Request r, String userName, String md5, String cookie)
			throws Exception {
		JsonObject user = s.user(userName);
		if (user == null || md5 == null || !md5.equals(passwd(user))) {
			return "false";
		}
		r.setCookie(cookie, s.login(userName));
		return "true";
	}

	/** The md5 of the user's password; a changed password is kept as its md5. */
	static String passwd(JsonObject user) throws Exception {
		return user.has("md5passwd") ? FleetService.text(user, "md5passwd") : md5(FleetService.text(user, "password"));
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	static JsonObject department(FleetService s, String deptNum) {
		for (JsonElement d : s.data().getAsJsonArray("departments")) {
			if (d.getAsJsonObject().get("deptNum").getAsString().equals(deptNum)) {
				return d.getAsJsonObject();
			}
		}
		return null;
	}

	/** The department with its children, as the orgTree the app reads. */
	static JsonObject tree(FleetService s, String deptNum) {
		JsonObject dept = department(s, deptNum);
		JsonObject node = new JsonObject();
		node.addProperty("name", FleetService.text(dept, "name"));
		node.addProperty("deptNum", deptNum);
		node.addProperty("deptType", FleetService.text(dept, "deptType"));
		JsonArray children = new JsonArray();
		for (JsonElement d : s.data().getAsJsonArray("departments")) {
			if (deptNum.equals(FleetService.text(d.getAsJsonObject(), "parent"))) {
				children.add(tree(s, d.getAsJsonObject().get("deptNum").getAsString()));
			}
		}
		node.add("children", children);
		return node;
	}

	/** The vehicles of the department and of the departments under it. */
	static JsonArray vehicles(FleetService s, String deptNum) {
		JsonArray found = new JsonArray();
		for (JsonElement v : s.data().getAsJsonArray("vehicles")) {
			if (under(s, FleetService.text(v.getAsJsonObject(), "deptNum"), deptNum)) {
				found.add(v);
			}
		}
		return found;
	}

	static boolean under(FleetService s, String deptNum, String ancestor) {
		for (String d = deptNum; d != null && !d.isEmpty(); d = FleetService.text(department(s, d), "parent")) {
			if (d.equals(ancestor)) {
				return true;
			}
		}
		return false;
	}
}
