// Replacement booking server (see BookingServer): the fixed data it answers from, read from the
// JSON files in stubs/data.
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

class Catalogue {
	final JsonArray cities;
	final JsonArray timetable;
	final JsonObject rules;

	Catalogue(File dir) throws IOException {
		cities = read(dir, "cities.json").getAsJsonArray();
		timetable = read(dir, "timetable.json").getAsJsonArray();
		rules = read(dir, "rules.json").getAsJsonObject();
	}

	private static JsonElement read(File dir, String name) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(new File(dir, name)), "UTF-8");
		try {
			return JsonParser.parseReader(in);
		} finally {
			in.close();
		}
	}

	static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The airport codes a code stands for: a city code covers all its airports. */
	java.util.Set<String> airports(String code) {
		java.util.Set<String> codes = new java.util.HashSet<String>();
		for (JsonElement e : cities) {
			JsonObject city = e.getAsJsonObject();
			if (!"3".equals(text(city, "modifyType"))
					&& (code.equals(text(city, "airportCode")) || code.equals(text(city, "cityCode")))) {
				codes.add(text(city, "airportCode"));
			}
		}
		return codes;
	}

	/** The fare rules of a cabin's rule key. */
	Object rule(JsonObject body) throws BookingServer.Refused {
		JsonElement rule = rules.get(text(body, "rule"));
		if (rule == null) {
			throw new BookingServer.Refused("没有该退改签规则");
		}
		return rule;
	}

	/** City sync: the change rows newer than the client's dataVersion ("0" = all). */
	Object cityList(JsonObject body) throws BookingServer.Refused {
		int since;
		try {
			since = Integer.parseInt(text(body, "dataVersion").isEmpty() ? "0" : text(body, "dataVersion"));
		} catch (NumberFormatException e) {
			throw new BookingServer.Refused("数据版本号错误");
		}
		JsonArray rows = new JsonArray();
		int finalVersion = 0;
		for (JsonElement e : cities) {
			int version = Integer.parseInt(text(e.getAsJsonObject(), "version"));
			finalVersion = Math.max(finalVersion, version);
			if (version > since) {
				rows.add(e);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("finalVersion", String.valueOf(finalVersion));
		reply.add("flightCityList", rows);
		return reply;
	}
}
