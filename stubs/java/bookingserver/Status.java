// Replacement booking server (see BookingServer): today's flight status from the timetable and
// the clock, and the feedback it receives.
package bookingserver;

import static bookingserver.Catalogue.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class Status {
	private final Catalogue catalogue;
	private final List<String> feedback = new ArrayList<String>();

	Status(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	private String cityOf(String airportCode) {
		JsonObject city = Catalogue.find(catalogue.cities, "airportCode", airportCode);
		return city == null ? airportCode : text(city, "city");
	}

	private static Date at(Calendar day, String time, int addDays, int addMinutes) {
		Calendar c = (Calendar) day.clone();
		String[] hm = time.split(":");
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		c.add(Calendar.DAY_OF_MONTH, addDays);
		c.add(Calendar.MINUTE, addMinutes);
		return c.getTime();
	}

	/** A flight's status today: a fixed delay or cancellation per flight and day; actual times once passed. */
	private JsonObject status(JsonObject f, Calendar today) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int fate = Math.abs((text(f, "flightNo") + new SimpleDateFormat("yyyyMMdd").format(today.getTime())).hashCode()) % 10;
		int delay = fate == 1 || fate == 2 ? 20 + fate * 25 : 0;
		Date planOff = at(today, text(f, "flyOffTime"), 0, 0);
		Date planArrive = at(today, text(f, "arrivalTime"), f.has("nextDay") ? 1 : 0, 0);
		Date off = at(today, text(f, "flyOffTime"), 0, delay);
		Date arrive = at(today, text(f, "arrivalTime"), f.has("nextDay") ? 1 : 0, delay);
		Date now = new Date();
		String status;
		if (fate == 0) {
			status = "取消";
		} else if (!now.before(arrive)) {
			status = "到达";
		} else if (!now.before(off)) {
			status = "起飞";
		} else {
			status = delay > 0 ? "延误" : "计划";
		}
		JsonObject o = new JsonObject();
		o.addProperty("flightNo", text(f, "flightNo"));
		o.addProperty("fromCityName", cityOf(text(f, "originAirportCode")));
		o.addProperty("toCityName", cityOf(text(f, "arriveAirportCode")));
		o.addProperty("planFlyOffTime", format.format(planOff));
		o.addProperty("planArriveTime", format.format(planArrive));
		o.addProperty("actualFlyOffTime", fate == 0 || now.before(off) ? "--" : format.format(off));
		o.addProperty("actualplanArriveTime", fate == 0 || now.before(arrive) ? "--" : format.format(arrive));
		o.addProperty("flightStatus", status);
		return o;
	}

	/** GetFlightDynamic: today's flights of a route (a city code covers its airports), or one flight by number. */
	Object flightStatus(JsonObject body) throws BookingServer.Refused {
		Calendar today = Calendar.getInstance();
		String weekday = String.valueOf((today.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		String flightNo = text(body, "flightNo").trim().toUpperCase();
		if (flightNo.isEmpty() && (text(body, "fromCityCode").isEmpty() || text(body, "toCityCode").isEmpty())) {
			throw new BookingServer.Refused("请输入航班号或出发、到达城市");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : catalogue.timetable) {
			JsonObject f = e.getAsJsonObject();
			boolean wanted = flightNo.isEmpty()
					? catalogue.airports(text(body, "fromCityCode")).contains(text(f, "originAirportCode"))
							&& catalogue.airports(text(body, "toCityCode")).contains(text(f, "arriveAirportCode"))
					: flightNo.equals(text(f, "flightNo"));
			if (wanted && text(f, "days").contains(weekday)) {
				list.add(status(f, today));
			}
		}
		if (list.size() == 0) {
			throw new BookingServer.Refused("今日没有符合条件的航班");
		}
		JsonObject reply = new JsonObject();
		reply.add("flightDynamicList", list);
		return reply;
	}

	/** ClientFeedBack: an 11-digit phone and at least 5 characters of text; answered with its number. */
	synchronized Object feedback(JsonObject body) throws BookingServer.Refused {
		String content = text(body, "feedbackContent");
		String text = content.contains("【") ? content.substring(0, content.indexOf("【")) : content;
		if (!text(body, "mobileNumber").matches("\\d{11}")) {
			throw new BookingServer.Refused("手机号码填写不正确");
		}
		if (text.trim().length() < 5) {
			throw new BookingServer.Refused("意见和建议不能少于5个字");
		}
		feedback.add(content);
		return new BookingServer.Described("感谢您的反馈！您的意见编号为" + feedback.size() + "，我们会尽快处理。",
				new JsonObject());
	}
}
