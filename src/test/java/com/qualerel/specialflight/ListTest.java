/*
 * Robolectric tests of the flight list with its sort, filter and stop info, and of the flight
 * detail, each starting from a launched app whose city table has synced from the replacement
 * server. Helpers open the list as the search screen would, with a FlightSearchBundle in the data
 * extra, and wait until it shows a flight count or its no-flights prompt. Rows are then built
 * straight from the list adapter and read by text view id. Days are chosen by weekday with next(),
 * since the flights on offer differ between Monday and Tuesday.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.specialflight.activity.FlightDetailActivity;
import com.qualerel.specialflight.activity.FlightFilterActivity;
import com.qualerel.specialflight.activity.FlightFilterItemActivity;
import com.qualerel.specialflight.activity.FlightListActivity;
import com.qualerel.specialflight.activity.FlightOrderFillActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.common.FlightSearchBundle;
import com.qualerel.specialflight.dialog.CalendarSelectDialog;
import com.qualerel.verybase.entity.flight.CabinListItemObject;
import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The flight list with its sort, filter and stop info, and the flight detail. */
@RunWith(RobolectricTestRunner.class)
public class ListTest extends AppDriver {

	@Before
	public void setUp() throws Exception {
		launchSynced();
	}

	/** The next given weekday (Calendar.MONDAY...) after today. */
	static Calendar next(int weekday) {
		// Because the loop adds a day before checking, today itself is never returned; asked for
		// Monday on a Monday, it gives the Monday a week later.
		Calendar day = Calendar.getInstance();
		do {
			day.add(Calendar.DAY_OF_MONTH, 1);
		} while (day.get(Calendar.DAY_OF_WEEK) != weekday);
		return day;
	}

	/** The list screen as the search screen starts it, once its flights have come. */
	static FlightListActivity list(String from, String fromCity, String to, String toCity, Calendar day,
			Integer... bands) throws Exception {
		// bands become the selected time-band indexes, and an empty array selects none, as in most
		// tests here.
		FlightSearchBundle data = new FlightSearchBundle();
		data.setOriginAirportCode(from);
		data.setArriveAirportCode(to);
		data.setStartCity(fromCity);
		data.setEndCity(toCity);
		data.setFlyDate(day);
		data.setSelectIndexList(new ArrayList<Integer>(Arrays.asList(bands)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightListActivity.class);
		intent.putExtra("data", data);
		FlightListActivity list = open(intent);
		// Either a non-empty count or a visible prompt means the request has answered, so the same
		// wait serves days with and without flights.
		await(() -> !((TextView) list.findViewById(R.id.tv_size)).getText().toString().isEmpty()
				|| list.findViewById(R.id.ll_prompt).getVisibility() == View.VISIBLE);
		return list;
	}

	static ListView rows(FlightListActivity list) {
		return (ListView) list.findViewById(R.id.lv_flight);
	}

	static View row(FlightListActivity list, int i) {
		// A fresh row view is built on each call with no recycled view, so what is read is exactly
		// what the adapter binds for that position.
		return rows(list).getAdapter().getView(i, null, rows(list));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> column(FlightListActivity list, int id) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
			values.add(text(row(list, i), id));
		}
		return values;
	}

	static int indexOf(List<String> names, String flightNo) {
		for (int i = 0; i < names.size(); i++) {
			// The number is matched as a substring because the flight-number text also carries the
			// airline name in front of it.
			if (names.get(i).contains(flightNo)) {
				return i;
			}
		}
		throw new AssertionError("no flight " + flightNo);
	}

