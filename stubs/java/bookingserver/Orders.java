// Replacement booking server (see BookingServer): the orders it takes, checks and keeps —
// submit, price update, cancel, detail and payment.
package bookingserver;

import static bookingserver.Catalogue.find;
import static bookingserver.Catalogue.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Orders {
	private static final String[] WORDS = { "F", "头等舱", "C", "公务舱", "Y", "经济舱" };

	private final Catalogue catalogue;
	private final Bookings bookings;
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private int lastId = 10000;
	/** The billing stand-in: charges succeed only after a test's own call turns this on. */
	private boolean chargeSucceeds;

	Orders(Catalogue catalogue, Bookings bookings) {
		this.catalogue = catalogue;
		this.bookings = bookings;
	}

	static int number(JsonObject o, String key) throws BookingServer.Refused {
		String value = text(o, key);
		try {
			return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new BookingServer.Refused("金额格式错误：" + key);
		}
	}

	private static String word(String baseRoomCode) {
		for (int i = 0; i < WORDS.length; i += 2) {
			if (WORDS[i].equals(baseRoomCode)) {
				return WORDS[i + 1];
			}
		}
		return baseRoomCode;
	}

	/** The stored order of an orderId, or a refusal. */
	synchronized JsonObject order(String orderId) throws BookingServer.Refused {
		JsonObject order = orders.get(orderId);
		if (order == null) {
			throw new BookingServer.Refused("没有该订单");
		}
		return order;
	}

	/** GetOrderDetail: the stored order as it stands. */
	Object detail(JsonObject body) throws BookingServer.Refused {
		return order(text(body, "orderId"));
	}

	/** FlightSubmitOrder: checks the quote, flight, cabin, seats, passengers and total, then keeps the order. */
	synchronized Object submit(JsonObject body) throws BookingServer.Refused {
		JsonObject quote = bookings.quote(text(body, "guid"));
		JsonObject quoted = find(quote.getAsJsonArray("flights"), "flightNo", text(body, "flightNo"));
		if (quoted == null) {
			throw new BookingServer.Refused("没有该航班");
		}
		String date = text(quoted, "flyOffDate");
		Calendar day = Bookings.flyingDay(date);
		JsonObject flight = bookings.flight(bookings.timetabled(text(body, "flightNo")), day);
		JsonObject cabin = find(quoted.getAsJsonArray("cabinList"), "realRoomCode", text(body, "roomCode"));
		if (cabin == null) {
			throw new BookingServer.Refused("没有该舱位");
		}
		JsonArray passengers = body.getAsJsonArray("passengerList");
		int count = passengers == null ? 0 : passengers.size();
		if (count < 1 || count > 9 || count != number(body, "passengerNum")) {
			throw new BookingServer.Refused("乘机人数应为1至9人");
		}
		int adults = 0;
		int children = 0;
		int insurance = 0;
		JsonArray list = new JsonArray();
		for (JsonElement e : passengers) {
			JsonObject p = e.getAsJsonObject();
			String type = text(p, "passengerType");
			if (text(p, "passengerName").isEmpty() || text(p, "certNo").isEmpty()) {
				throw new BookingServer.Refused("乘机人姓名和证件号码不能为空");
			}
			if ("1".equals(type)) {
				adults++;
			} else if ("2".equals(type)) {
				Bookings.day(text(p, "certNo"));
				children++;
			} else {
				throw new BookingServer.Refused("乘机人类型错误");
			}
			JsonObject plan = find(catalogue.insurance, "insuranceCode", text(p, "insuranceCode"));
			if (plan == null || number(plan, "suggestedPrice") != number(p, "insuranceUintPrice")) {
				throw new BookingServer.Refused("保险信息错误");
			}
			int premium = number(p, "insuranceUintPrice") * Math.max(1, number(p, "insuranceNum"));
			insurance += premium;
			JsonObject passenger = new JsonObject();
			passenger.addProperty("passengerName", text(p, "passengerName"));
			passenger.addProperty("passengerType", type);
			passenger.addProperty("certNo", text(p, "certNo"));
			passenger.addProperty("insurancePrice", String.valueOf(premium));
			passenger.addProperty("eticketNo", "");
			list.add(passenger);
		}
		if (adults == 0) {
			throw new BookingServer.Refused("儿童须由成人陪同");
		}
		if (children > 2 * adults) {
			throw new BookingServer.Refused("一个成人最多携带两名儿童");
		}
		int postFee = 0;
		if (!"0".equals(text(body, "postType")) && !text(body, "postType").isEmpty()) {
			JsonObject mail = find(catalogue.mail, "mailCode", text(body, "postType"));
			if (mail == null || text(body, "postAddress").isEmpty() || text(body, "postName").isEmpty()) {
				throw new BookingServer.Refused("配送信息错误");
			}
			postFee = number(mail, "cooperationPrice");
		}
		int adultPrice = number(body, "clientTicketPrice");
		int childPrice = number(body, "clientChildPrice");
		int adultTaxes = number(flight, "airPortTax") + number(flight, "airOilTax");
		int childTaxes = number(flight, "airPortTaxChild") + number(flight, "childAirOilTax");
		int total = (adultPrice + adultTaxes) * adults + (childPrice + childTaxes) * children + insurance + postFee;
		if (total != number(body, "clientTotalPrice")) {
			throw new BookingServer.Refused("订单总价有误，应为" + total + "元");
		}

		JsonObject reply = new JsonObject();
		JsonObject current = find(flight.getAsJsonArray("cabinList"), "realRoomCode", text(body, "roomCode"));
		if (current == null || bookings.seatsLeft(flight, text(body, "roomCode")) < count) {
			reply.addProperty("isSuccess", "2");
			reply.addProperty("errorMsg", "舱位已售完");
			return reply;
		}
		int newAdult = number(current, "clientTicketPrice");
		int newChild = number(current, "clientChildPrice");
		String orderId = String.valueOf(++lastId);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject order = new JsonObject();
		order.addProperty("orderStatus", "00");
		order.addProperty("orderStatusDesc", "待支付");
		order.addProperty("orderId", orderId);
		order.addProperty("orderSerialId", "FL" + orderId);
		order.addProperty("createDate", now);
		for (String key : new String[] { "airCompanyName", "flightNo", "flyOffDate", "originAirportCode",
				"flyOffTime", "arriveAirportCode" }) {
			order.addProperty(key, text(flight, key));
		}
		order.addProperty("arriveTime", text(flight, "arrivalTime"));
		order.addProperty("roomCode", word(text(current, "baseRoomCode")));
		order.addProperty("realRoomCode", text(current, "realRoomCode"));
		order.addProperty("sysPriceAdult", String.valueOf(adultTaxes));
		order.addProperty("sysPriceChild", String.valueOf(childTaxes));
		order.addProperty("aptAdult", text(flight, "airPortTax"));
		order.addProperty("aptChild", text(flight, "airPortTaxChild"));
		order.addProperty("aotAdult", text(flight, "airOilTax"));
		order.addProperty("aotChild", text(flight, "childAirOilTax"));
		order.addProperty("clientAdultPrice", String.valueOf(adultPrice));
		order.addProperty("clientChildPrice", String.valueOf(childPrice));
		order.addProperty("clientTotalPrice", String.valueOf(total));
		order.addProperty("clientTotalPriceReal", String.valueOf(total));
		order.addProperty("linkMan", text(body, "linkMan"));
		order.addProperty("linkPhone", text(body, "linkPhone"));
		order.addProperty("ifCanPay", "1");
		order.addProperty("ifCanCancel", "1");
		order.add("refundRuleInfo", catalogue.rules.get(text(current, "rule")));
		order.add("orderPassengerList", list);
		order.addProperty("postFee", String.valueOf(postFee));
		order.addProperty("postStatus", "00");
		order.addProperty("postNumbe", "");
		order.addProperty("postType", text(body, "postType"));
		for (String key : new String[] { "postProvince", "postCity", "postCounty", "postAddress", "postCode",
				"postName", "postPhone" }) {
			order.addProperty(key, text(body, key));
		}
		order.addProperty("adults", adults);
		order.addProperty("children", children);
		orders.put(orderId, order);
		bookings.hold(text(flight, "flightNo"), date, text(body, "roomCode"), count);

		reply.addProperty("isSuccess", "1");
		reply.addProperty("isChange", newAdult != adultPrice || newChild != childPrice ? "1" : "2");
		reply.addProperty("oldAdultPrice", String.valueOf(adultPrice));
		reply.addProperty("newAdultPrice", String.valueOf(newAdult));
		reply.addProperty("oldChildPrice", String.valueOf(childPrice));
		reply.addProperty("newChildPrice", String.valueOf(newChild));
		reply.addProperty("orderId", orderId);
		reply.addProperty("orderSerialId", "FL" + orderId);
		reply.addProperty("bookingTime", now);
		return reply;
	}

	private JsonObject unpaid(String orderId) throws BookingServer.Refused {
		JsonObject order = order(orderId);
		if (!"00".equals(text(order, "orderStatus"))) {
			throw new BookingServer.Refused("订单" + text(order, "orderStatusDesc") + "，不能操作");
		}
		return order;
	}

	/** UpdateCustomerPrice: the order takes the new fares; the total must follow from them. */
	synchronized Object updatePrice(JsonObject body) throws BookingServer.Refused {
		JsonObject order = unpaid(text(body, "orderId"));
		int adult = number(body, "clientAdultPrice");
		int child = number(body, "clientChildPrice");
		int total = number(order, "clientTotalPrice")
				+ number(order, "adults") * (adult - number(order, "clientAdultPrice"))
				+ number(order, "children") * (child - number(order, "clientChildPrice"));
		if (total != number(body, "clientTotalPrice")) {
			throw new BookingServer.Refused("订单总价有误，应为" + total + "元");
		}
		order.addProperty("clientAdultPrice", String.valueOf(adult));
		order.addProperty("clientChildPrice", String.valueOf(child));
		order.addProperty("clientTotalPrice", String.valueOf(total));
		order.addProperty("clientTotalPriceReal", String.valueOf(total));
		JsonObject reply = new JsonObject();
		for (String key : new String[] { "orderId", "clientAdultPrice", "clientChildPrice", "clientTotalPrice" }) {
			reply.add(key, order.get(key));
		}
		return reply;
	}

	/** CancelFlightOrder: an unpaid order is cancelled and its seats freed. */
	synchronized Object cancel(JsonObject body) throws BookingServer.Refused {
		JsonObject order = unpaid(text(body, "orderId"));
		order.addProperty("orderStatus", "03");
		order.addProperty("orderStatusDesc", "已取消");
		order.addProperty("ifCanPay", "0");
		order.addProperty("ifCanCancel", "0");
		bookings.hold(text(order, "flightNo"), text(order, "flyOffDate"), text(order, "realRoomCode"),
				-order.getAsJsonArray("orderPassengerList").size());
		return new JsonObject();
	}

	synchronized void chargeSucceeds(boolean succeeds) {
		chargeSucceeds = succeeds;
	}

	/** ValidatePayment: re-quotes the kept order's seats and fare before the card is charged. */
	synchronized Object validatePayment(JsonObject body) throws BookingServer.Refused {
		JsonObject order = unpaid(text(body, "orderId"));
		JsonObject reply = new JsonObject();
		JsonArray row = bookings.timetabledCabin(text(order, "flightNo"), text(order, "realRoomCode"));
		try {
			Bookings.flyingDay(text(order, "flyOffDate"));
		} catch (BookingServer.Refused e) {
			row = null;
		}
		if (row == null) {
			reply.addProperty("isSuccess", "2");
			return reply;
		}
		JsonObject cabin = bookings.cabin(row, bookings.timetabled(text(order, "flightNo")), text(order, "flyOffDate"));
		int oldAdult = number(order, "clientAdultPrice");
		int oldChild = number(order, "clientChildPrice");
		int newAdult = number(cabin, "clientTicketPrice");
		int newChild = number(cabin, "clientChildPrice");
		int oldTotal = number(order, "clientTotalPrice");
		int newTotal = oldTotal + number(order, "adults") * (newAdult - oldAdult)
				+ number(order, "children") * (newChild - oldChild);
		reply.addProperty("isSuccess", "1");
		reply.addProperty("isChange", newTotal != oldTotal ? "1" : "2");
		reply.addProperty("oldAdultPrice", String.valueOf(oldAdult));
		reply.addProperty("newAdultPrice", String.valueOf(newAdult));
		reply.addProperty("oldChildPrice", String.valueOf(oldChild));
		reply.addProperty("newChildPrice", String.valueOf(newChild));
		reply.addProperty("oldClientTotalPrice", String.valueOf(oldTotal));
		reply.addProperty("newClientTotalPrice", String.valueOf(newTotal));
		return reply;
	}

	/** Reads the card data back as the app's MyAes encrypts it: AES/ECB/PKCS5Padding, key = MD5 of the key text. */
	private static String decrypt(byte[] content, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
		return new String(cipher.doFinal(content), "UTF-8");
	}

	/** CreditCardPayment: decrypts the card data, checks order and card, then charges (stand-in). */
	synchronized Object pay(JsonObject body) throws BookingServer.Refused {
		JsonObject card;
		try {
			card = com.google.gson.JsonParser.parseString(decrypt(
					Base64.getDecoder().decode(text(body, "encryptedContent")), "AES_KEY_PLACEHOLDER"))
					.getAsJsonObject();
		} catch (Exception e) {
			throw new BookingServer.Refused("支付信息无法解读");
		}
		JsonObject order = unpaid(text(card, "orderId"));
		if (find(catalogue.cards, "creditCardCode", text(card, "creditCardType")) == null
				|| !Catalogue.cardNumber(text(card, "creditCardNo"))) {
			throw new BookingServer.Refused("信用卡号格式错误");
		}
		String expiry = text(card, "expirationDate");
		if (!expiry.matches("\\d{4}-\\d{2}")
				|| expiry.compareTo(new SimpleDateFormat("yyyy-MM").format(new Date())) < 0) {
			throw new BookingServer.Refused("信用卡已过期");
		}
		if (!text(card, "validateCode").matches("\\d{3}")) {
			throw new BookingServer.Refused("验证码错误");
		}
		if (text(card, "cardholderName").isEmpty() || text(card, "credentialNo").isEmpty()) {
			throw new BookingServer.Refused("持卡人信息不完整");
		}
		if ("1".equals(text(card, "credentialType"))
				&& !new com.qualerel.verybase.util.IDCardValidator().IDCardValidate(text(card, "credentialNo"))) {
			throw new BookingServer.Refused("身份证号码无效");
		}
		if (!text(card, "credentialType").matches("[1-5]")) {
			throw new BookingServer.Refused("请选择证件类型");
		}
		if (!text(card, "cardPhone").matches("\\d{11}")) {
			throw new BookingServer.Refused("手机号码错误");
		}
		if (!chargeSucceeds) {
			return new BookingServer.Described("扣款中", new JsonObject());
		}
		order.addProperty("orderStatus", "01");
		order.addProperty("orderStatusDesc", "支付成功");
		order.addProperty("ifCanPay", "0");
		order.addProperty("ifCanCancel", "0");
		int ticket = 0;
		for (JsonElement e : order.getAsJsonArray("orderPassengerList")) {
			e.getAsJsonObject().addProperty("eticketNo", "999-" + text(order, "orderId") + "0" + (++ticket));
		}
		return new BookingServer.Described("支付成功", new JsonObject());
	}
}
