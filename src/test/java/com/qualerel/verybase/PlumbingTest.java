/*
 * Runs HttpHelper.post against a local JDK HttpServer and checks both the request JSON it sends
 * and the typed reply it parses. The endpoint records each parsed request in order and numbers its
 * reply by that count, so the first reply carries ticketRefund R1 and the second R2. The cache
 * test then makes the cached file look old and posts to a port where nothing is expected to
 * listen. It expects the first reply back from the cache, with the file's time unchanged.
 */
package com.qualerel.verybase;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.reqbody.GetFlightRuleReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;
import com.qualerel.verybase.helper.ConfigCache;
import com.qualerel.verybase.helper.HttpHelper;
import com.qualerel.verybase.util.Utilities;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** HttpHelper/HttpJsonAdapter over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
	/**
	 * %d is filled with the number of requests received so far, which shows which request a reply
	 * answers.
	 */
	private static final String REPLY = "{\"response\":{\"header\":{\"rspType\":\"0\",\"rspCode\":\"0000\",\"rspDesc\":\"ok\"},"
			+ "\"body\":{\"ticketRefund\":\"R%d\",\"ticketChangeDate\":\"C\",\"ticketUpgrades\":\"U\",\"ticketTransfer\":\"T\"}}}";
	private static final Type RULE = new TypeToken<ResponseTObject<GetFlightRuleResBody>>() {}.getType();

	private HttpServer server;
	private final List<JsonObject> requests = new ArrayList<JsonObject>();

	@Before
	public void startEndpoint() throws Exception {
		// Port 0 lets the system choose a free port; function() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), JsonObject.class));
			byte[] reply = String.format(REPLY, requests.size()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
	}

	@After
	public void stopEndpoint() {
		server.stop(0);
	}

	/**
	 * Builds the triple post takes: function name, URL on this endpoint, and cache mode. The tests
	 * pass 0 and 1 as the mode.
	 */
	private String[] function(String name, String cacheMode) {
		return new String[] { name, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, cacheMode };
	}

	@Test
	public void requestCarriesFunctionAndNonEmptyFieldsAndReplyIsTyped() throws Exception {
		GetFlightRuleReqBody body = new GetFlightRuleReqBody();
		body.setRule("K1");
		ResponseTObject<GetFlightRuleResBody> reply = HttpHelper.post(function("GetFlightRule", "0"), body, RULE);
		JsonObject request = requests.get(0).getAsJsonObject("request");
		// The request root holds only the request object, and its body holds only the one field
		// that was set.
		assertEquals(1, requests.get(0).size());
		assertEquals("GetFlightRule", request.getAsJsonObject("header").get("serviceName").getAsString());
		assertEquals("{\"rule\":\"K1\"}", request.getAsJsonObject("body").toString());
		// getMessage is expected to give "0", the rspType value in REPLY.
		assertEquals("0", reply.getResHeaderObject().getMessage());
		assertEquals("R1", reply.getResBodyTObject().getTicketRefund());
	}

	@Test
	public void aStaleCacheAnswersWhenTheNetworkFailsAndStaysStale() throws Exception {
		// Creates the cache root, so listFiles below finds the file the first post writes.
		Utilities.CheckFileRoot(RuntimeEnvironment.getApplication());
		GetFlightRuleReqBody body = new GetFlightRuleReqBody();
		body.setRule("K1");
		HttpHelper.post(function("GetFlightRule", "1"), body, RULE);
		File cached = new File(Utilities.JSON_FILE_ROOT).listFiles()[0];
		// Back-dates the file by twice CONFIG_CACHE_WIFI_TIMEOUT so it is past that timeout.
		cached.setLastModified(System.currentTimeMillis() - 2 * ConfigCache.CONFIG_CACHE_WIFI_TIMEOUT);
		long stale = cached.lastModified();
		// Port 9 on the local host is expected to refuse the connection, which forces the network
		// failure.
		String[] unreachable = { "GetFlightRule", "http://127.0.0.1:9/GetFlightRule", "1" };
		ResponseTObject<GetFlightRuleResBody> reply = HttpHelper.post(unreachable, body, RULE);
		// R1 shows the reply came from the cache, because the endpoint got no second request. The
		// unchanged time shows the stale file was not rewritten.
		assertEquals("R1", reply.getResBodyTObject().getTicketRefund());
		assertEquals(stale, cached.lastModified());
	}
}
