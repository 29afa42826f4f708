// Replacement booking server (see BookingServer): what changes while it runs — the flight
// quotes it handed out (by guid) and the seats its orders hold.
package bookingserver;

import static bookingserver.Catalogue.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Bookings {
	private final Catalogue catalogue;
	/** guid → the flights of one search, as answered. */
	private final Map<String, JsonObject> quotes = new HashMap<String, JsonObject>();
	/** "flightNo date realRoomCode" → seats held by orders. */
	private final Map<String, Integer> held = new HashMap<String, Integer>();

	Bookings(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	static Date day(String text) throws BookingServer.Refused {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new BookingServer.Refused("日期格式错误");
		}
	}

	/** The flying date as a day from today to a year ahead. */
	static Calendar flyingDay(String text) throws BookingServer.Refused {
		Calendar day = Calendar.getInstance();
		day.setTime(day(text));
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar last = (Calendar) today.clone();
		last.add(Calendar.YEAR, 1);
		if (day.before(today) || day.after(last)) {
			throw new BookingServer.Refused("该日期不能预订");
		}
		return day;
	}

	/** The timetable's flights on the route that fly on that day. */
	private List<JsonObject> scheduled(String from, String to, Calendar day) throws BookingServer.Refused {
		if (catalogue.airports(from).isEmpty() || catalogue.airports(to).isEmpty()) {
			throw new BookingServer.Refused("没有该航线");
		}
		String weekday = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		List<JsonObject> flights = new ArrayList<JsonObject>();
		for (JsonElement e : catalogue.timetable) {
			JsonObject f = e.getAsJsonObject();
			if (catalogue.airports(from).contains(text(f, "originAirportCode"))
					&& catalogue.airports(to).contains(text(f, "arriveAirportCode"))
					&& text(f, "days").contains(weekday)) {
				flights.add(f);
			}
		}
		return flights;
	}

	/** The search result a guid stands for, or a refusal. */
	synchronized JsonObject quote(String guid) throws BookingServer.Refused {
		JsonObject quote = quotes.get(guid);
		if (quote == null) {
			throw new BookingServer.Refused("查询结果已失效，请重新查询");
		}
		return quote;
	}

	/** The timetable's cabin row [realRoomCode, baseRoomCode, price, seats, rule] of a flight, or null. */
	JsonArray timetabledCabin(String flightNo, String realRoomCode) {
		JsonObject timetabled = Catalogue.find(catalogue.timetable, "flightNo", flightNo);
		if (timetabled != null) {
			for (JsonElement e : timetabled.getAsJsonArray("cabins")) {
				if (e.getAsJsonArray().get(0).getAsString().equals(realRoomCode)) {
					return e.getAsJsonArray();
				}
			}
		}
		return null;
	}

	/** Seats left in a cabin of a flight as answered by flight(). */
	int seatsLeft(JsonObject flight, String realRoomCode) {
		JsonArray cabin = timetabledCabin(text(flight, "flightNo"), realRoomCode);
		return cabin == null ? 0 : seatsLeft(cabin, text(flight, "flightNo"), text(flight, "flyOffDate"));
	}

	synchronized int seatsLeft(JsonArray cabin, String flightNo, String date) {
		Integer taken = held.get(flightNo + " " + date + " " + cabin.get(0).getAsString());
		return cabin.get(3).getAsInt() - (taken == null ? 0 : taken);
	}

	synchronized void hold(String flightNo, String date, String realRoomCode, int seats) {
		String key = flightNo + " " + date + " " + realRoomCode;
		held.put(key, (held.containsKey(key) ? held.get(key) : 0) + seats);
	}

	/** A cabin as the app reads it; prices are integer strings. */
	JsonObject cabin(JsonArray cabin, JsonObject flight, String date) {
		int price = cabin.get(2).getAsInt();
		int full = price;
		for (JsonElement e : flight.getAsJsonArray("cabins")) {
			JsonArray c = e.getAsJsonArray();
			if (c.get(0).getAsString().equals(cabin.get(1).getAsString())) {
				full = c.get(2).getAsInt();
			}
		}
		int child = full / 2 / 10 * 10;
		int seats = seatsLeft(cabin, text(flight, "flightNo"), date);
		JsonObject o = new JsonObject();
		o.addProperty("realRoomCode", cabin.get(0).getAsString());
		o.addProperty("baseRoomCode", cabin.get(1).getAsString());
		o.addProperty("systemTicketPrice", String.valueOf(price));
		o.addProperty("clientTicketPrice", String.valueOf(price));
		o.addProperty("systemBaseTicketPrice", String.valueOf(full));
		o.addProperty("sysChildTicketPrice", String.valueOf(child));
		o.addProperty("sysBaseChildTicketPrice", String.valueOf(child));
		o.addProperty("clientChildPrice", String.valueOf(child));
		o.addProperty("ticketsNum", seats >= 10 ? "A" : String.valueOf(seats));
		o.addProperty("rule", cabin.get(4).getAsString());
		o.addProperty("discount", String.valueOf(Math.round(price * 100.0 / full) / 10.0).replace(".0", ""));
		return o;
	}

	/** A flight of the day as the app reads it, with the cabins that have seats, cheapest first. */
	JsonObject flight(JsonObject f, Calendar day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(day.getTime());
		Calendar arrival = (Calendar) day.clone();
		if (f.has("nextDay")) {
			arrival.add(Calendar.DAY_OF_MONTH, 1);
		}
		List<JsonObject> cabins = new ArrayList<JsonObject>();
		for (JsonElement e : f.getAsJsonArray("cabins")) {
			if (seatsLeft(e.getAsJsonArray(), text(f, "flightNo"), date) > 0) {
				cabins.add(cabin(e.getAsJsonArray(), f, date));
			}
		}
		Collections.sort(cabins, (a, b) -> Integer.parseInt(text(a, "clientTicketPrice"))
				- Integer.parseInt(text(b, "clientTicketPrice")));
		JsonObject o = new JsonObject();
		for (String key : new String[] { "flightNo", "airCompanyCode", "airCompanyName", "equipmentCode",
				"originAirportCode", "boardPoint", "arriveAirportCode", "offPoint", "flyOffTime", "arrivalTime",
				"airPortTax", "airOilTax", "childAirOilTax" }) {
			o.addProperty(key, text(f, key));
		}
		o.addProperty("airPortTaxChild", "0");
		o.addProperty("flyOffDate", date);
		o.addProperty("arrivalDate", format.format(arrival.getTime()));
		o.addProperty("stopNum", f.has("stop") ? "1" : "0");
		JsonArray list = new JsonArray();
		for (JsonObject c : cabins) {
			list.add(c);
		}
		o.add("cabinList", list);
		return o;
	}

	/** GetFlightList: the route's flights on that date not yet taken off, remembered under a new guid. */
	synchronized Object flightList(JsonObject body) throws BookingServer.Refused {
		Calendar day = flyingDay(text(body, "flyDate"));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		JsonArray flights = new JsonArray();
		for (JsonObject f : scheduled(text(body, "originAirportCode"), text(body, "arriveAirportCode"), day)) {
			JsonObject flight = flight(f, day);
			if (flight.getAsJsonArray("cabinList").size() > 0
					&& (text(flight, "flyOffDate") + " " + text(flight, "flyOffTime")).compareTo(now) > 0) {
				flights.add(flight);
			}
		}
		if (flights.size() == 0) {
			throw new BookingServer.Refused("没有符合条件的航班");
		}
		String guid = UUID.randomUUID().toString();
		JsonObject reply = new JsonObject();
		reply.add("flights", flights);
		reply.addProperty("guid", guid);
		quotes.put(guid, reply);
		return reply;
	}

	/** The timetable entry of a flight number, or a refusal. */
	JsonObject timetabled(String flightNo) throws BookingServer.Refused {
		for (JsonElement e : catalogue.timetable) {
			if (text(e.getAsJsonObject(), "flightNo").equals(flightNo)) {
				return e.getAsJsonObject();
			}
		}
		throw new BookingServer.Refused("没有该航班");
	}

	/** GetFlightStopInfo: where and when a flight stops on the way. */
	Object stopInfo(JsonObject body) throws BookingServer.Refused {
		flyingDay(text(body, "flyDate"));
		JsonObject f = timetabled(text(body, "flightNo"));
		if (!f.has("stop")) {
			throw new BookingServer.Refused("该航班为直达航班");
		}
		return f.get("stop");
	}
}
