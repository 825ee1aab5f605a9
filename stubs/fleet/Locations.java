/*
 * Part of the fleet-service stand-in (see FleetService): a vehicle's current position and its
 * positions between two times, from the "positions" in the data file (times in minutes before now),
 * for the vehicles under the logged-in user's department.
 */
package fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class Locations {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	static void register(FleetService s) {
		s.route("/mobile.rest.svc/rest/curloc-svc/findCurLoc/{}", r -> {
			List<JsonObject> found = positions(s, r, r.arg(0));
			JsonObject answer = answer(found != null && !found.isEmpty(), r.arg(0));
			if (found != null && !found.isEmpty()) {
				answer.add("row", found.get(found.size() - 1));
			}
			return answer;
		});
		s.route("/mobile.rest.svc/rest/hisloc-svc/findHisLoc/{}/{}/{}", r -> {
			List<JsonObject> found = positions(s, r, r.arg(0));
			JsonObject answer = answer(found != null, r.arg(0));
			if (found != null) {
				SimpleDateFormat format = new SimpleDateFormat(FORMAT);
				long begin = format.parse(r.arg(1)).getTime();
				long end = format.parse(r.arg(2)).getTime();
				JsonArray datas = new JsonArray();
				for (JsonObject p : found) {
					long time = format.parse(p.get("gpsTime").getAsString()).getTime();
					if (time >= begin && time <= end) {
						datas.add(p);
					}
				}
				answer.add("datas", datas);
			}
			return answer;
		});
	}

	private static JsonObject answer(boolean ok, String plate) {
		JsonObject answer = new JsonObject();
		answer.addProperty("invokeStatus", String.valueOf(ok));
		if (!ok) {
			answer.addProperty("exception", "未找到车辆的定位数据:" + plate);
		}
		return answer;
	}

	/**
	 * The plate's positions, oldest first, with gpsTime from minutesAgo; null when the plate is no
	 * vehicle under the user's department.
	 */
	private static List<JsonObject> positions(FleetService s, FleetService.Request r, String plate) {
		boolean known = false;
		if (r.user != null) {
			for (JsonElement v : Sessions.vehicles(s, FleetService.text(r.user, "deptNum"))) {
				known |= plate.equals(FleetService.text(v.getAsJsonObject(), "vname"));
			}
		}
		if (!known) {
			return null;
		}
		List<JsonObject> found = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (JsonElement e : FleetService.array(s.data(), "positions")) {
			JsonObject p = e.getAsJsonObject();
			if (plate.equals(FleetService.text(p, "vname"))) {
				JsonObject row = new JsonObject();
				for (String key : new String[] { "lat", "lng", "locDesc", "speed" }) {
					row.add(key, p.get(key));
				}
				long time = now - p.get("minutesAgo").getAsLong() * 60000;
				row.addProperty("gpsTime", new SimpleDateFormat(FORMAT).format(new Date(time)));
				found.add(row);
			}
		}
		found.sort(Comparator.comparing(p -> p.get("gpsTime").getAsString()));
		return found;
	}
}
