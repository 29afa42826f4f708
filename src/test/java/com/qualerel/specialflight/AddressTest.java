/*
 * Robolectric tests that drive the address screens against the replacement server from AppDriver
 * and check the results both on screen and in the local address table, read through stored(). The
 * first test takes one address through add, edit, make-default and delete on a single MyAddress
 * instance. The second stores a default address beforehand and checks that the receipt form fills
 * in its region, keeps it and saves a changed county. Region pickers are opened through
 * pickRegion, which waits for a new dialog before choosing from it.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualerel.specialflight.activity.AddMyAddressActivity;
import com.qualerel.specialflight.activity.MyAddress;
import com.qualerel.specialflight.activity.MyDetailAddressActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.activity.ReimbursementActivity;
import com.qualerel.specialflight.database.SqliteAddress;
import com.qualerel.specialflight.object.SqliteAddressObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The receipt addresses: list, add, edit, make default, delete, and the form that reuses them. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppDriver {

	/**
	 * Reads the table directly, apart from any screen, so assertions see exactly what was saved.
	 */
	static ArrayList<SqliteAddressObject> stored() {
		return new SqliteAddress(RuntimeEnvironment.getApplication()).getAllAddressData();
	}

	/** Taps a region row, waits for its picker and picks an item. */
	static void pickRegion(android.app.Activity screen, int row, int item) {
		// The dialog that was latest before the tap is remembered, so the wait ends only when a
		// different dialog appears and an old picker is never chosen from.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(row).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		OrderTest.chooseInDialog(item);
	}

	@Test
	public void anAddressIsAddedEditedMadeDefaultAndDeleted() throws Exception {
		ActivityController<MyAddress> controller = Robolectric.buildActivity(MyAddress.class).setup();
		MyAddress addresses = controller.get();
		// Each test starts with no stored addresses, so the empty-list hint is visible.
		assertEquals(View.VISIBLE, addresses.findViewById(R.id.myaddress_hint).getVisibility());

		addresses.findViewById(R.id.btn_right).performClick();
		AddMyAddressActivity add = next(addresses);
		OrderTest.type(add, R.id.add_mydetail_address_et_name, "王小明");
		OrderTest.type(add, R.id.add_mydetail_address_et_phone, "13812345678");
		OrderTest.type(add, R.id.add_mydetail_address_et_email, "510041");
		OrderTest.type(add, R.id.add_mydetail_address_et_detail, "人民南路2号");
		// Every level is filled once before the province is switched, so the clearing checked
		// below has values to clear.
		pickRegion(add, R.id.add_mydetail_address_province, 0);
		pickRegion(add, R.id.add_mydetail_address_city, 0);
		pickRegion(add, R.id.add_mydetail_address_country, 0);
		// Another province drops the city and county chosen under the first one.
		pickRegion(add, R.id.add_mydetail_address_province, 3);
		// Joining both labels checks that each of them is empty in a single assertion.
		assertEquals("", OrderTest.text(add, R.id.add_city) + OrderTest.text(add, R.id.add_country));
		pickRegion(add, R.id.add_mydetail_address_city, 0);
		pickRegion(add, R.id.add_mydetail_address_country, 1);
		add.findViewById(R.id.add_mydetailaddress_btn).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored().size());
		// Province 3, city 0 and county 1 give 武侯区 with id 510107, so the saved row keeps the
		// picked name and id together.
		assertEquals("武侯区", stored().get(0).getCountry());
		assertEquals("510107", stored().get(0).getCountryId());

		// The list screen is paused and resumed after the form, as Android would do, before its
		// adapter is read.
		controller.pause().resume();
		ListView list = (ListView) addresses.findViewById(R.id.myaddress_lv);
		assertEquals(1, list.getAdapter().getCount());
		// The row view is built straight from the adapter, and tapping its rl_right area opens the
		// edit screen.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.rl_right).performClick();
		MyDetailAddressActivity edit = next(addresses);
		// Another city drops the county, and another province the city and county too.
		pickRegion(edit, R.id.mydetail_address_city, 0);
		assertEquals("", OrderTest.text(edit, R.id.country));
		pickRegion(edit, R.id.mydetail_address_country, 1);
		pickRegion(edit, R.id.mydetail_address_province, 3);
		assertEquals("", OrderTest.text(edit, R.id.city) + OrderTest.text(edit, R.id.country));
		pickRegion(edit, R.id.mydetail_address_city, 0);
		pickRegion(edit, R.id.mydetail_address_country, 1);
		OrderTest.type(edit, R.id.mydetail_address_et_detail, "人民南路3号");
		edit.findViewById(R.id.mydetailaddress_alter).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("人民南路3号", stored().get(0).getDetailAddress());
		// Picking the region again after the switch gives the same county id as the add form, so
		// the edit keeps a consistent region.
		assertEquals("510107", stored().get(0).getCountryId());

		controller.pause().resume();
		// A long press asks to delete and is consumed, so the row's click does not follow it.
		row = list.getAdapter().getView(0, null, list);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0));
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除常用地址", shadowOf(delete).getTitle().toString());
		// The negative button dismisses the question and leaves the address stored for the next
		// step.
		delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// A plain click chooses the address: the screen finishes and the stored row becomes the
		// default.
		SearchTest.clickRow(list, 0);
		assertTrue(addresses.isFinishing());
		assertEquals("1", stored().get(0).getIsDefault());

		// The long press is repeated on the row view built earlier, and this time it is confirmed.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One more looper pass lets the deletion and its toast finish before the checks.
		await(() -> true);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored().size());
	}

	@Test
	public void theReceiptFormKeepsTheRegionOfTheStoredAddress() throws Exception {
		// A default Beijing address is written directly to the database so the receipt form has
		// one to offer.
		SqliteAddressObject home = new SqliteAddressObject();
		home.setReceiverName("王小明");
		home.setPhoneNumber("13812345678");
		home.setPostCode("100020");
		home.setProvince("北京市");
		home.setProvinceId("110000");
		home.setCity("北京市");
		home.setCityId("110100");
		home.setCountry("朝阳区");
		home.setCountryId("110105");
		home.setDetailAddress("建国路1号");
		home.setIsDefault("1");
		new SqliteAddress(RuntimeEnvironment.getApplication()).insertAddressData(home);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReimbursementActivity.class);
		intent.putExtra("emsPrice", "0");
		intent.putExtra("emsCode", "0");
		ReimbursementActivity mail = open(intent);
		LinearLayout options = (LinearLayout) mail.findViewById(R.id.ll_reimbursement_add);
		// The wait ends when the options row holds three children; tapping the first fills the
		// form from the stored address, as the county label shows.
		await(() -> options.getChildCount() == 3);
		options.getChildAt(0).performClick();
		assertEquals("朝阳区", OrderTest.text(mail, R.id.tv_country));

		// Choosing county 0 gives 东城区 under the stored province and city, so the county list
		// follows the stored region without a new pick.
		pickRegion(mail, R.id.country, 0);
		assertEquals("东城区", OrderTest.text(mail, R.id.tv_country));
		assertTrue(((CheckBox) mail.findViewById(R.id.reimbursement_check)).isChecked());
		mail.findViewById(R.id.btn_right).performClick();
		assertTrue(mail.isFinishing());
		// Submitting keeps the stored province id, writes the new county id back and returns the
		// chosen mail option as the result.
		assertEquals("110000", stored().get(0).getProvinceId());
		assertEquals("110101", stored().get(0).getCountryId());
		assertEquals("平邮(5元)", shadowOf(mail).getResultIntent().getStringExtra("reimbusementData"));
		// The latest toast is not the request to pick a province and city first, so the stored
		// region counted as chosen.
		assertFalse("请先选择省份和城市".equals(ShadowToast.getTextOfLatestToast()));
	}
}