	/**
	 * The sort buttons are driven by a bare ACTION_DOWN at (1,1) rather than a click, and each
	 * call counts as one touch.
	 */
	static void touchDown(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void theListShowsTheFlightsOfThatDayOnly() throws Exception {
		FlightListActivity monday = list("PEK", "北京", "SHA", "上海", next(Calendar.MONDAY));
		List<String> names = column(monday, R.id.tv_flightNo);
		assertEquals(4, names.size());
		assertTrue(names.toString().contains("FM9108"));
		assertTrue(!names.toString().contains("HO1252"));
		assertEquals("共4个航班信息", ((TextView) monday.findViewById(R.id.tv_size)).getText().toString());
		assertEquals("浦东机场", text(row(monday, indexOf(names, "FM9108")), R.id.tv_endAirport));

		// Tuesday's list has HO1252 and not FM9108, so the flights shown follow the date passed in
		// the bundle.
		FlightListActivity tuesday = list("PEK", "北京", "SHA", "上海", next(Calendar.TUESDAY));
		assertTrue(column(tuesday, R.id.tv_flightNo).toString().contains("HO1252"));
		assertTrue(!column(tuesday, R.id.tv_flightNo).toString().contains("FM9108"));
	}

	@Test
	public void aDayWithoutFlightsShowsThePromptAndAnotherDayTheList() throws Exception {
		// Thirteen months ahead gives a day with no flights, so the prompt shows and the sort bar
		// is hidden.
		Calendar tooLate = Calendar.getInstance();
		tooLate.add(Calendar.MONTH, 13);
		FlightListActivity beijing = list("PEK", "北京", "SHA", "上海", tooLate);
		assertEquals(View.VISIBLE, beijing.findViewById(R.id.ll_prompt).getVisibility());
		assertEquals(View.GONE, beijing.findViewById(R.id.ll_sort).getVisibility());
		beijing.findViewById(R.id.ib_date).performClick();
		CalendarSelectDialog calendar = (CalendarSelectDialog) ShadowDialog.getLatestDialog();
		// Opened on a 31st, one month on is February.
		calendar.reqData.getCurCal().set(2027, Calendar.JANUARY, 31);
		calendar.findViewById(R.id.ll_right).performClick();
		assertEquals("2027年 2月", ((TextView) calendar.findViewById(R.id.current_month_textview)).getText().toString());
		// Choosing next Monday and confirming reloads the existing list screen for that day
		// instead of starting a new one.
		calendar.reqData.setStartCal(next(Calendar.MONDAY));
		calendar.reqData.setEndCal(next(Calendar.MONDAY));
		calendar.findViewById(R.id.ll_ok).performClick();
		await(() -> "共4个航班信息".equals(((TextView) beijing.findViewById(R.id.tv_size)).getText().toString()));
		assertEquals(View.GONE, beijing.findViewById(R.id.ll_prompt).getVisibility());
		assertEquals(View.VISIBLE, beijing.findViewById(R.id.ll_sort).getVisibility());
	}

	@Test
	public void thePriceSortPutsTheCheapestFirstAndASecondTouchReversesIt() throws Exception {
		FlightListActivity list = list("PEK", "北京", "SHA", "上海", next(Calendar.MONDAY));
		// The column is read immediately after the touch, with no wait, so the re-sort has to take
		// effect synchronously.
		touchDown(list.findViewById(R.id.ib_sort_price));
		assertEquals(Arrays.asList("¥680", "¥740", "¥860", "¥930"), column(list, R.id.tv_price));
		touchDown(list.findViewById(R.id.ib_sort_price));
		assertEquals(Arrays.asList("¥930", "¥860", "¥740", "¥680"), column(list, R.id.tv_price));
	}

	@Test
	public void anAirlineFilterLeavesOnlyThatAirline() throws Exception {
		FlightListActivity list = list("PEK", "北京", "SHA", "上海", next(Calendar.MONDAY));
		list.findViewById(R.id.ib_filter).performClick();
		// Each screen in the filter chain is opened from the intent its parent started, and each
		// result is passed back to the parent by hand with receiveResult.
		Intent filterRequest = shadowOf(list).getNextStartedActivity();
		FlightFilterActivity filter = open(filterRequest);
		SearchTest.clickRow((ListView) filter.findViewById(R.id.lv_filter_list), 1);
		Intent itemRequest = shadowOf(filter).getNextStartedActivity();
		// A copy without indexList tests the item screen's default: with no earlier choice,
		// confirming returns the index list [0].
		Intent noChoiceYet = new Intent(itemRequest);
		noChoiceYet.removeExtra("indexList");
		FlightFilterItemActivity first = open(noChoiceYet);
		first.findViewById(R.id.btn_right).performClick();
		assertEquals(Arrays.asList(0), shadowOf(first).getResultIntent().getSerializableExtra("indexListResult"));
		// The real request, which still carries its indexList, is then opened to pick 东航.
		FlightFilterItemActivity airlines = open(itemRequest);
		ListView items = (ListView) airlines.findViewById(R.id.lv_filter_list);
		SearchTest.clickRow(items, SearchTest.rowOf(items, "东航"));
		airlines.findViewById(R.id.btn_right).performClick();
		shadowOf(filter).receiveResult(itemRequest, shadowOf(airlines).getResultCode(), shadowOf(airlines).getResultIntent());
		filter.findViewById(R.id.btn_right).performClick();
		shadowOf(list).receiveResult(filterRequest, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// Only the two 东航 flights remain, and the count text follows the filtered size.
		List<String> names = column(list, R.id.tv_flightNo);
		assertEquals(2, names.size());
		for (String name : names) {
			assertTrue(name, name.startsWith("东航"));
		}
		assertEquals("共2个航班信息", ((TextView) list.findViewById(R.id.tv_size)).getText().toString());
	}

	@Test
	public void aStopShowsItsCityAndTimes() throws Exception {
		FlightListActivity list = list("PEK", "北京", "SHA", "上海", next(Calendar.MONDAY));
		// The loop keeps the last row whose stop button is visible.
		int stop = -1;
		for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
			if (row(list, i).findViewById(R.id.btn_jingting).getVisibility() == View.VISIBLE) {
				stop = i;
			}
		}
		row(list, stop).findViewById(R.id.btn_jingting).performClick();
		// The dialog appears only after the main looper has run, so the test waits for an alert
		// dialog to exist.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals("经停城市：济南\n到达时间：16:05\n起飞时间：16:55\n经停时长：50分", message);
	}

	@Test
	public void theTimeBandKeepsBothEndsAndTheDurationCrossesMidnight() throws Exception {
		// Band 2 keeps 08:30 and 12:00 and band 3 also keeps 12:00, so a departure on the boundary
		// belongs to both bands.
		FlightListActivity morning = list("PEK", "北京", "CAN", "广州", next(Calendar.MONDAY), 2);
		assertEquals(Arrays.asList("08:30", "12:00"), column(morning, R.id.tv_startTime));
		FlightListActivity afternoon = list("PEK", "北京", "CAN", "广州", next(Calendar.MONDAY), 3);
		assertEquals(Arrays.asList("12:00"), column(afternoon, R.id.tv_startTime));

		FlightListActivity all = list("PEK", "北京", "CAN", "广州", next(Calendar.MONDAY));
		// Sorted by duration, the 22:10 departure comes first with 195 minutes, so its arrival
		// after midnight (01:25) counts as the next day and not as a negative span.
		touchDown(all.findViewById(R.id.ib_sort_time));
		assertEquals(Arrays.asList("195分钟", "200分钟", "205分钟"), column(all, R.id.tv_time));
		assertEquals("22:10", column(all, R.id.tv_startTime).get(0));
	}

	@Test
	public void theDetailShowsOnePagePerCabinItsRulesAndBooks() throws Exception {
		FlightListActivity list = list("PEK", "北京", "SHA", "上海", next(Calendar.MONDAY));
		List<String> names = column(list, R.id.tv_flightNo);
		int ca = indexOf(names, "CA1501");
		rows(list).performItemClick(row(list, ca), ca, ca);
		FlightDetailActivity detail = next(list);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.new_detail_vPager_text);
		// CA1501 has four cabins, so the pager has four pages and the index strip has four dots.
		assertEquals(4, pager.getAdapter().getCount());
		android.view.ViewGroup dots = (android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.new_detail_viewpage_index)).getChildAt(0);
		assertEquals(4, dots.getChildCount());
		View cheapest = (View) pager.getAdapter().instantiateItem(pager, 0);
		// The first page is the cheapest cabin: the 930 fare plus the 50 and 70 shown together
		// gives the 1050 total.
		assertEquals("¥1050", text(cheapest, R.id.new_detail_adult_total_price));
		assertEquals("¥930", text(cheapest, R.id.new_detail_aduilt_origin_price));
		assertEquals("¥50/¥70", text(cheapest, R.id.new_detail_aduilt_jjry));
		// The last page, index 3, is the first-class cabin at 3880.
		View first = (View) pager.getAdapter().instantiateItem(pager, 3);
		assertEquals("¥3880", text(first, R.id.new_detail_aduilt_origin_price));

