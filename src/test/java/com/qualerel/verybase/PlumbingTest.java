package com.qualerel.verybase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.reqbody.GetFlightRuleReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;
import com.qualerel.verybase.exception.BizException;
import com.qualerel.verybase.helper.HttpHelper;
import com.qualerel.verybase.util.IDCardValidator;
import com.qualerel.verybase.util.MyAes;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

/** The ID-card rules, the card-data encryption, and HttpHelper/HttpJsonAdapter over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
	private static final String REPLY = "{\"response\":{\"header\":{\"rspType\":\"0\",\"rspCode\":\"0000\",\"rspDesc\":\"ok\"},"
			+ "\"body\":{\"ticketRefund\":\"R%d\",\"ticketChangeDate\":\"C\",\"ticketUpgrades\":\"U\",\"ticketTransfer\":\"T\"}}}";
	private static final Type RULE = new TypeToken<ResponseTObject<GetFlightRuleResBody>>() {}.getType();

	private HttpServer server;
	private final List<JsonObject> requests = new ArrayList<JsonObject>();

	@Before
	public void startEndpoint() throws Exception {
		Utilities.CheckFileRoot(RuntimeEnvironment.getApplication());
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

	private String[] function(String name, String cacheMode) {
		return new String[] { name, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, cacheMode };
	}

	@Test
	public void idCardRules() {
		IDCardValidator validator = new IDCardValidator();
		assertTrue(validator.IDCardValidate("11010519491231002X"));
		assertTrue(validator.IDCardValidate("11010519491231002x"));
		assertFalse("bad check digit", validator.IDCardValidate("110105194912310021"));
		assertFalse("bad date", validator.IDCardValidate("110105194902300025"));
		assertFalse("length", validator.IDCardValidate("1101051949123100"));
		assertFalse(validator.isDate("2013-02-30"));
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -12);
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(11, validator.calcAge(new SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime())));
		birthday.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(12, validator.calcAge(new SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime())));
	}

	@Test
	public void cardDataEncryptionReadsBack() throws Exception {
		String json = "{\"orderId\":\"1\",\"creditCardNo\":\"4111111111111111\",\"cardholderName\":\"张三\"}";
		String sent = new String(com.qualerel.verybase.util.Base64.encode(MyAes.encrypt(json, "AES_KEY_PLACEHOLDER")));
		assertFalse(sent.contains("4111"));
		assertEquals(json, MyAes.decrypt(Base64.getDecoder().decode(sent), "AES_KEY_PLACEHOLDER"));
	}

	@Test
	public void requestCarriesFunctionAndNonEmptyFieldsAndReplyIsTyped() throws Exception {
		GetFlightRuleReqBody body = new GetFlightRuleReqBody();
		body.setRule("K1");
		ResponseTObject<GetFlightRuleResBody> reply = HttpHelper.post(function("GetFlightRule", "0"), body, RULE);
		JsonObject request = requests.get(0).getAsJsonObject("request");
		assertEquals("GetFlightRule", request.getAsJsonObject("header").get("serviceName").getAsString());
		assertEquals("{\"rule\":\"K1\"}", request.getAsJsonObject("body").toString());
		assertEquals("0", reply.getResHeaderObject().getMessage());
		assertEquals("R1", reply.getResBodyTObject().getTicketRefund());
	}

	@Test
	public void cacheModeOneWritesTheReplyAndReadsItBack() throws Exception {
		GetFlightRuleReqBody body = new GetFlightRuleReqBody();
		body.setRule("K2");
		ResponseTObject<GetFlightRuleResBody> first = HttpHelper.post(function("GetFlightRule", "1"), body, RULE);
		ResponseTObject<GetFlightRuleResBody> second = HttpHelper.post(function("GetFlightRule", "1"), body, RULE);
		assertEquals(1, requests.size());
		assertEquals("R1", first.getResBodyTObject().getTicketRefund());
		assertEquals("R1", second.getResBodyTObject().getTicketRefund());
		File[] cached = new File(Utilities.JSON_FILE_ROOT).listFiles();
		assertEquals(1, cached.length);
		assertTrue(cached[0].getName().startsWith("GetFlightRule"));
	}

	@Test
	public void noAnswerIsABizExceptionWithItsMessage() {
		server.stop(0);
		try {
			HttpHelper.post(function("GetFlightRule", "0"), new GetFlightRuleReqBody(), RULE);
			fail();
		} catch (BizException e) {
			assertEquals("服务器暂无响应，请稍后再试。", e.getErrMessage());
		}
	}
}
