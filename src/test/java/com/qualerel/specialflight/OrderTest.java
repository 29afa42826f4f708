/*
 * Books flights through the real screens under Robolectric and checks the order screen's passenger
 * rules, insurance pricing, receipt delivery and submit. The helpers chain together: cabin
 * searches a route and returns the booking intent for one cabin, and book opens the order screen
 * from it and waits for its load. addPassenger, chooseInsurance and contact then fill that screen
 * as a user would. Each sub-screen is opened from the intent the order screen started, and its
 * result is fed back with receiveResult, so the order screen updates as on a device. serverOrder
 * reads what the test server stored, and PayTest reuses these helpers.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.activity.FlightDetailActivity;
import com.qualerel.specialflight.activity.FlightListActivity;
import com.qualerel.specialflight.activity.FlightOrderFillActivity;
import com.qualerel.specialflight.activity.FlightSearchActivity;
import com.qualerel.specialflight.activity.InsureActivity;
import com.qualerel.specialflight.activity.MyFlightOrderDetailActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.activity.ReimbursementActivity;
import com.qualerel.specialflight.activity.SelectPassengerActivity;
import com.qualerel.specialflight.database.NewSqliteMyFlightOrder;
import com.qualerel.specialflight.object.NewSqliteMyFlightOrderObject;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.flight.CabinListItemObject;
import com.qualerel.verybase.entity.reqbody.GetOrderDetailReqBody;
import com.qualerel.verybase.entity.resbody.GetOrderDetailResBody;
import com.qualerel.verybase.helper.HttpHelper;
import com.qualerel.verybase.util.SystemConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** Filling an order: passengers, contact, insurance, receipt delivery and the submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppDriver {

	@Before
	public void setUp() throws Exception {
		// The launched screen is not kept, because each test reaches the order screen through book
		// or cabin.
		launchSynced();
	}

	/** From the list to the order screen of a flight's cabin, as a user books it. */
	static FlightOrderFillActivity book(String flightNo, String realRoomCode) throws Exception {
		FlightOrderFillActivity fill = open(cabin(flightNo, realRoomCode));
		// The test waits for non-empty sale text, so the screen's own load is finished before any
		// price is read.
		await(() -> text(fill, R.id.order_fill_tv_sale).length() > 0);
		return fill;
	}

	/** The intent with which the detail screen books a flight's cabin. */
	static Intent cabin(String flightNo, String realRoomCode) throws Exception {
		// Searches Beijing to Shanghai for the coming Monday, finds the flight's row by its number
		// and clicks it to open the detail screen.
		FlightListActivity list = ListTest.list("PEK", "北京", "SHA", "上海", ListTest.next(Calendar.MONDAY));
		int row = ListTest.indexOf(ListTest.column(list, R.id.tv_flightNo), flightNo);
		ListTest.rows(list).performItemClick(ListTest.row(list, row), row, row);
		FlightDetailActivity detail = next(list);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.new_detail_vPager_text);
		// Each pager page offers one cabin. Every page's book button is clicked and its intent is
		// consumed at once, so each pass reads a new intent, until one carries the wanted real
		// room code.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View page = (View) pager.getAdapter().instantiateItem(pager, i);
			page.findViewById(R.id.new_detail_book_now_btn).performClick();
			Intent order = shadowOf(detail).getNextStartedActivity();
			if (realRoomCode.equals(((CabinListItemObject) order.getSerializableExtra("CabinObject")).getRealRoomCode())) {
				return order;
			}
		}
		// Reached only when no page offered that cabin.
		throw new AssertionError("no cabin " + realRoomCode);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks an item in the newest alert dialog, so it must run right after the click that opened
	 * the list.
	 */
	static void chooseInDialog(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	/**
	 * Goes back the given number of years and then ten more days, so the birthday is safely past.
	 * birthday(13) gives someone aged 13 years and 10 days, never on an age boundary.
	 */
	static String birthday(int yearsAgo) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -yearsAgo);
		day.add(Calendar.DAY_OF_MONTH, -10);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** Opens the passenger screen from the order screen and fills its form; returns the screen. */
	static SelectPassengerActivity addPassenger(FlightOrderFillActivity fill, String name, String idNumber,
			String birthday, boolean save) throws Exception {
		fill.findViewById(R.id.btn_order_fill_add).performClick();
		Intent request = shadowOf(fill).getNextStartedActivity();
		SelectPassengerActivity passengers = open(request);
		passengers.findViewById(R.id.select_passenger_add).performClick();
		// A birthday selects the child path, which writes the date text directly instead of using
		// a picker. Without a birthday, the first card type in the dialog is chosen and the ID
		// number is typed.
		if (birthday != null) {
			passengers.findViewById(R.id.passenger_child).performClick();
			((TextView) passengers.findViewById(R.id.passenger_child_birthday)).setText(birthday);
		} else {
			passengers.findViewById(R.id.flight_select_passenger_cardtype).performClick();
			chooseInDialog(0);
			type(passengers, R.id.passenger_cardnumber, idNumber);
		}
		type(passengers, R.id.passenger_name, name);
		((CheckBox) passengers.findViewById(R.id.passenger_save)).setChecked(save);
		passengers.findViewById(R.id.btn_right).performClick();
		// A refused passenger leaves the screen open with a toast, and nothing is handed back.
		// Callers can then check the refusal on the returned screen.
		if (passengers.isFinishing()) {
			shadowOf(fill).receiveResult(request, shadowOf(passengers).getResultCode(), shadowOf(passengers).getResultIntent());
		}
		return passengers;
	}

	/**
	 * plan is a row index in the insurance list. The choice reaches the order screen under the
	 * same request intent.
	 */
	static void chooseInsurance(FlightOrderFillActivity fill, int plan) throws Exception {
		fill.findViewById(R.id.flight_insure).performClick();
		Intent request = shadowOf(fill).getNextStartedActivity();
		InsureActivity insure = open(request);
		SearchTest.clickRow((ListView) insure.findViewById(R.id.flight_insure_lv), plan);
		insure.findViewById(R.id.btn_right).performClick();
		shadowOf(fill).receiveResult(request, shadowOf(insure).getResultCode(), shadowOf(insure).getResultIntent());
	}

	static int total(FlightOrderFillActivity fill) {
		// Keeps only the digits, so a shown price such as ¥3470 gives 3470. A decimal point would
		// be dropped too, so the price must be shown in whole units.
		return Integer.parseInt(text(fill, R.id.order_fill_price).replaceAll("[^0-9]", ""));
	}

	static void contact(FlightOrderFillActivity fill) {
		type(fill, R.id.order_fill_et_name, "王小明");
		type(fill, R.id.order_fill_et_phone, "13812345678");
	}

	/**
	 * Asks the test server for an order's stored detail without going through any screen, so tests
	 * can check what the submit really saved.
	 */
	static GetOrderDetailResBody serverOrder(String orderId) throws Exception {
		GetOrderDetailReqBody body = new GetOrderDetailReqBody();
		body.setOrderId(orderId);
		ResponseTObject<GetOrderDetailResBody> reply = HttpHelper.post(SystemConfig.strParameter[13], body,
				new TypeToken<ResponseTObject<GetOrderDetailResBody>>() {}.getType());
		return reply.getResBodyTObject();
	}

	@Test
	public void twoAdultsAndAChildWithAPlanAndAMailOptionSubmit() throws Exception {
		FlightOrderFillActivity fill = book("CA1501", "Y");
		addPassenger(fill, "张三", "110101199003070011", null, true);
		addPassenger(fill, "李四", "310115198511200020", null, false);
		addPassenger(fill, "张小宝", null, birthday(6), true);
		// The order screen holds one row for each accepted passenger.
		assertEquals(3, ((LinearLayout) fill.findViewById(R.id.ll_list_contact)).getChildCount());
		contact(fill);
		chooseInsurance(fill, 1);

		fill.findViewById(R.id.flight_reimbursement).performClick();
		Intent request = shadowOf(fill).getNextStartedActivity();
		ReimbursementActivity mail = open(request);
		LinearLayout options = (LinearLayout) mail.findViewById(R.id.ll_reimbursement_add);
		// The delivery options arrive from a load, so the test waits for all three. The second
		// option is chosen, and it is later shown priced at 10.
		await(() -> options.getChildCount() == 3);
		options.getChildAt(1).performClick();
		mail.findViewById(R.id.province).performClick();
		// Province, city and district come from dialogs shown one after another. The first
		// province, the first city and the third district are picked, and the district is expected
		// to be Chaoyang.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		chooseInDialog(0);
		mail.findViewById(R.id.city).performClick();
		// The test waits for the newest dialog to be showing, not merely present, so it does not
		// click the province dialog a second time.
		await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		chooseInDialog(0);
		mail.findViewById(R.id.country).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		chooseInDialog(2);
		assertEquals("朝阳区", text(mail, R.id.tv_country));
		type(mail, R.id.reimbursement_et_address, "建国路1号");
		// This field takes the six-digit postcode.
		type(mail, R.id.reimbursement_et_email, "100020");
		type(mail, R.id.reimbursement_et_name, "王小明");
		type(mail, R.id.reimbursement_et_phone, "13812345678");
		mail.findViewById(R.id.btn_right).performClick();
		shadowOf(fill).receiveResult(request, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());
		assertEquals("快递(10元)", text(fill, R.id.order_fill_tv_sell));

		// (1240 + 50 + 70) × 2 + (620 + 0 + 30) + 30 × 3 + 10
		assertEquals(3470, total(fill));
		// Submitting finishes the order screen and starts the order detail, carrying the created
		// order.
		fill.findViewById(R.id.btn_order_fill_next).performClick();
		await(() -> fill.isFinishing());
		Intent detail = shadowOf(fill).getNextStartedActivity();
		assertEquals(MyFlightOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		GetOrderDetailResBody shown = (GetOrderDetailResBody) detail.getSerializableExtra("flightOrderObject");

		// The server's copy must hold the same total, all three passengers and the chosen
		// province.
		GetOrderDetailResBody kept = serverOrder(shown.getOrderId());
		assertEquals("3470", kept.getClientTotalPrice());
		assertEquals(3, kept.getOrderPassengerList().size());
		assertEquals("北京市", kept.getPostProvince());
		// Exactly one order is stored locally. It is keyed by the server's id and uses the
		// server's creation time as its order time.
		ArrayList<NewSqliteMyFlightOrderObject> local = new NewSqliteMyFlightOrder(fill).getAllMyFlightOrderData();
		assertEquals(1, local.size());
		assertEquals(shown.getOrderId(), local.get(0).getOrderId());
		assertEquals("3470", local.get(0).getTotalPrice());
		assertEquals(shown.getCreateDate(), local.get(0).getOrderTime());
	}

	@Test
	public void aBadCheckDigitAndAThirteenYearOldAreRefused() throws Exception {
		FlightOrderFillActivity fill = book("CA1501", "Y");
		// This ID differs from the accepted one only in its last digit, the check digit, so that
		// digit alone causes the refusal.
		SelectPassengerActivity adult = addPassenger(fill, "张三", "110101199003070012", null, true);
		assertEquals("身份证号码无效!", ShadowToast.getTextOfLatestToast());
		assertFalse(adult.isFinishing());
		// Thirteen years and ten days is past the twelve-year limit for a child.
		SelectPassengerActivity child = addPassenger(fill, "张小宝", null, birthday(13), true);
		assertEquals("已满12周岁", ShadowToast.getTextOfLatestToast());
		assertFalse(child.isFinishing());
		// Neither refused passenger reaches the order screen.
		assertEquals(0, ((LinearLayout) fill.findViewById(R.id.ll_list_contact)).getChildCount());
	}

	@Test
	public void aSavedPassengerShowsTickedAndIsNotSavedTwice() throws Exception {
		FlightOrderFillActivity fill = book("CA1501", "Y");
		addPassenger(fill, "张三", "110101199003070011", null, true);
		// Reopening the picker shows the saved passenger as its first row, already ticked because
		// it is on this order.
		fill.findViewById(R.id.btn_order_fill_add).performClick();
		SelectPassengerActivity picker = open(shadowOf(fill).getNextStartedActivity());
		ListView saved = (ListView) picker.findViewById(R.id.flight_passenger_lv);
		View row = saved.getAdapter().getView(0, null, saved);
		assertEquals("张三/身份证/110101199003070011", ListTest.text(row, R.id.commonpassenger_text));
		assertTrue(((CheckBox) row.findViewById(R.id.commonpassenger_checkbox)).isChecked());

		// Entering the same name and ID again is refused as a duplicate, and the screen stays
		// open.
		SelectPassengerActivity again = addPassenger(fill, "张三", "110101199003070011", null, true);
		assertEquals("该乘机人信息已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void aChildAloneIsRefused() throws Exception {
		FlightOrderFillActivity fill = book("CA1501", "Y");
		// A lone child is accepted as a passenger, but submitting without an adult is refused and
		// the order screen stays open.
		addPassenger(fill, "张小宝", null, birthday(6), false);
		contact(fill);
		fill.findViewById(R.id.btn_order_fill_next).performClick();
		assertEquals("友情提醒您，儿童乘坐飞机需成人全程陪同", ShadowToast.getTextOfLatestToast());
		assertFalse(fill.isFinishing());
	}

	@Test
	public void theInsuranceChangesTheTotalByPlanTimesPassengers() throws Exception {
		FlightOrderFillActivity fill = book("CA1501", "Y");
		addPassenger(fill, "张三", "110101199003070011", null, false);
		addPassenger(fill, "李四", "310115198511200020", null, false);
		// This is the total before any choice, priced with the first plan. The expected deltas
		// make plan 1 cost 10 more and plan 2 cost 20 less per passenger, each times two
		// passengers.
		int withFirstPlan = total(fill);
		chooseInsurance(fill, 1);
		assertEquals(withFirstPlan + 10 * 2, total(fill));
		chooseInsurance(fill, 2);
		assertEquals(withFirstPlan - 20 * 2, total(fill));
	}

	@Test
	public void passengersAddedBeforeThePlansCameArePricedWithTheFirstPlan() throws Exception {
		// The cabin intent is built while the server still answers, so only the order screen's own
		// load fails.
		Intent order = cabin("CA1501", "Y");
		// Points the client at an address that never answers, then restores the test server once
		// the order screen's error dialog shows.
		SystemConfig.setServerAddress("http://127.0.0.1:9/");
		FlightOrderFillActivity fill = open(order);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		SystemConfig.setServerAddress(server.getAddress());
		addPassenger(fill, "张三", "110101199003070011", null, false);
		contact(fill);
		fill.findViewById(R.id.btn_order_fill_next).performClick();
		// With the plans never loaded, the submit is refused with an insurance error, yet the
		// passenger is already priced with the first plan.
		assertEquals("保险信息错误", ShadowToast.getTextOfLatestToast());
		// The screen then fills its sale text from the restored server, and after that both the
		// total and a second submit succeed.
		await(() -> text(fill, R.id.order_fill_tv_sale).length() > 0);
		// 1240 + 50 + 70 + 20
		assertEquals(1380, total(fill));
		fill.findViewById(R.id.btn_order_fill_next).performClick();
		await(() -> fill.isFinishing());
	}

	@Test
	public void morePassengersThanSeatsIsASeatFailure() throws Exception {
		// Cabin B of MU5102 cannot seat four, so the server refuses the booking and the
		// seat-failure dialog appears.
		FlightOrderFillActivity fill = book("MU5102", "B");
		addPassenger(fill, "张三", "110101199003070011", null, false);
		addPassenger(fill, "李四", "310115198511200020", null, false);
		addPassenger(fill, "王五", "440106200012310033", null, false);
		// This ID ends in X, which must be accepted as a check character for the test to reach the
		// seat failure.
		addPassenger(fill, "赵六", "11010519491231002X", null, false);
		contact(fill);
		fill.findViewById(R.id.btn_order_fill_next).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("占座失败", shadowOf(dialog).getTitle().toString());
		// The positive button gives up the order and starts the search screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> true);
		Intent search = shadowOf(fill).getNextStartedActivity();
		assertEquals(FlightSearchActivity.class.getName(), search.getComponent().getClassName());
	}
}
