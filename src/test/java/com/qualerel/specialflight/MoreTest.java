/*
 * Drives the app's flight-status, More, tab-bar and title-bar screens under Robolectric, and also
 * calls the image loader's file cache and two database helpers directly. Each test starts from the
 * search screen that setUp launches. The static helpers tab, pickCity and statusRows are the steps
 * a user takes. A screen is reached by clicking, and the intent it starts is opened as the next
 * screen. A picker's result is handed back with receiveResult, so the calling screen sees it as it
 * would on a device. The no-answer test stops the shared test server before making any request.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.qualerel.specialflight.activity.AboutActivity;
import com.qualerel.specialflight.activity.ClientFeedBackActivity;
import com.qualerel.specialflight.activity.FlightDynamicListActivity;
import com.qualerel.specialflight.activity.FlightDynamicSearchActivity;
import com.qualerel.specialflight.activity.FlightSearchActivity;
import com.qualerel.specialflight.activity.MoreActivity;
import com.qualerel.specialflight.activity.MyFlightOrderActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.database.SqliteMyFlightOrder;
import com.qualerel.specialflight.helper.AsyncImageLoader;
import com.qualerel.specialflight.object.SqliteMyFlightOrderObject;
import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.helper.CitySelectActivity;
import com.qualerel.verybase.util.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** Flight status, the More tab, the tabs and title bars, the no-answer path and the spare parts. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppDriver {
	/**
	 * The first screen of each test, so tab moves can start from it. setUp replaces it before
	 * every test, so no screen carries over from one test to the next.
	 */
	private FlightSearchActivity search;

	@Before
	public void setUp() throws Exception {
		// The launched screen is cast to the search screen, so tests rely on the app opening on
		// it.
		search = (FlightSearchActivity) launchSynced();
	}

	/** Opens the screen of a bottom tab as a touch-down does. */
	static <A extends Activity> A tab(Activity from, int tab) throws Exception {
		ListTest.touchDown(from.findViewById(tab));
		// The generic return lets each caller assign the opened screen to its own type without
		// writing a cast.
		return next(from);
	}

	/**
	 * Clicking the row starts the city picker, and the picker is opened from that very intent. The
	 * named city's row is clicked, then the picker's result code and data are handed back under
	 * the same request intent, so the status screen's result handler fills in the city.
	 */
	static void pickCity(FlightDynamicSearchActivity screen, int row, String city) throws Exception {
		screen.findViewById(row).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		CitySelectActivity picker = open(request);
		ListView list = (ListView) picker.findViewById(R.id.flightCityList);
		SearchTest.clickRow(list, SearchTest.rowOf(list, city));
		shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Waits until the status list has rows, then checks that every row's status is one of the five
	 * known values and that its planned time is HH:mm. Returns the flight numbers in list order.
	 * Each row view is built fresh through the adapter, so rows that are off screen are checked
	 * too.
	 */
	static List<String> statusRows(FlightDynamicListActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.lv_dynamic);
		await(() -> rows.getAdapter().getCount() > 0);
		List<String> flights = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			String status = ListTest.text(row, R.id.tv_status);
			assertTrue(status, Arrays.asList("计划", "延误", "起飞", "到达", "取消").contains(status));
			assertTrue(ListTest.text(row, R.id.tv_jhcfTime).matches("\\d\\d:\\d\\d"));
			flights.add(ListTest.text(row, R.id.tv_flightNo));
		}
		return flights;
	}

	@Test
	public void statusByRouteListsTodaysFlightsAndByNumberThatFlight() throws Exception {
		FlightDynamicSearchActivity status = tab(search, R.id.bottom_flight);
		assertTrue(status.findViewById(R.id.bottom_flight).isSelected());
		pickCity(status, R.id.tv_startCity, "北京");
		pickCity(status, R.id.tv_endCity, "上海");
		status.findViewById(R.id.btn_search_first).performClick();
		// Calendar counts Sunday as 1 through Saturday as 7, and this formula maps the week to
		// Monday 1 through Sunday 7. Sunday gives (1+5)%7+1 = 7 and Monday gives (2+5)%7+1 = 1. So
		// Monday, Wednesday and Friday add FM9108, Tuesday, Thursday and Saturday add HO1252, and
		// Sunday adds neither.
		int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		List<String> expected = new ArrayList<String>(Arrays.asList("CA1501", "MU5102", "MU5130"));
		if ("135".contains(String.valueOf(weekday))) {
			expected.add("FM9108");
		}
		if ("246".contains(String.valueOf(weekday))) {
			expected.add("HO1252");
		}
		// Compared as sets, so list order does not matter, but a missing or extra flight fails.
		assertEquals(new HashSet<String>(expected), new HashSet<String>(statusRows(next(status))));

		// Lower-case input is expected to find the upper-case flight, and only that one row.
		OrderTest.type(status, R.id.et_flight_dynamic_number, "ca1501");
		status.findViewById(R.id.btn_search_second).performClick();
		assertEquals(Arrays.asList("CA1501"), statusRows(next(status)));

		// An empty number must be refused with a toast rather than opening a list.
		OrderTest.type(status, R.id.et_flight_dynamic_number, "");
		status.findViewById(R.id.btn_search_second).performClick();
		assertEquals("请输入航班号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsCheckedLocallyThenAnswered() throws Exception {
		MoreActivity more = tab(search, R.id.bottom_more);
		more.findViewById(R.id.more_rl_feedback).performClick();
		ClientFeedBackActivity feedback = next(more);
		OrderTest.type(feedback, R.id.feedback_phone, "13812345678");
		OrderTest.type(feedback, R.id.feedback_content, "太慢了");
		feedback.findViewById(R.id.feedBack_btn_commit).performClick();
		// The content has three characters, under the minimum of five, so the screen refuses it
		// with a toast.
		assertEquals("意见和建议不能少于5个字", ShadowToast.getTextOfLatestToast());
		OrderTest.type(feedback, R.id.feedback_content, "希望增加往返机票的查询");
		feedback.findViewById(R.id.feedBack_btn_commit).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String answer = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Number 1 is expected, so this must be the first feedback the test server receives in
		// this test.
		assertTrue(answer, answer.contains("您的意见编号为1"));

		more.findViewById(R.id.more_rl_suggest).performClick();
		// The suggest row starts the same feedback screen. Only the started intent is checked
		// here.
		assertEquals(ClientFeedBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMoreTabChecksForUpdatesAndShowsAbout() throws Exception {
		MoreActivity more = tab(search, R.id.bottom_more);
		// Only the prefix is checked, so the test does not depend on the version number.
		assertTrue(OrderTest.text(more, R.id.tv_copyright).startsWith("版本:"));
		more.findViewById(R.id.more_rl_update).performClick();
		// The update answer is awaited rather than read at once, because the toast appears only
		// after the check returns.
		await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		more.findViewById(R.id.more_rl_about).performClick();
		AboutActivity about = next(more);
		assertEquals("关于我们", OrderTest.text(about, R.id.title_label));
		about.findViewById(R.id.btn_back).performClick();
		// The back button finishes the about screen instead of starting another screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void eachTabOpensItsScreenAndHomeReturnsToSearch() throws Exception {
		MyFlightOrderActivity orders = tab(search, R.id.bottom_myOrder);
		// Leaving the search screen by a tab finishes it, so tab moves replace screens rather than
		// stacking them.
		assertTrue(search.isFinishing());
		assertTrue(orders.findViewById(R.id.bottom_myOrder).isSelected());
		FlightDynamicSearchActivity status = tab(orders, R.id.bottom_flight);
		MoreActivity more = tab(status, R.id.bottom_more);
		assertTrue(more.findViewById(R.id.bottom_more).isSelected());
		FlightSearchActivity back = tab(more, R.id.bottom_main);
		assertTrue(back.findViewById(R.id.bottom_main).isSelected());

		FlightDynamicSearchActivity titled = tab(back, R.id.bottom_flight);
		// The title bar's right button asks before going home. Only the positive answer finishes
		// this screen and starts the search screen.
		titled.findViewById(R.id.btn_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要返回首页吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> titled.isFinishing());
		assertEquals(FlightSearchActivity.class.getName(), shadowOf(titled).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noAnswerShowsTheToastAndOffersToCall() throws Exception {
		// Stopping the shared server first leaves every request in this test unanswered.
		server.stop();
		FlightDynamicSearchActivity status = tab(search, R.id.bottom_flight);
		OrderTest.type(status, R.id.et_flight_dynamic_number, "CA1501");
		status.findViewById(R.id.btn_search_second).performClick();
		FlightDynamicListActivity list = next(status);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("服务器暂无响应，请稍后再试。", ShadowToast.getTextOfLatestToast());
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(dial).getTitle().toString());
		// The positive button dials the service line. The dial intent is started by the list
		// screen, not the status screen.
		dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> true);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4000000123", call.getDataString());
	}

	@Test
	public void theImageLoaderAnswersFromItsFileTier() throws Exception {
		// Creates the app's file root first, so the PNG can be written there.
		Utilities.CheckFileRoot(RuntimeEnvironment.getApplication());
		FileOutputStream out = new FileOutputStream(Utilities.FILE_ROOT + "logo.png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The file's name matches the URL's last path segment, and nothing answers at the URL. The
		// callback throws if the loader reports a network load, so a non-null drawable returned at
		// once shows the file was used.
		Drawable image = new AsyncImageLoader().loadDrawable("http://127.0.0.1:9/images/logo.png", (d, url) -> {
			throw new AssertionError("went to the network");
		});
		assertNotNull(image);
	}

	@Test
	public void theOlderOrderTableStoresAndReturnsAnOrder() {
		SqliteMyFlightOrderObject order = new SqliteMyFlightOrderObject();
		order.setOrderId("10001");
		order.setFlightNo("CA1501");
		order.setAirCompanyName("国航");
		order.setFlyOffTime("2026-12-14 08:00");
		order.setOrderTime("2026-12-12 20:00:00");
		order.setTotalPrice("1360");
		// Each step makes a new helper, so the order must persist in the database, not in a
		// helper.
		new SqliteMyFlightOrder(RuntimeEnvironment.getApplication()).insertOrderData(order);
		ArrayList<SqliteMyFlightOrderObject> found = new SqliteMyFlightOrder(RuntimeEnvironment.getApplication())
				.getSingleMyFlightOrderData("10001");
		assertEquals(1, found.size());
		assertEquals("CA1501", found.get(0).getFlightNo());
		assertEquals("1360", found.get(0).getTotalPrice());
		// The order time comes back exactly as stored, seconds included.
		assertEquals("2026-12-12 20:00:00", found.get(0).getOrderTime());
		assertFalse(new SqliteMyFlightOrder(RuntimeEnvironment.getApplication()).getAllMyFlightOrderData().isEmpty());
	}

	@Test
	public void aCityRowIsUpdatedByItsIdAndAirportName() {
		FlightCity row = new FlightCity();
		row.setFlightCityId("900");
		row.setCityId("9001");
		row.setCity("旧城");
		row.setAirportName("新机场");
		row.setAirportCode("ZZZ");
		new SqliteFlightCity(RuntimeEnvironment.getApplication()).insertCityList(new ArrayList<FlightCity>(Arrays.asList(row)));
		// cityId and the city name change while flightCityId and the airport name stay the same,
		// so the update can only find the row by those two.
		row.setCityId("9002");
		row.setCity("新城");
		new SqliteFlightCity(RuntimeEnvironment.getApplication()).updateCityList(new ArrayList<FlightCity>(Arrays.asList(row)));
		ArrayList<FlightCity> found = new SqliteFlightCity(RuntimeEnvironment.getApplication()).getCityByCodeList("ZZZ");
		// One row with the new name shows the update replaced the row instead of adding a second
		// one.
		assertEquals(1, found.size());
		assertEquals("新城", found.get(0).getCity());
	}
}
