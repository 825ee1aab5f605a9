/*
 * Part of the fleet-service stand-in (see FleetService): the sub-system's statistics paths (daily
 * and monthly mileage, speeding, fatigue driving, stops, daily fuel). Each answers {"rows": [...]}
 * computed from the per-vehicle figures under "statistics" in fleet-data.json (daily km and fuel
 * by days ago, events by minutes ago) and from the request: one plate (vehicleName) or a
 * department with the departments under it, the time range and the threshold. Only vehicles under
 * the session user's department are seen; without a session the answer has no rows.
 */
package fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class Statistics {

	/** The rows of one vehicle, from its figures and the time range. */
	interface Rows {
		List<JsonObject> of(JsonObject vehicle, JsonObject stats, Date begin, Date end);
	}

	static void register(FleetService s) {
		s.route("/rest/course/statDeptVehiclesDailyCourse", r -> answer(s, r, time(r.param("beginDay")), time(r.param("endDay")),
				(v, st, b, e) -> course(s, v, st, b, e)));
		s.route("/rest/course/findOneVehicleCourse", r -> answer(s, r, time(r.param("beginTime")), time(r.param("endTime")),
				(v, st, b, e) -> course(s, v, st, b, e)));
		s.route("/rest/course/statDeptVehiclesMonthCourse", r -> answer(s, r, month(r.param("beginMonth"), 0),
				month(r.param("endMonth"), 1), (v, st, b, e) -> course(s, v, st, b, e)));
		// The summary counts the vehicle's events above the speed (all of them without one); the
		// details give one row per such event.
		s.route("/rest/overspeed/getOverSpeedSummary", r -> answer(s, r, (v, st, b, e) -> {
			List<JsonObject> events = speeding(st, b, e, r.param("speed"));
			return events.isEmpty() ? rows() : rows(speedRow(s, v, st, events));
		}));
		s.route("/rest/overspeed/getOverSpeedDetails", r -> answer(s, r, (v, st, b, e) -> {
			List<JsonObject> rows = rows();
			for (JsonObject event : speeding(st, b, e, r.param("speed"))) {
				JsonObject row = speedRow(s, v, st, List.of(event));
				row.addProperty("beginTime", format(at(event)));
				rows.add(row);
			}
			return rows;
		}));
		s.route("/rest/fatigueDrive/getFatigueDriveSummary", r -> answer(s, r, (v, st, b, e) -> {
			// The count, with the latest of the drives.
			List<JsonObject> drives = fatigue(st, b, e);
			if (drives.isEmpty()) {
				return rows();
			}
			JsonObject row = fatigueRow(s, v, st, drives.get(drives.size() - 1));
			row.addProperty("count", String.valueOf(drives.size()));
			return rows(row);
		}));
		s.route("/rest/fatigueDrive/getFatigueDriveDetail", r -> answer(s, r, (v, st, b, e) -> {
			List<JsonObject> rows = rows();
			for (JsonObject drive : fatigue(st, b, e)) {
				rows.add(fatigueRow(s, v, st, drive));
			}
			return rows;
		}));
		// Stops of at least stopTime minutes.
		s.route("/rest/vstop/getVehicleStopSummary", r -> answer(s, r, (v, st, b, e) -> {
			int count = 0, minutes = 0;
			Date first = null, last = null;
			for (JsonObject stop : events(st, "stops", b, e)) {
				if (stop.get("minutes").getAsInt() >= Integer.parseInt(r.param("stopTime"))) {
					first = first == null ? at(stop) : first;
					last = plus(at(stop), stop.get("minutes").getAsInt());
					count++;
					minutes += stop.get("minutes").getAsInt();
				}
			}
			return count == 0 ? rows() : rows(row(v, "totalStopCount", String.valueOf(count), "totalStopTime", String.valueOf(minutes),
					"totalStopTimeDesc", length(minutes), "beginTime", format(first), "endTime", format(last)));
		}));
		s.route("/rest/oilcost/getOilCostDateSummary", r -> answer(s, r, (v, st, b, e) -> {
			double km = daily(st, "km", b, e), fuel = daily(st, "fuel", b, e);
			return km == 0 ? rows() : rows(row(v, "distance", decimal(km), "energyType", FleetService.text(st, "energy"),
					"oilCost", decimal(fuel), "oilCost100km", decimal(fuel * 100 / km)));
		}));
	}

	private static JsonObject answer(FleetService s, FleetService.Request r, Rows rows) throws Exception {
		return answer(s, r, time(r.param("beginTime")), time(r.param("endTime")), rows);
	}

	/** Rows for the plate the request names, or else for the vehicles of its department. */
	private static JsonObject answer(FleetService s, FleetService.Request r, Date begin, Date end, Rows rows) {
		JsonObject answer = new JsonObject();
		if (r.user == null) {
			answer.addProperty("exception", "未登录");
			return answer;
		}
		String own = FleetService.text(r.user, "deptNum");
		String plate = r.param("vehicleName");
		JsonArray found = new JsonArray();
		for (JsonElement v : Sessions.vehicles(s, plate != null ? own : r.param("deptNum"))) {
			JsonObject vehicle = v.getAsJsonObject();
			if ((plate == null || plate.equals(FleetService.text(vehicle, "vname")))
					&& Sessions.under(s, FleetService.text(vehicle, "deptNum"), own)) {
				JsonObject stats = s.data().getAsJsonObject("statistics").getAsJsonObject(FleetService.text(vehicle, "vname"));
				rows.of(vehicle, stats, begin, end).forEach(found::add);
			}
		}
		answer.addProperty("total", found.size());
		answer.add("rows", found);
		return answer;
	}

	private static List<JsonObject> course(FleetService s, JsonObject vehicle, JsonObject stats, Date begin, Date end) {
		double km = daily(stats, "km", begin, end);
		return km == 0 ? rows() : rows(row(vehicle, "course", decimal(km), "vtName", team(s, vehicle)));
	}

	private static List<JsonObject> speeding(JsonObject stats, Date begin, Date end, String speed) {
		List<JsonObject> found = events(stats, "speeding", begin, end);
		found.removeIf(e -> speed != null && !speed.isEmpty() && e.get("speed").getAsInt() <= Integer.parseInt(speed));
		return found;
	}

	private static JsonObject speedRow(FleetService s, JsonObject vehicle, JsonObject stats, List<JsonObject> events) {
		int seconds = 0;
		for (JsonObject event : events) {
			seconds += event.get("seconds").getAsInt();
		}
		return row(vehicle, "vehicleTeamName", team(s, vehicle), "driverName", FleetService.text(stats, "driver"),
				"overSpeedCount", String.valueOf(events.size()), "overSpeedTimeLenDesc", seconds / 60 + "分" + seconds % 60 + "秒");
	}

	private static JsonObject fatigueRow(FleetService s, JsonObject vehicle, JsonObject stats, JsonObject drive) {
		Date stop = plus(at(drive), drive.get("minutes").getAsInt());
		return row(vehicle, "vehicleTeamName", team(s, vehicle), "driverName", FleetService.text(stats, "driver"),
				"driveTimeAB", format(at(drive)) + "至" + format(stop), "driveTimeLen", length(drive.get("minutes").getAsInt()),
				"stopTimeAB", format(stop) + "至" + format(plus(stop, drive.get("rest").getAsInt())),
				"stopTimeLen", length(drive.get("rest").getAsInt()), "loc_desc", FleetService.text(drive, "place"),
				"fatigueDesc", "是，连续驾驶超过4小时");
	}

	/** Drives of more than four hours without a stop. */
	private static List<JsonObject> fatigue(JsonObject stats, Date begin, Date end) {
		List<JsonObject> found = events(stats, "drives", begin, end);
		found.removeIf(d -> d.get("minutes").getAsInt() <= 240);
		return found;
	}

	/** The sum of a daily figure (index: days ago) over the days from begin's date to end's. */
	private static double daily(JsonObject stats, String key, Date begin, Date end) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		JsonArray figures = stats.getAsJsonArray(key);
		double sum = 0;
		for (int i = 0; i < figures.size(); i++) {
			String date = day.format(new Date(System.currentTimeMillis() - i * 86400000L));
			if (date.compareTo(day.format(begin)) >= 0 && date.compareTo(day.format(end)) <= 0) {
				sum += figures.get(i).getAsDouble();
			}
		}
		return sum;
	}

	/** The events (oldest first) that start within the range. */
	private static List<JsonObject> events(JsonObject stats, String key, Date begin, Date end) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : stats.getAsJsonArray(key)) {
			Date at = at(e.getAsJsonObject());
			if (!at.before(begin) && !at.after(end)) {
				found.add(0, e.getAsJsonObject());
			}
		}
		return found;
	}

	/** The fleet (department type "3") the vehicle belongs to. */
	private static String team(FleetService s, JsonObject vehicle) {
		JsonObject dept = Sessions.department(s, FleetService.text(vehicle, "deptNum"));
		while (dept != null && !"3".equals(FleetService.text(dept, "deptType"))) {
			dept = Sessions.department(s, FleetService.text(dept, "parent"));
		}
		return FleetService.text(dept, "name");
	}

	private static JsonObject row(JsonObject vehicle, String... fields) {
		JsonObject row = new JsonObject();
		row.addProperty("vehicleName", FleetService.text(vehicle, "vname"));
		for (int i = 0; i < fields.length; i += 2) {
			row.addProperty(fields[i], fields[i + 1]);
		}
		return row;
	}

	private static List<JsonObject> rows(JsonObject... rows) {
		return new ArrayList<>(List.of(rows));
	}

	private static Date at(JsonObject event) {
		return plus(new Date(), -event.get("minutesAgo").getAsInt());
	}

	private static Date plus(Date date, int minutes) {
		return new Date(date.getTime() + minutes * 60000L);
	}

	/** A time as the app sends it (lenient, as such a server parses: day 00 is the last of the month before). */
	private static Date time(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	/** The start of the month "yyyy-MM", or with after 1 the last second of it. */
	private static Date month(String text, int after) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM").parse(text));
		c.add(Calendar.MONTH, after);
		return new Date(c.getTimeInMillis() - after * 1000L);
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	private static String decimal(double value) {
		return String.format("%.1f", value);
	}

	private static String length(int minutes) {
		return minutes / 60 + "小时" + minutes % 60 + "分";
	}
}
