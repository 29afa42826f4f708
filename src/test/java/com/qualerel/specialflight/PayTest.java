/*
 * Carries a submitted order through its detail screen, card payment, cancelling and the order
 * list, against the test server. submitOrder books one adult through OrderTest's helpers and
 * returns the detail screen it opens. pay fills the card form from that detail and submits it, and
 * started waits for the screen the submit opens. detailOf reopens an order by id, so tests see the
 * status the server now holds rather than the one the first detail was given. Whether a charge
 * completes is set on the shared server, per test, before paying.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.qualerel.specialflight.activity.FlightCreditCardActivity;
import com.qualerel.specialflight.activity.FlightOrderFillActivity;
import com.qualerel.specialflight.activity.FlightOrderPayingActivity;
import com.qualerel.specialflight.activity.FlightOrderSuccessActivity;
import com.qualerel.specialflight.activity.MyFlightOrderActivity;
import com.qualerel.specialflight.activity.MyFlightOrderDetailActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.verybase.entity.resbody.GetOrderDetailResBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** The order detail, card payment, the result screens and my orders. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppDriver {

	@Before
	public void setUp() throws Exception {
		launchSynced();
	}

	/** Books an adult on CA1501 and returns the detail screen the order screen opens. */
	static MyFlightOrderDetailActivity submitOrder() throws Exception {
		FlightOrderFillActivity fill = OrderTest.book("CA1501", "Y");
		OrderTest.addPassenger(fill, "张三", "110101199003070011", null, false);
		OrderTest.contact(fill);
		fill.findViewById(R.id.btn_order_fill_next).performClick();
		// The order screen finishes only once the server has accepted the order, so next then
		// gives the detail screen it started.
		await(() -> fill.isFinishing());
		return next(fill);
	}

	static String orderId(MyFlightOrderDetailActivity detail) {
		// Reads the id from the order object the order screen put into the intent. This works only
		// on details opened that way, not on those opened by detailOf.
		return ((GetOrderDetailResBody) detail.getIntent().getSerializableExtra("flightOrderObject")).getOrderId();
	}

	/** The detail of an order as the order list opens it: fetched by orderId. */
	static MyFlightOrderDetailActivity detailOf(String orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFlightOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		MyFlightOrderDetailActivity detail = open(intent);
		// The status text is filled by the detail's own fetch, so waiting for it means the order
		// has loaded.
		await(() -> OrderTest.text(detail, R.id.order_detail_status_right).length() > 0);
		return detail;
	}

	/** Chooses the expiry month (1-12) in the expiry dialog, years ahead of this one. */
	static void expiry(FlightCreditCardActivity pay, int yearsAhead, int month) {
		pay.findViewById(R.id.ll_date).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each press of the right arrow moves the dialog one year ahead. The month is found by a
		// tag equal to its number, such as "6" for June.
		for (int i = 0; i < yearsAhead; i++) {
			dialog.findViewById(R.id.ll_right).performClick();
		}
		dialog.getWindow().getDecorView().findViewWithTag(String.valueOf(month)).performClick();
		dialog.findViewById(R.id.ll_ok).performClick();
	}

	/** From the detail's pay button, fills the card form (choosing the ID type or not) and submits it. */
	static FlightCreditCardActivity pay(MyFlightOrderDetailActivity detail, String cardNo, boolean idType) throws Exception {
		detail.findViewById(R.id.btn_order_detail_commit).performClick();
		FlightCreditCardActivity pay = next(detail);
		pay.findViewById(R.id.ll_creditcard).performClick();
		OrderTest.chooseInDialog(0);
		OrderTest.type(pay, R.id.et_creditcard_no, cardNo);
		// June of next year, so the expiry is always in the future.
		expiry(pay, 1, 6);
		OrderTest.type(pay, R.id.et_code, "123");
		OrderTest.type(pay, R.id.et_name, "张三");
		if (idType) {
			pay.findViewById(R.id.ll_idcard).performClick();
			OrderTest.chooseInDialog(0);
		}
		// The ID number is typed whether or not its type was chosen, so when idType is false the
		// missing type is the only fault.
		OrderTest.type(pay, R.id.et_idcard_no, "110101199003070011");
		OrderTest.type(pay, R.id.et_phone, "13812345678");
		pay.findViewById(R.id.btn_submit).performClick();
		return pay;
	}

	static Intent started(FlightCreditCardActivity pay) {
		// peek leaves the intent in place, and the next line consumes it, so the caller gets the
		// intent the submit started.
		await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		return shadowOf(pay).getNextStartedActivity();
	}

	@Test
	public void aValidCardIsChargingAndTheOrderStaysUnpaid() throws Exception {
		MyFlightOrderDetailActivity detail = submitOrder();
		assertEquals("待支付", OrderTest.text(detail, R.id.order_detail_status_right));
		// This number passes the Luhn check. Charges do not complete unless the server is told to,
		// so the paying screen opens.
		FlightCreditCardActivity pay = pay(detail, "4111111111111111", true);
		assertEquals(FlightOrderPayingActivity.class.getName(), started(pay).getComponent().getClassName());
		// The server still holds the order as unpaid.
		assertEquals("00", OrderTest.serverOrder(orderId(detail)).getOrderStatus());
	}

	@Test
	public void aChargeThatSucceedsPaysTheOrderWithETickets() throws Exception {
		MyFlightOrderDetailActivity detail = submitOrder();
		server.chargeSucceeds(true);
		FlightCreditCardActivity pay = pay(detail, "4111111111111111", true);
		assertEquals(FlightOrderSuccessActivity.class.getName(), started(pay).getComponent().getClassName());
		MyFlightOrderDetailActivity paid = detailOf(orderId(detail));
		assertEquals("支付成功", OrderTest.text(paid, R.id.order_detail_status_right));
		String passenger = ListTest.text(((android.view.ViewGroup) paid.findViewById(R.id.ll_passenger_list)).getChildAt(0), R.id.tv_content);
		// The e-ticket number is expected to be 999- followed by the order id and 01 for the first
		// passenger.
		assertTrue(passenger, passenger.contains("电子客票号:999-" + orderId(detail) + "01"));
		assertEquals(android.view.View.GONE, paid.findViewById(R.id.order_detail_bottom).getVisibility());
	}

	@Test
	public void noIdTypeOrANumberFailingLuhnIsRefusedAndNothingCharged() throws Exception {
		MyFlightOrderDetailActivity detail = submitOrder();
		server.chargeSucceeds(true);
		// Without an ID type the form is refused before any charge, so no screen starts.
		FlightCreditCardActivity noType = pay(detail, "4111111111111111", false);
		assertEquals("请选择证件类型!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noType).getNextStartedActivity());
		// Paying the same detail again opens a fresh card screen. This number differs from the
		// valid one only in its last digit, which breaks the Luhn sum.
		FlightCreditCardActivity pay = pay(detail, "4111111111111112", true);
		await(() -> "信用卡号格式错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Charges are set to succeed, yet the order stays unpaid, so neither attempt reached a
		// charge.
		assertEquals("00", OrderTest.serverOrder(orderId(detail)).getOrderStatus());
	}

	@Test
	public void anExpiryMonthBeforeThisOneIsRefused() throws Exception {
		MyFlightOrderDetailActivity detail = submitOrder();
		detail.findViewById(R.id.btn_order_detail_commit).performClick();
		FlightCreditCardActivity pay = next(detail);
		// Calendar months count from zero, so adding one gives 1 to 12.
		int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// In January there is no earlier month in this year, so only the valid case runs.
		if (thisMonth > 1) {
			expiry(pay, 0, thisMonth - 1);
			assertEquals("该时间已无效！", ShadowToast.getTextOfLatestToast());
		}
		expiry(pay, 0, thisMonth);
		// The month is padded to two digits, so month 3 shows as 03.
		String expected = String.format("信用卡有效期：%d/%02d", Calendar.getInstance().get(Calendar.YEAR), thisMonth);
		assertEquals(expected, OrderTest.text(pay, R.id.tv_yxq));
	}

	@Test
	public void cancellingAnUnpaidOrderShowsItCancelled() throws Exception {
		String orderId = orderId(submitOrder());
		MyFlightOrderDetailActivity detail = detailOf(orderId);
		detail.findViewById(R.id.btn_order_detail_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> detail.isFinishing());
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		// Reopening the order by id shows the status the server now holds.
		assertEquals("已取消", OrderTest.text(detailOf(orderId), R.id.order_detail_status_right));
	}

	@Test
	public void myOrdersListsNewestFirstAndARowOpensItsDetail() throws Exception {
		MyFlightOrderActivity empty = Robolectric.buildActivity(MyFlightOrderActivity.class).setup().get();
		// Before any order exists, the list screen shows its empty hint.
		assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.myorder_hint).getVisibility());
		String first = orderId(submitOrder());
		String second = orderId(submitOrder());
		MyFlightOrderActivity orders = Robolectric.buildActivity(MyFlightOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.myorder_lv);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(orders.findViewById(R.id.bottom_myOrder).isSelected());
		SearchTest.clickRow(list, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		// Row 0 holds the newer order, so the list runs newest first, and each row starts the
		// detail with its own order id.
		assertEquals(second, detail.getStringExtra("orderId"));
		SearchTest.clickRow(list, 1);
		assertEquals(first, shadowOf(orders).getNextStartedActivity().getStringExtra("orderId"));
	}

	@Test
	public void theSuccessScreenEnablesViewOrderAfterItsCountdown() throws Exception {
		FlightOrderSuccessActivity success = Robolectric.buildActivity(FlightOrderSuccessActivity.class).setup().get();
		Button view = (Button) success.findViewById(R.id.success_vieworder);
		assertFalse(view.isEnabled());
		// The view-order button starts disabled until a countdown ends. Idling the main looper for
		// 12 seconds runs that countdown out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertTrue(view.isEnabled());
		assertEquals("查看订单", view.getText().toString());
		view.performClick();
		assertEquals(MyFlightOrderActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}
}
