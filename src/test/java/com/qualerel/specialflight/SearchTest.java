/*
 * Drives the flight search screen under Robolectric. A click on the search screen starts an
 * intent, which is taken from the shadow, opened as the city picker or time-band screen, and acted
 * on. The picker's result code and intent are then fed back to the search screen with
 * receiveResult. A search is checked through the intent it starts toward FlightListActivity and
 * the FlightSearchBundle that intent carries under "data". Each check ends either at that bundle
 * or at the toast shown instead.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.specialflight.activity.FlightFilterItemActivity;
import com.qualerel.specialflight.activity.FlightListActivity;
import com.qualerel.specialflight.activity.FlightSearchActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.common.FlightSearchBundle;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.helper.CitySelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The search screen: city picker, swap, date, time band and the search itself. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppDriver {
	/**
	 * The screen every test drives, reassigned by setUp before each test.
	 */
	private FlightSearchActivity search;

	@Before
	public void setUp() throws Exception {
		search = (FlightSearchActivity) launchSynced();
	}

	/** Clicks the row, answers the screen that started it with its result. */
	static void clickRow(ListView list, int position) {
		// Builds the row's view from the adapter and passes the position as both position and id,
		// so a listener reading either gets the same index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Returns the first row whose item equals the text; non-String items never match. It fails the
	 * test with an AssertionError instead of returning -1 when no row matches.
	 */
	static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Opens the picker from a search row, lets the action pick, and hands the result back. */
	private CitySelectActivity pick(int row, java.util.function.Consumer<CitySelectActivity> action) throws Exception {
		search.findViewById(row).performClick();
		// The click only queues the start request in the shadow, and getNextStartedActivity
		// removes it, so each pick consumes the next started intent.
		Intent request = shadowOf(search).getNextStartedActivity();
		CitySelectActivity picker = open(request);
		action.accept(picker);
		// Only a picker that finished hands its result back. An action the picker refused (a toast
		// and no finish) leaves the search screen as it was, which the refusal tests rely on.
		if (picker.isFinishing()) {
			shadowOf(search).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		return picker;
	}

	private CitySelectActivity pickCity(int row, String city) throws Exception {
		return pick(row, picker -> {
			ListView list = (ListView) picker.findViewById(R.id.flightCityList);
			clickRow(list, rowOf(list, city));
		});
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up use the same time and position, so the view gets a tap at (x, y) and not a
		// drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Opens the calendar and taps the day; returns the date the search screen then holds. */
	private String chooseDay(Calendar day) {
		search.findViewById(R.id.main_date).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.calendar_content_view);
		View calendar = content.getChildAt(0);
		// The calendar gets a fixed 700 by 600 layout and one draw before any touch. The tap math
		// below assumes this width: seven columns of 100 pixels.
		calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, 700, 600);
		calendar.draw(new android.graphics.Canvas());
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The grid index of the day in the current month is the blank cells before the 1st
		// (DAY_OF_WEEK is 1 for Sunday) plus the day minus one. Example: if the 1st is a Wednesday
		// (4), day 10 gives 3 + 9 = 12, which is row 1, column 5, tapped at (550, 150).
		int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		float cell = 100;
		float x = (index % 7) * cell + cell / 2, y = (index / 7) * cell + cell / 2;
		touch(calendar, MotionEvent.ACTION_DOWN, x, y);
		touch(calendar, MotionEvent.ACTION_UP, x, y);
		// Confirms with OK, then reads the date back through a real search. That is why callers
		// pick two different cities first.
		dialog.findViewById(R.id.ll_ok).performClick();
		return new SimpleDateFormat("yyyy-MM-dd").format(
				((FlightSearchBundle) searchAndGetBundle()).getFlyDate().getTime());
	}

	private FlightSearchBundle searchAndGetBundle() {
		search.findViewById(R.id.main_search).performClick();
		Intent list = shadowOf(search).getNextStartedActivity();
		// A null intent, when the click started nothing, throws here; any other target fails the
		// assertion.
		assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
		return (FlightSearchBundle) list.getSerializableExtra("data");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pickTwoCitiesADayAndABandThenSearch() throws Exception {
		pickCity(R.id.main_startCity, "北京");
		pickCity(R.id.main_endCity, "广州");
		assertEquals("北京", text(search, R.id.startCity));
		assertEquals("广州", text(search, R.id.endCity));

		search.findViewById(R.id.main_time).performClick();
		Intent request = shadowOf(search).getNextStartedActivity();
		FlightFilterItemActivity bands = open(request);
		ListView list = (ListView) bands.findViewById(R.id.lv_filter_list);
		// Row 3 is expected to show as 12:00-18:00 and to come back as the single selected index
		// 3.
		clickRow(list, 3);
		bands.findViewById(R.id.btn_right).performClick();
		// Unlike pick, this hands the band screen's result back without checking that it finished.
		shadowOf(search).receiveResult(request, shadowOf(bands).getResultCode(), shadowOf(bands).getResultIntent());
		assertEquals("12:00-18:00", text(search, R.id.time));

		Calendar lastDay = Calendar.getInstance();
		// The last day of the current month is never before today and always lies in the grid
		// chooseDay taps.
		lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
		String day = chooseDay(lastDay);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(lastDay.getTime()), day);

		FlightSearchBundle bundle = searchAndGetBundle();
		// PEK and CAN are the airport codes the synced city table is expected to hold for the two
		// picked cities.
		assertEquals("PEK", bundle.getOriginAirportCode());
		assertEquals("CAN", bundle.getArriveAirportCode());
		assertEquals(Arrays.asList(3), bundle.getSelectIndexList());
	}

	@Test
	public void theSameCityTwiceIsRefused() throws Exception {
		pickCity(R.id.main_startCity, "上海");
		pickCity(R.id.main_endCity, "上海");
		search.findViewById(R.id.main_search).performClick();
		assertEquals("出发城市和到达城市不能相同，请重新选择", ShadowToast.getTextOfLatestToast());
		// The refused search started no activity, so nothing reaches the flight list.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void aHistoryRowReturnsBothCitiesAndSwapTurnsThem() throws Exception {
		pickCity(R.id.main_startCity, "北京");
		pickCity(R.id.main_endCity, "广州");
		// The search is expected to store the route that the picker later lists under the header
		// at row 0.
		searchAndGetBundle();
		search.findViewById(R.id.add_flight_img).performClick();
		assertEquals("广州", text(search, R.id.startCity));
		assertEquals("北京", text(search, R.id.endCity));

		pick(R.id.main_startCity, picker -> {
			ListView list = (ListView) picker.findViewById(R.id.flightCityList);
			assertEquals("最近搜索", list.getAdapter().getItem(0));
			// Row 1 is the first history row. Picking it sets both cities in the order they were
			// searched, and the test expects result code 11 from it.
			clickRow(list, 1);
			assertEquals(11, shadowOf(picker).getResultCode());
		});
		assertEquals("北京", text(search, R.id.startCity));
		assertEquals("广州", text(search, R.id.endCity));

		// The city sync deletes 广州: its history row no longer resolves.
		ArrayList<FlightCity> cities = new SqliteFlightCity(RuntimeEnvironment.getApplication()).getCityList();
		// Deleting every CAN row leaves the history row naming a city the picker can no longer
		// find.
		for (FlightCity city : cities) {
			if ("CAN".equals(city.getAirportCode())) {
				new SqliteFlightCity(RuntimeEnvironment.getApplication()).deleteSingle(city);
			}
		}
		CitySelectActivity picker = pick(R.id.main_startCity, p -> clickRow((ListView) p.findViewById(R.id.flightCityList), 1));
		assertEquals("数据有误", ShadowToast.getTextOfLatestToast());
		// The picker stays open, so pick hands nothing back to the search screen.
		assertFalse(picker.isFinishing());
	}

	@Test
	public void theAutocompleteFindsACityByItsPinyinAndAnUnknownNameHasNoData() throws Exception {
		CitySelectActivity picker = pick(R.id.main_endCity, p -> {});
		AutoCompleteTextView input = (AutoCompleteTextView) picker.findViewById(R.id.autoTextView_start);
		input.setText("hangz");
		// The suggestions fill in the background, so the test waits until the adapter has rows.
		// Exactly one match is then expected for the pinyin prefix.
		await(() -> input.getAdapter().getCount() > 0);
		assertEquals(1, input.getAdapter().getCount());
		assertEquals("杭州", input.getAdapter().getItem(0));
		input.setText("gz");
		// The always-true condition does not wait for rows; for this input, the count read after
		// it is expected to be zero.
		await(() -> true);
		assertEquals(0, input.getAdapter().getCount());

		ListView list = (ListView) picker.findViewById(R.id.flightCityList);
		// Clicks the 热门城市 header row with 0 as position and id. It expects the no-data toast and
		// the picker left open.
		list.performItemClick(list.getAdapter().getView(rowOf(list, "热门城市"), null, list), 0, 0);
		assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void theCalendarRefusesAPastDay() throws Exception {
		pickCity(R.id.main_startCity, "北京");
		pickCity(R.id.main_endCity, "广州");
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// On the 1st, yesterday falls in the previous month, which chooseDay's grid cannot tap, so
		// the test taps today instead and still expects today back.
		if (yesterday.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
			yesterday = today;
		}
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), chooseDay(yesterday));
	}

	@Test
	public void allBandsClearTheOthers() throws Exception {
		search.findViewById(R.id.main_time).performClick();
		FlightFilterItemActivity bands = open(shadowOf(search).getNextStartedActivity());
		ListView list = (ListView) bands.findViewById(R.id.lv_filter_list);
		// Choosing bands 2 and 4 unchecks row 0. Choosing row 0 then clears both, so the result
		// holds only index 0.
		clickRow(list, 2);
		clickRow(list, 4);
		assertFalse(list.isItemChecked(0));
		assertTrue(list.isItemChecked(2) && list.isItemChecked(4));
		clickRow(list, 0);
		assertTrue(list.isItemChecked(0));
		assertFalse(list.isItemChecked(2) || list.isItemChecked(4));
		bands.findViewById(R.id.btn_right).performClick();
		assertEquals(new ArrayList<Integer>(Arrays.asList(0)),
				shadowOf(bands).getResultIntent().getSerializableExtra("indexListResult"));
	}
}
