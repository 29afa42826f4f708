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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

class Catalogue {
	final JsonArray cities;
	final JsonArray timetable;
	final JsonObject rules;
	final JsonArray regions;
	final JsonArray insurance;
	final JsonArray mail;
	final JsonArray cards;
	/** The dataVersion that each city sync asked from, in order. */
	final List<String> syncs = new CopyOnWriteArrayList<String>();

	Catalogue(File dir) throws IOException {
		cities = read(dir, "cities.json").getAsJsonArray();
		timetable = read(dir, "timetable.json").getAsJsonArray();
		rules = read(dir, "rules.json").getAsJsonObject();
		regions = read(dir, "regions.json").getAsJsonArray();
		insurance = read(dir, "insurance.json").getAsJsonArray();
		mail = read(dir, "mail.json").getAsJsonArray();
		cards = read(dir, "cards.json").getAsJsonArray();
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
	Set<String> airports(String code) {
		Set<String> codes = new HashSet<String>();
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
		syncs.add(text(body, "dataVersion"));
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

	/** The row of a list whose key field has that value, or null. */
	static JsonObject find(JsonArray rows, String key, String value) {
		for (JsonElement e : rows) {
			if (text(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Copies the rows with only the given fields. */
	private static JsonArray pick(JsonArray rows, String... keys) {
		JsonArray list = new JsonArray();
		for (JsonElement e : rows) {
			JsonObject row = new JsonObject();
			for (String key : keys) {
				row.add(key, e.getAsJsonObject().get(key));
			}
			list.add(row);
		}
		return list;
	}

	private static JsonObject reply(String key, JsonArray list) {
		JsonObject reply = new JsonObject();
		reply.add(key, list);
		return reply;
	}

	Object provinces(JsonObject body) {
		return reply("provinceList", pick(regions, "provinceId", "provinceName"));
	}

	Object citiesOfProvince(JsonObject body) throws BookingServer.Refused {
		JsonObject province = find(regions, "provinceId", text(body, "provinceId"));
		if (province == null) {
			throw new BookingServer.Refused("没有该省份");
		}
		return reply("cityList", pick(province.getAsJsonArray("cities"), "cityId", "cityName"));
	}

	Object countiesOfCity(JsonObject body) throws BookingServer.Refused {
		for (JsonElement province : regions) {
			JsonObject city = find(province.getAsJsonObject().getAsJsonArray("cities"), "cityId", text(body, "cityId"));
			if (city != null) {
				return reply("countyList", city.getAsJsonArray("counties"));
			}
		}
		throw new BookingServer.Refused("没有该城市");
	}

	Object insuranceList(JsonObject body) {
		return reply("insuranceList", insurance);
	}

	Object mailList(JsonObject body) {
		return reply("flightMailList", mail);
	}

	Object cardTypes(JsonObject body) {
		return reply("creditCardTypeList", cards);
	}

	/** A card number: 13 to 19 digits that pass the Luhn check. */
	static boolean cardNumber(String number) {
		if (!number.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** CheckCreditCardNo: a card of the catalogue (by name) with a well-formed number. */
	Object checkCard(JsonObject body) throws BookingServer.Refused {
		if (find(cards, "creditCardName", text(body, "cardType")) == null) {
			throw new BookingServer.Refused("请选择信用卡所属银行");
		}
		if (!cardNumber(text(body, "creditCardNo"))) {
			throw new BookingServer.Refused("信用卡号格式错误");
		}
		return new JsonObject();
	}
}