		cheapest.findViewById(R.id.new_detail_look_tuigaiqian).performClick();
		// The rules dialog appears only after the looper has run, so the wait ends when a dialog
		// is latest and showing.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("退改签规则", ((TextView) rules.findViewById(R.id.new_dialog_title)).getText().toString());
		String text = ((TextView) rules.findViewById(R.id.flight_type_prompt_text)).getText().toString();
		// The rule text joins the refund, change, endorsement and upgrade parts in that order,
		// which the start, contains and end checks pin down.
		assertTrue(text, text.startsWith("退票：起飞前收取票面价30%"));
		assertTrue(text, text.contains("改期：") && text.contains("签转：不得签转。") && text.endsWith("升舱：需按全价补差。"));

		// Booking from the cheapest page starts the order form with that cabin, a rule key made of
		// airline and cabin code (CA-M), the fetched rules and a guid.
		cheapest.findViewById(R.id.new_detail_book_now_btn).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(FlightOrderFillActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("M", ((CabinListItemObject) order.getSerializableExtra("CabinObject")).getRealRoomCode());
		assertEquals("CA-M", order.getStringExtra("rule"));
		// The refund text inside the passed rules begins the dialog text, so the order form
		// receives the same rules the dialog showed.
		assertTrue(text.startsWith(((GetFlightRuleResBody) order.getSerializableExtra("RuleObject")).getTicketRefund()));
		first.findViewById(R.id.new_detail_book_now_btn).performClick();
		assertNull("first class's rules were not fetched", shadowOf(detail).getNextStartedActivity().getSerializableExtra("RuleObject"));
		assertTrue(order.getStringExtra("guid").length() > 0);
	}
}
