/*
 * Part of the fleet-service stand-in (see FleetService): a text message to a vehicle, publishing a
 * vehicle offer, changing the password and the user's balance.
 */
package fleet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Messages {
	/** The fields a vehicle offer must have. */
	private static final String[] OFFER = { "linkName", "linkTel", "locDesc", "direction", "vehicleNum", "typeNum",
			"vTypeName", "tonAvail", "volumeAvail", "availableDays", "deptNum" };

	static void register(FleetService s) {
		s.route("/mobile.rest.svc/rest/curloc-svc/sendMessage/{}/{}", r -> {
			boolean reached = false;
			if (r.user != null) {
				for (JsonElement v : Sessions.vehicles(s, FleetService.text(r.user, "deptNum"))) {
					reached |= r.arg(0).equals(FleetService.text(v.getAsJsonObject(), "vname"));
				}
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("sendFailList", reached ? "" : r.arg(0));
			answer.addProperty("message", reached ? "发送成功" : "发送失败");
			return answer;
		});
		s.route("/mobile.rest.svc/rest/vres-svc/publishVResource", r -> {
			for (String field : OFFER) {
				if (r.user == null || r.param(field) == null || r.param(field).isEmpty()) {
					return "缺少" + field;
				}
			}
			return "ok";
		});
		s.route("/mobile.rest.svc/rest/user-svc/changePasswd/{}/{}", r -> {
			if (r.user == null || !r.arg(0).equals(Sessions.passwd(r.user))) {
				return "原密码错误";
			}
			if (r.arg(1).equals(Sessions.md5(FleetService.text(r.user, "password")))) {
				r.user.remove("md5passwd");
			} else {
				r.user.addProperty("md5passwd", r.arg(1));
			}
			return "操作成功";
		});
		s.route("/mobile.rest.svc/rest/user-svc/findBalance",
				r -> r.user == null ? "" : FleetService.text(r.user, "balance"));
	}
}
