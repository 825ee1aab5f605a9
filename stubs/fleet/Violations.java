/*
 * Part of the fleet-service stand-in (see FleetService): the violations and accounts service's
 * violations of a plate, a user's watched vehicles with their violations, and adding a vehicle to
 * the watch list. carNum is a plate without its province character, as the app sends it.
 */
package fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Violations {

	static void register(FleetService s) {
		s.route("/rest/vioSurveil/subindex", r -> of(s, r.param("carNum")));
		s.route("/rest/vioSurveil/queryAllRecord", r -> {
			JsonArray found = new JsonArray();
			for (JsonElement w : s.data().getAsJsonArray("violationWatch")) {
				if (w.getAsJsonObject().get("userName").getAsString().equals(r.param("userName"))) {
					found.addAll(of(s, w.getAsJsonObject().get("carNum").getAsString()));
				}
			}
			return found;
		});
		s.route("/rest/vioSurveil/insertRecord", r -> {
			JsonObject answer = new JsonObject();
			String userName = r.param("userName"), carNum = r.param("carNum");
			JsonArray watch = s.data().getAsJsonArray("violationWatch");
			for (JsonElement w : watch) {
				if (w.getAsJsonObject().get("userName").getAsString().equals(userName)
						&& w.getAsJsonObject().get("carNum").getAsString().equals(carNum)) {
					answer.addProperty("code", "2");
					answer.addProperty("msg", "车辆已在关注列表中");
					return answer;
				}
			}
			if (s.user(userName) == null || carNum == null || carNum.isEmpty()) {
				answer.addProperty("code", "1");
				answer.addProperty("msg", "用户或车牌无效");
				return answer;
			}
			JsonObject added = new JsonObject();
			added.addProperty("userName", userName);
			added.addProperty("carNum", carNum);
			added.addProperty("carType", r.param("carType"));
			watch.add(added);
			answer.addProperty("code", "0");
			return answer;
		});
	}

	/** The violations of the plate whose part after the province character is carNum. */
	static JsonArray of(FleetService s, String carNum) {
		JsonArray found = new JsonArray();
		for (JsonElement v : s.data().getAsJsonArray("violations")) {
			if (v.getAsJsonObject().get("hphm").getAsString().substring(1).equals(carNum)) {
				found.add(v);
			}
		}
		return found;
	}
}
