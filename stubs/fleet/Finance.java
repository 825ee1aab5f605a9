/*
 * Part of the fleet-service stand-in (see FleetService): the finance service's adding of a vehicle.
 * A device look-up, saving the vehicle (which must use a known device with its SIM and machine id,
 * an existing team and a new plate) under an add id, the contract look-up and update, and
 * committing the saved vehicle.
 */
package fleet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Finance {

	static void register(FleetService s) {
		String base = "/finance_jboss/rest/mobile";
		Map<String, JsonObject> saved = new ConcurrentHashMap<>();
		s.route(base + "/queryMachineCode/{}", r -> {
			JsonObject device = find(s, "devices", "machineCode", r.arg(0));
			JsonObject answer = device == null ? new JsonObject() : device.deepCopy();
			answer.addProperty("success", device != null);
			answer.addProperty("msg", device == null ? "设备不存在:" + r.arg(0) : "设备可用");
			return answer;
		});
		s.route(base + "/saveMobileAddVehicle/{}/{}/{}/{}/{}/{}/{}/{}", r -> {
			JsonObject device = find(s, "devices", "machineCode", r.arg(1));
			String msg = device == null || !r.arg(2).equals(FleetService.text(device, "simNum"))
					|| !r.arg(7).equals(FleetService.text(device, "machineId")) ? "设备信息不符:" + r.arg(1)
					: Sessions.department(s, r.arg(5)) == null ? "车队不存在:" + r.arg(5)
					: find(s, "vehicles", "vname", r.arg(0)) != null ? "车辆已存在:" + r.arg(0) : null;
			JsonObject answer = new JsonObject();
			answer.addProperty("success", msg == null);
			answer.addProperty("msg", msg == null ? "保存成功" : msg);
			if (msg == null) {
				String addid = String.valueOf(saved.size() + 1);
				JsonObject vehicle = new JsonObject();
				vehicle.addProperty("vname", r.arg(0));
				vehicle.addProperty("deptNum", r.arg(5));
				vehicle.addProperty("owner", r.arg(6));
				saved.put(addid, vehicle);
				answer.addProperty("addid", addid);
			}
			return answer;
		});
		s.route(base + "/queryContract/{}", r -> {
			JsonObject contract = find(s, "contracts", "id", r.arg(0));
			JsonObject answer = contract == null ? new JsonObject() : contract.deepCopy();
			answer.addProperty("success", contract != null);
			answer.addProperty("msg", contract == null ? "合同不存在:" + r.arg(0) : "查询成功");
			return answer;
		});
		s.route(base + "/updateMobileContract/{}/{}/{}/{}", r -> {
			JsonObject contract = find(s, "contracts", "id", r.arg(0));
			JsonObject answer = new JsonObject();
			answer.addProperty("success", contract != null);
			answer.addProperty("msg", contract == null ? "合同不存在:" + r.arg(0)
					: "合同已更新:" + r.arg(1) + " " + r.arg(3));
			return answer;
		});
		s.route(base + "/commit/{}", r -> {
			JsonObject vehicle = saved.get(r.arg(0));
			String msg = vehicle == null ? "加车记录不存在:" + r.arg(0)
					: vehicle.has("committed") ? "已提交过:" + FleetService.text(vehicle, "vname") : null;
			JsonObject answer = new JsonObject();
			answer.addProperty("success", msg == null);
			answer.addProperty("msg", msg != null ? msg : "加车已提交:" + FleetService.text(vehicle, "vname") + "（"
					+ FleetService.text(Sessions.department(s, FleetService.text(vehicle, "deptNum")), "name") + "）");
			if (msg == null) {
				vehicle.addProperty("committed", true);
			}
			return answer;
		});
	}

	static JsonObject find(FleetService s, String key, String field, String value) {
		for (JsonElement e : FleetService.array(s.data(), key)) {
			if (value.equals(FleetService.text(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
