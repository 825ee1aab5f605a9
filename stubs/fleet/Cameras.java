/*
 * Part of the fleet-service stand-in (see FleetService): a vehicle's cameras, its last snapshot
 * pictures, the snapshot command and the start of live video. Cameras and pictures are fields of the
 * vehicles in fleet-data.json, seen only by users whose department holds the vehicle; each picture is
 * a small plain PNG in its camera's colour, and startVideo answers the camera's videoState ("3" for a
 * camera it does not know).
 */
package fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

class Cameras {

	static void register(FleetService s) {
		String svc = "/mobile.rest.svc/rest/curloc-svc/";
		s.route(svc + "findVehicleCameras/{}", r -> {
			JsonObject vehicle = vehicle(s, r, r.arg(0));
			return vehicle == null ? new JsonArray() : FleetService.array(vehicle, "cameras");
		});
		s.route(svc + "findVehicleLastPicMsgs/{}", r -> {
			JsonArray answer = new JsonArray();
			JsonObject vehicle = vehicle(s, r, r.arg(0));
			for (JsonElement p : vehicle == null ? new JsonArray() : FleetService.array(vehicle, "pictures")) {
				JsonObject camera = camera(vehicle, p.getAsJsonObject().get("cameraId").getAsInt());
				long taken = System.currentTimeMillis() - p.getAsJsonObject().get("minutesAgo").getAsLong() * 60000;
				JsonObject picture = new JsonObject();
				picture.addProperty("cameraName", FleetService.text(camera, "name"));
				picture.addProperty("pictureTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(taken)));
				picture.addProperty("picture", Base64.getEncoder().encodeToString(image(camera, -1)));
				answer.add(picture);
			}
			return answer;
		});
		s.route(svc + "picTake/{}", r -> {
			JsonObject answer = new JsonObject();
			JsonArray sendOK = new JsonArray();
			JsonObject vehicle = vehicle(s, r, r.arg(0));
			for (String id : r.param("ids") == null ? new String[0] : r.param("ids").split(",")) {
				if (vehicle != null && camera(vehicle, Integer.parseInt(id.trim())) != null
						&& !sendOK.contains(new JsonPrimitive(r.arg(0)))) {
					sendOK.add(r.arg(0));
				}
			}
			answer.add("sendOKList", sendOK);
			return answer;
		});
		s.route(svc + "startVideo", r -> {
			JsonObject vehicle = vehicle(s, r, r.param("vNames"));
			JsonObject camera = vehicle == null ? null : camera(vehicle, Integer.parseInt(r.param("cameraIds")));
			return camera == null ? "3" : FleetService.text(camera, "videoState");
		});
	}

	/** The vehicle with that plate among the logged-in user's vehicles, or null. */
	private static JsonObject vehicle(FleetService s, FleetService.Request r, String plate) {
		if (r.user == null) {
			return null;
		}
		for (JsonElement v : Sessions.vehicles(s, FleetService.text(r.user, "deptNum"))) {
			if (v.getAsJsonObject().get("vname").getAsString().equals(plate)) {
				return v.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject camera(JsonObject vehicle, int cameraId) {
		for (JsonElement c : FleetService.array(vehicle, "cameras")) {
			if (c.getAsJsonObject().get("cameraId").getAsInt() == cameraId) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	/** A PNG a quarter of the camera's resolution in its colour, with a white bar at row bar (none if -1). */
	static byte[] image(JsonObject camera, int bar) throws java.io.IOException {
		return VideoService.png(camera.get("resWidth").getAsInt() / 4, camera.get("resHeight").getAsInt() / 4,
				Integer.parseInt(FleetService.text(camera, "color"), 16), bar);
	}
}
