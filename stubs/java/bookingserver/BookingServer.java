// Replacement booking server (the app's real server can't be had): a small HTTP server that
// answers the app's JSON functions from its own data files (stubs/data) and the orders it keeps
// in memory. Start it alone with: mvn -q compile exec:java -Dexec.mainClass=bookingserver.BookingServer
package bookingserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingServer {
	/** One function of the server: the request body in, the reply body out. */
	interface Function {
		Object call(JsonObject body) throws Refused;
	}

	/** A request the server turns down; its text goes back as the reply's rspDesc. */
	static class Refused extends Exception {
		private static final long serialVersionUID = 1L;

		Refused(String desc) {
			super(desc);
		}
	}

	/** A reply body with its own rspDesc, for a success that says more than 成功. */
	static class Described {
		final String desc;
		final Object body;

		Described(String desc, Object body) {
			this.desc = desc;
			this.body = body;
		}
	}

	private final Gson gson = new Gson();
	private final HttpServer http;
	private final Map<String, Function> functions = new HashMap<String, Function>();
	final Catalogue catalogue;
	final Bookings bookings;
	final Orders orders;
	final Status status;

	public BookingServer(int port, File dataDir) throws IOException {
		catalogue = new Catalogue(dataDir);
		bookings = new Bookings(catalogue);
		orders = new Orders(catalogue, bookings);
		status = new Status(catalogue);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		functions.put("GetFlightCityList", catalogue::cityList);
		functions.put("GetFlightList", bookings::flightList);
		functions.put("GetFlightStopInfo", bookings::stopInfo);
		functions.put("GetFlightRule", catalogue::rule);
		functions.put("GetProvince", catalogue::provinces);
		functions.put("GetCityListByProvinceId", catalogue::citiesOfProvince);
		functions.put("GetCountyListByCityId", catalogue::countiesOfCity);
		functions.put("GetFlightInsuranceList", catalogue::insuranceList);
		functions.put("GetFlightMailList", catalogue::mailList);
		functions.put("FlightSubmitOrder", orders::submit);
		functions.put("UpdateCustomerPrice", orders::updatePrice);
		functions.put("CancelFlightOrder", orders::cancel);
		functions.put("GetOrderDetail", orders::detail);
		functions.put("GetCardTypeList", catalogue::cardTypes);
		functions.put("CheckCreditCardNo", catalogue::checkCard);
		functions.put("ValidatePayment", orders::validatePayment);
		functions.put("CreditCardPayment", orders::pay);
		functions.put("GetFlightDynamic", status::flightStatus);
		functions.put("ClientFeedBack", status::feedback);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address the app's server setting takes. */
	public String getAddress() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** The billing stand-in answers unpaid (扣款中) until a test's own call sets charges to succeed. */
	public void chargeSucceeds(boolean succeeds) {
		orders.chargeSucceeds(succeeds);
	}

	/** The dataVersion that each city sync asked from, in order. */
	public List<String> citySyncs() {
		return catalogue.syncs;
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject header = new JsonObject();
		JsonObject response = new JsonObject();
		response.add("header", header);
		try {
			JsonObject request = JsonParser.parseReader(
					new InputStreamReader(exchange.getRequestBody(), "UTF-8"))
					.getAsJsonObject().getAsJsonObject("request");
			if (request == null) {
				throw new Refused("请求格式错误");
			}
			String name = request.getAsJsonObject("header").get("serviceName").getAsString();
			Function function = functions.get(name);
			if (function == null) {
				throw new Refused("没有接口：" + name);
			}
			JsonObject body = request.getAsJsonObject("body");
			Object reply = function.call(body == null ? new JsonObject() : body);
			boolean described = reply instanceof Described;
			response.add("body", gson.toJsonTree(described ? ((Described) reply).body : reply));
			header.addProperty("rspType", "0");
			header.addProperty("rspCode", "0000");
			header.addProperty("rspDesc", described ? ((Described) reply).desc : "成功");
		} catch (Refused e) {
			fail(header, e.getMessage());
		} catch (RuntimeException e) {
			fail(header, "请求格式错误");
		}
		JsonObject root = new JsonObject();
		root.add("response", response);
		byte[] bytes = gson.toJson(root).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void fail(JsonObject header, String desc) {
		header.addProperty("rspType", "1");
		header.addProperty("rspCode", "0001");
		header.addProperty("rspDesc", desc);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
		BookingServer server = new BookingServer(port, new File("stubs/data"));
		server.start();
		System.out.println("booking server on " + server.getAddress());
	}
}
