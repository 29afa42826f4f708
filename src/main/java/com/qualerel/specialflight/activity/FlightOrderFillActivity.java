/*
 * Drives the flight booking form. The launching intent supplies the chosen flight, cabin, optional
 * refund rules and a guid. The screen gathers the booker's name and phone, the passengers, an
 * insurance plan and a delivery option through child screens started with request codes 221 to
 * 224. Passenger changes keep contactList, contactViewList and the rows in ll_list_contact aligned
 * by index, while man and child count adults and children and getTotalPrice recomputes total_price
 * from those counts. On the next button the input is validated, getOrderObject and getReqBody
 * build the local order record and the submit request, and submitOrder sends it. Replies arrive in
 * setData or setErrData, keyed by strParameter entries, and lead to saving the order in SQLite, a
 * price update, a cancellation or navigation.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.database.NewSqliteMyFlightOrder;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.specialflight.object.InsureObject;
import com.qualerel.specialflight.object.NewSqliteMyFlightOrderObject;
import com.qualerel.specialflight.object.OrderPassengerListObject;
import com.qualerel.specialflight.object.RefundRuleInfoObject;
import com.qualerel.specialflight.object.SqlitePassengerObject;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.flight.CabinListItemObject;
import com.qualerel.verybase.entity.flight.FlightListItemObject;
import com.qualerel.verybase.entity.flight.PassengerObject;
import com.qualerel.verybase.entity.reqbody.CancelFlightOrderReqBody;
import com.qualerel.verybase.entity.reqbody.FlightSubmitOrderReqBody;
import com.qualerel.verybase.entity.reqbody.GetFlightInsuranceListReqBody;
import com.qualerel.verybase.entity.reqbody.UpdateCustomerPriceReqBody;
import com.qualerel.verybase.entity.resbody.CancelFlightOrderResBody;
import com.qualerel.verybase.entity.resbody.FlightSubmitOrderResBody;
import com.qualerel.verybase.entity.resbody.GetFlightInsuranceListResBody;
import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;
import com.qualerel.verybase.entity.resbody.GetOrderDetailResBody;
import com.qualerel.verybase.entity.resbody.UpdateCustomerPriceResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 机票下单界面
 */
@SuppressLint("ParserError")
public class FlightOrderFillActivity extends MyBaseActivity implements View.OnClickListener {
	private Button btn_link_contract, btn_order_fill_add;
	private EditText order_fill_et_name, order_fill_et_phone;
	private Button btn_order_fill_next;
	private LinearLayout ll_list_contact;
	private ImageView img_order_fill_hint;
	private TextView btn_order_fill_hint;
	// 机票信息
	private FlightListItemObject flightObj;
	/**
	 * Supplies the adult and child ticket prices and the room code sent with the order.
	 */
	private CabinListItemObject cabinObject;
	/**
	 * Refund and change rules copied into the local order record; may be null.
	 */
	private GetFlightRuleResBody ruleObject;
	/**
	 * Local order record built at submit time. It later receives the server order id, is persisted
	 * by saveOrder and is passed to the detail screen.
	 */
	private GetOrderDetailResBody orderObj;
	/**
	 * Taken from the launching intent and forwarded unchanged in the submit request.
	 */
	private String guid;
	// 保险信息
	private RelativeLayout flight_insure, flight_reimbursement;
	private TextView order_fill_tv_sale, order_fill_tv_sell;// 销售价，配送费
	// 常用旅客
	private ArrayList<SqlitePassengerObject> contactList = new ArrayList<SqlitePassengerObject>();
	private ArrayList<RelativeLayout> contactViewList = new ArrayList<RelativeLayout>();
	// 报销信息
	private String reimbusementResult, emsCode;
	/**
	 * Delivery fee as text. It starts at "0" so getTotalPrice can parse it before any delivery
	 * option is chosen, and is replaced by the value returned from the delivery screen.
	 */
	private String emsPrice = "0";
	// 总价
	private TextView order_fill_price;
	/**
	 * Per-person ticket prices without taxes, parsed from cabinObject in initUIPrice.
	 */
	private int price_man, price_child;// 成人、儿童价格
	/**
	 * Per-person ticket price plus airport and fuel taxes; getTotalPrice multiplies these by man
	 * and child.
	 */
	private int total_price_man, total_price_child;// 成人、儿童每人总价
	/**
	 * tips_price is emsPrice parsed as an int. total_price holds the last value computed by
	 * getTotalPrice and is what both the order record and the request send.
	 */
	private int total_price, tips_price;// 总价格，配送费
	/**
	 * Recounted from contactList in addContactView and adjusted by one on single adds and deletes;
	 * they drive the passenger-count checks and the price formula.
	 */
	private int man = 0, child = 0;// 成人，儿童数量计数
	/**
	 * Insurance plans from the server, appended on each successful insurance reply; empty until
	 * the first reply arrives.
	 */
	private ArrayList<InsureObject> interList = new ArrayList<InsureObject>();
	private SharedPreferences order_shared;// 保存订单信息
	private FlightSubmitOrderReqBody reqBody;
	private SqlitePassengerObject object;
	/**
	 * Position in interList of the chosen plan. It starts at 0, matching the plan shown by
	 * default, and is set from the insurance screen's result.
	 */
	private int index = 0;// 保险标志
	/**
	 * Credential type ids used to map a passenger's card type to its display label.
	 */
	private ArrayList<String> cId = new ArrayList<String>();//证件的类型id
	/**
	 * Price of the first plan with any decimal part cut off, shown when the plans first load.
	 */
	private String insure_price;

	/**
	 * Sets up the title bar, starts fetching insurance plans, wires the views and reads the
	 * booking data, then computes per-person prices.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_order_fill);

		TitleHomeLayout titleLayout = new TitleHomeLayout(this);
		titleLayout.btn_right.setVisibility(View.VISIBLE);
		titleLayout.btn_back.setText(R.string.back);
		titleLayout.setTitle(R.string.flight_order_fill);
		// 拉取保险数据
		getInsureData();
		// init must precede initUIPrice, which reads the flightObj and cabinObject that init loads
		// from the intent.
		init();
		// 价格详情
		initUIPrice();
	}

	// 初始化
	private void init() {
		// Registers this activity as click listener, reads the booking objects from the launching
		// intent and prefills the booker fields from saved preferences.
		btn_link_contract = (Button) findViewById(R.id.btn_order_fill_contract);//联系人
		btn_order_fill_add = (Button) findViewById(R.id.btn_order_fill_add);//乘机人Button
		btn_order_fill_next = (Button) findViewById(R.id.btn_order_fill_next);//下一步Button
		btn_link_contract.setOnClickListener(this);
		btn_order_fill_add.setOnClickListener(this);
		btn_order_fill_next.setOnClickListener(this);

		order_fill_et_name = (EditText) findViewById(R.id.order_fill_et_name);//联系人姓名
		order_fill_et_phone = (EditText) findViewById(R.id.order_fill_et_phone);//联系人电话号码

		flight_insure = (RelativeLayout) findViewById(R.id.flight_insure);//保险布局
		flight_reimbursement = (RelativeLayout) findViewById(R.id.flight_reimbursement);//配送布局

		order_fill_tv_sale = (TextView) findViewById(R.id.order_fill_tv_sale);//保险价格
		order_fill_tv_sell = (TextView) findViewById(R.id.order_fill_tv_sell);//配送价格

		flight_insure.setOnClickListener(this);
		flight_reimbursement.setOnClickListener(this);

		btn_order_fill_hint = (TextView) findViewById(R.id.btn_order_fill_hint);
		ll_list_contact = (LinearLayout) findViewById(R.id.ll_list_contact);
		img_order_fill_hint = (ImageView) findViewById(R.id.img_order_fill_hint);

		order_fill_price = (TextView) findViewById(R.id.order_fill_price);//总订单合计

		// 获取机票信息
		Intent intent = getIntent();
		// The starting intent must carry extras, since getExtras() is dereferenced directly.
		// ruleObject may be absent; getOrderObject checks it for null.
		flightObj = (FlightListItemObject) intent.getExtras().getSerializable("FlightObject");
		cabinObject = (CabinListItemObject) intent.getExtras().getSerializable("CabinObject");
		ruleObject = (GetFlightRuleResBody) intent.getExtras().getSerializable("RuleObject");
		guid = intent.getExtras().getString("guid");
		// 获取联系人信息
		order_shared = this.getSharedPreferences("OrderInfo", Context.MODE_PRIVATE);
		String orderName = order_shared.getString("orderName", "");
		String orderPhone = order_shared.getString("orderPhone", "");
		order_fill_et_name.setText(orderName);
		order_fill_et_phone.setText(orderPhone);

		// 默认配送方式
		emsCode = "0";
	}

	// 初始化价格步骤
	private void initUIPrice() {
		// 获取原始价格
		int fei_man = Integer.parseInt(flightObj.getAirPortTax())
				+ Integer.parseInt(flightObj.getAirOilTax());
		// All tax and price strings must be plain integers, since Integer.parseInt throws on text
		// such as "50.5". Example: ticket 800, airport tax 50 and fuel tax 120 give
		// total_price_man 970.
		price_man = Integer.parseInt(cabinObject.getClientTicketPrice());
		total_price_man = price_man + fei_man;
		// Same sum for a child using the child tax and price fields, e.g. 400 + 0 + 60 = 460.
		int fei_child = Integer.parseInt(flightObj.getAirPortTaxChild())
				+ Integer.parseInt(flightObj.getChildAirOilTax());
		price_child = Integer.parseInt(cabinObject.getClientChildPrice());
		total_price_child = price_child + fei_child;

		// No passengers are selected yet, so the total shows zero until getTotalPrice runs.
		order_fill_price.setText("订单总价：¥ 0 ");
	}

	/**
	 * Routes clicks by comparing the view with the stored widgets. Each child screen reports back
	 * through onActivityResult with the request code given here.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_order_fill_add) {
			Intent intent = new Intent(this, SelectPassengerActivity.class);
			// The current list goes to the selection screen, which can return a full replacement
			// under result code 21.
			intent.putExtra("contactList", contactList);
			startActivityForResult(intent, 221);
		} else if (v == btn_link_contract) {
			// Records an analytics event before opening the system contact picker.
			MobclickAgent.onEvent(this, "605");
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);// 选择所有联系人
			startActivityForResult(intent, 222);
		} else if (v == flight_insure) {
			// 选择保险
			if (interList.size() == 0) {
				// Plans are not loaded yet, so another fetch is started instead of opening the
				// insurance screen.
				Utilities.showToast("正在获取保险信息,请稍等", FlightOrderFillActivity.this);
				getInsureData();
			} else {
				// 进入保险界面弹出
				Intent intent = new Intent(this, InsureActivity.class);
				// The current index goes along so the insurance screen can start from the plan
				// already chosen.
				Bundle bundle = new Bundle();
				bundle.putSerializable("Insure_interList", interList);
				bundle.putInt("Insure_index", index);
				intent.putExtras(bundle);
				startActivityForResult(intent, 223);
			}
		} else if (v == flight_reimbursement) {
			// 选择可报销方式
			Intent intent = new Intent(this, ReimbursementActivity.class);
			// The current fee and delivery code go to the delivery screen, which returns new
			// values under request code 224.
			intent.putExtra("emsPrice", emsPrice);
			intent.putExtra("emsCode", emsCode);
			startActivityForResult(intent, 224);
		} else if (v == btn_order_fill_next) {
			// Checks run in order and stop at the first failure: name, phone, phone format, loaded
			// plans, 1 to 9 passengers, at least one adult, then at most two children per adult.
			// Example: man 1 and child 3 fail the last check since 1 * 2 < 3, while man 2 and
			// child 3 pass.
			MobclickAgent.onEvent(this, "610");
			// 下一步:提交订单
			if ("".equals(order_fill_et_name.getText().toString())) {
				Utilities.showToast("请填写预订人姓名", this);
			} else if ("".equals(order_fill_et_phone.getText().toString())) {
				Utilities.showToast("请填写预订人手机号码", this);
			} else if (!isPhoneNumber(order_fill_et_phone.getText().toString()))
			{
				Utilities.showToast("请输入正确的联系人手机号码！", getApplicationContext());	
			}
			else if (interList.size() == 0) {
				// The submit body needs interList.get(index), so the order is refused and the
				// plans are fetched again.
				Utilities.showToast("保险信息错误", this);
				// 保险错误需要重新获取
				getInsureData();
			} else if (man + child == 0) {
				Utilities.showToast("请添加乘机人", this);
			} else if (man + child > 9) {
				Utilities.showToast("一张订单乘机人数不能大于9", this);
			} else if (man == 0) {
				Utilities.showToast("友情提醒您，儿童乘坐飞机需成人全程陪同", this);
			} else if (man * 2 < child) {
				Utilities.showToast("一个大人最多携带两名儿童", this);
			} else {
				// Must run before getReqBody and submitOrder, because setData writes the returned
				// order id into orderObj, so the record has to exist before the reply arrives.
				getOrderObject();
				String orderName = order_fill_et_name.getText().toString();
				String orderPhone = order_fill_et_phone.getText().toString();

				// 保存联系人信息
				order_shared = this.getSharedPreferences("OrderInfo",
						Context.MODE_PRIVATE);
				// commit writes synchronously, so the booker is stored before the request is sent.
				SharedPreferences.Editor editor = order_shared.edit();
				editor.putString("orderName", orderName);
				editor.putString("orderPhone", orderPhone);
				editor.commit();

				// 获取请求体
				getReqBody();
				// 下单
				submitOrder();
			}
		}
	}

	// 生成OrderObject
	private void getOrderObject() {
		// Builds the order record shown on the detail screen and stored by saveOrder, using
		// total_price from the latest getTotalPrice call and the booker fields as typed.
		orderObj = new GetOrderDetailResBody();
		// Without a rule object the record gets a null refund rule.
		RefundRuleInfoObject refundRuleInfo = null;
		if (ruleObject != null) {
			refundRuleInfo = new RefundRuleInfoObject();
			refundRuleInfo.setTicketRefund(ruleObject.getTicketRefund());
			refundRuleInfo.setTicketChangeDate(ruleObject.getTicketChangeDate());
			refundRuleInfo.setTicketUpgrades(ruleObject.getTicketUpgrades());
			refundRuleInfo.setTicketTransfer(ruleObject.getTicketTransfer());
		}
		orderObj.setRefundRuleInfo(refundRuleInfo);
		SimpleDateFormat sdfDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		orderObj.setOrderStatusDesc("待支付");
		// Creation time is the device clock formatted as year-month-day with a 24-hour time.
		orderObj.setCreateDate(sdfDate.format(Calendar.getInstance().getTime()));
		orderObj.setOriginAirportCode(flightObj.getOriginAirportCode());//始发地
		orderObj.setArriveAirportCode(flightObj.getArriveAirportCode());//目的地
		orderObj.setFlyOffDate(flightObj.getFlyOffDate());
		orderObj.setFlyOffTime(flightObj.getFlyOffTime());
		orderObj.setArriveTime(flightObj.getArrivalTime());
		orderObj.setFlightNo(flightObj.getFlightNo());
		orderObj.setAirCompanyName(flightObj.getAirCompanyName());
		orderObj.setClientTotalPrice(total_price + "");
		orderObj.setClientAdultPrice(price_man + "");
		orderObj.setClientChildPrice(price_child + "");//成人、儿童价格
		orderObj.setAptAdult(flightObj.getAirPortTax());
		orderObj.setAptChild(flightObj.getAirPortTaxChild());
		orderObj.setAotAdult(flightObj.getAirOilTax());
		orderObj.setAotChild(flightObj.getChildAirOilTax());
		orderObj.setLinkMan(order_fill_et_name.getText().toString());
		orderObj.setLinkPhone(order_fill_et_phone.getText().toString());
		orderObj.setPostFee(tips_price + "");
		// A new order is marked payable and not cancelable.
		orderObj.setIfCanPay("1");
		orderObj.setIfCanCancel("0");
		ArrayList<OrderPassengerListObject> passengerList = new ArrayList<OrderPassengerListObject>();
		for (int i = 0; i < contactList.size(); i++) {
			OrderPassengerListObject pObj = new OrderPassengerListObject();
			pObj.setPassengerName(contactList.get(i).getName());
			pObj.setCertNo(contactList.get(i).getCardnumber());
			// Every passenger carries the price of the same selected plan; onClick has already
			// ensured interList is non-empty.
			pObj.setInsurancePrice(interList.get(index).getSuggestedPrice());
			
			// For type "2" the certificate field holds the birthday instead of the card number;
			// any other type keeps the card number set above.
			String contactType = contactList.get(i).getType();
			
			if ("1".equals(contactType)) {// 成人
				pObj.setCertNo(contactList.get(i).getCardnumber());
			} else if ("2".equals(contactType)) {// 儿童
				pObj.setCertNo(contactList.get(i).getBirthday());
			}
			pObj.setPassengerType(contactType);
			
			passengerList.add(pObj);
		}
		orderObj.setOrderPassengerList(passengerList);
		// 保存配送信息
		if (tips_price != 0) {
			SharedPreferences shared = getSharedPreferences("reimbusementData", MODE_PRIVATE);
			String sp_province = shared.getString("sp_province", "");//地址
			String sp_city = shared.getString("sp_city", "");
			String sp_country = shared.getString("sp_country", "");
			String sp_address = shared.getString("sp_address", "");
			String sp_email = shared.getString("sp_email", "");
			String sp_name = shared.getString("sp_name", "");
			String sp_phone = shared.getString("sp_phone", "");
			orderObj.setPostProvince(sp_province);
			orderObj.setPostCity(sp_city);
			orderObj.setPostCounty(sp_country);
			orderObj.setPostAddress(sp_address);
			orderObj.setPostName(sp_name);
			orderObj.setPostPhone(sp_phone);
			orderObj.setPostCode(sp_email);
			orderObj.setPostFee(tips_price + "");
		}
	}

	// 获取下单请求体
	private void getReqBody() {
		// Builds the submit request from the flight, cabin, booker fields, current total and
		// passengers. The fields mirror those in getOrderObject, so the record and the request
		// agree.
		reqBody = new FlightSubmitOrderReqBody();
		reqBody.setFlightNo(flightObj.getFlightNo());//航班号
		reqBody.setRoomCode(cabinObject.getRealRoomCode());//舱位Code
		reqBody.setClientTicketPrice(cabinObject.getClientTicketPrice());
		reqBody.setClientChildPrice(cabinObject.getClientChildPrice());
		reqBody.setClientTotalPrice(total_price + "");//订单总价
		reqBody.setLinkMan(order_fill_et_name.getText().toString());//预订人
		reqBody.setLinkPhone(order_fill_et_phone.getText().toString());
		reqBody.setPostType(emsCode);
		reqBody.setGuid(guid);// guid
		reqBody.setRefId(SystemConfig.REFID);
		ArrayList<PassengerObject> passengerList = new ArrayList<PassengerObject>();//乘客信息
		for (int i = 0; i < contactList.size(); i++) {
			PassengerObject pObj = new PassengerObject();
			pObj.setPassengerName(contactList.get(i).getName());//乘机人名字
			String contactType = contactList.get(i).getType();
			// An adult sends its type "1" as certificate type together with its card number. A
			// child sends certificate type "9" and its birthday. Other types leave both fields
			// unset.
			if ("1".equals(contactType)) {// 成人
				pObj.setCertType(contactType);
				pObj.setCertNo(contactList.get(i).getCardnumber());
			} else if ("2".equals(contactType)) {// 儿童
				pObj.setCertType("9");
				pObj.setCertNo(contactList.get(i).getBirthday());
			}
			pObj.setPassengerType(contactType);
			pObj.setPassengerBrith(contactList.get(i).getBirthday());//生日
			pObj.setGender("1");
			// Each passenger takes one unit of the selected plan at its suggested price.
			pObj.setInsuranceCode(interList.get(index).getInsuranceCode());//保险
			pObj.setInsuranceNum("1");
			pObj.setInsuranceUintPrice(interList.get(index).getSuggestedPrice());
			passengerList.add(pObj);
		}
		// The count is taken from the built list, so it always equals contactList.size().
		reqBody.setPassengerNum(passengerList.size() + "");
		reqBody.setPassengerList(passengerList);
		// 配送信息
		if (tips_price != 0) {
			SharedPreferences shared = getSharedPreferences("reimbusementData", MODE_PRIVATE);
			String sp_province = shared.getString("sp_province", "");//省
			String sp_city = shared.getString("sp_city", "");
			String sp_country = shared.getString("sp_country", "");
			String sp_address = shared.getString("sp_address", "");
			String sp_email = shared.getString("sp_email", "");
			String sp_name = shared.getString("sp_name", "");
			String sp_phone = shared.getString("sp_phone", "");
			reqBody.setPostProvince(sp_province);
			reqBody.setPostCity(sp_city);
			reqBody.setPostCounty(sp_country);
			reqBody.setPostAddress(sp_address);
			reqBody.setPostName(sp_name);
			reqBody.setPostPhone(sp_phone);
			reqBody.setPostCode(sp_email);
			reqBody.setPostFee(tips_price + "");
		}
	}

	// 提交订单
	private void submitOrder() {
		// The anonymous TypeToken subclass keeps the generic response type at runtime for Gson.
		// setData recognizes the reply by strParameter[12][0].
		Type clazz = new TypeToken<ResponseTObject<FlightSubmitOrderResBody>>() {}.getType();
		this.getData(SystemConfig.strParameter[12], reqBody, clazz);
	}

	/**
	 * Results with no data intent are ignored, so backing out of a child screen changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 221:
				switch (resultCode) {
				// Result 21 replaces the whole list, so views and counts are rebuilt from scratch
				// before the total is refreshed.
				case 21:
					// 添加乘机人后返回的页面
					@SuppressWarnings("unchecked")
					ArrayList<SqlitePassengerObject> list = (ArrayList<SqlitePassengerObject>) data
							.getExtras().getSerializable("contactList");
					contactList = list;
					// 生成联系人布局
					addContactView();
					// 刷新总价
					getTotalPrice();
					break;
				// Results 22 and 23 both return a single passenger, which is appended to the
				// existing list.
				case 22:
				case 23:
					object = (SqlitePassengerObject) data.getExtras().getSerializable("AddPassengerData");
					addPassengerContactView(object);
					getTotalPrice();
					break;
				}
				break;
			case 222:
				// 获取联系人名字和手机号
				Uri contactData = data.getData();
				// managedQuery ties the cursor's lifecycle to the activity, so it is not closed
				// here.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				if (cursor.moveToFirst()) {

					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//姓名
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					String hasPhone = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String phoneNumber = null;

					order_fill_et_name.setText(name);

					// HAS_PHONE_NUMBER comes back as "1" when the contact has a number. It is
					// turned into "true" or "false" text for Boolean.parseBoolean below.
					if (hasPhone.equalsIgnoreCase("1")) {
						hasPhone = "true";
					} else {
						hasPhone = "false";
					}

					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { contactId }, null);
						// Each row overwrites phoneNumber, so the contact's last number is the one
						// used.
						while (phones.moveToNext()) {
							phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();

						// 去掉号码中的空白，并处理号码前面的+86
						if (phoneNumber!= null && phoneNumber.startsWith("+86"))
						{
							// Only numbers starting with "+86" are cleaned. "+86 138 1234 5678"
							// loses its spaces to become "+8613812345678", then its first three
							// characters to become "13812345678". Other numbers are kept as
							// returned.
							phoneNumber = phoneNumber.replaceAll("\\s*", "");
							phoneNumber = phoneNumber.substring(3, phoneNumber.length());
						}
					
						order_fill_et_phone.setText(phoneNumber);
					} else {
						// phoneNumber is still null here, so the phone field is cleared.
						order_fill_et_phone.setText(phoneNumber);
					}

				}
				break;
			case 223: {
				// The index comes from the insurance screen, which received this same list.
				index = data.getExtras().getInt("index");
				String suggestPrice = interList.get(index).getSuggestedPrice();
				String insuranceCoverage = interList.get(index).getInsuranceCoverage();
				String resultPrice;
				// The decimal part is cut, not rounded: "20.90" shows as "20".
				if (suggestPrice.contains("."))
					resultPrice = suggestPrice.substring(0,
							suggestPrice.indexOf("."));
				else
					resultPrice = suggestPrice;
				order_fill_tv_sale.setText(resultPrice + "元/份(保额" + insuranceCoverage + "万)");
				// 刷新总价
				getTotalPrice();
				break;
			}
			case 224:
				// emsPrice must be integer text, because getTotalPrice passes it to
				// Integer.parseInt.
				emsPrice = data.getExtras().getString("emsPrice");//邮寄费
				reimbusementResult = data.getExtras().getString("reimbusementData");//详细地址
				emsCode = data.getExtras().getString("emsCode");//邮寄方式
				order_fill_tv_sell.setText(reimbusementResult);
				// 刷新总价
				getTotalPrice();
				break;
			}
		}
	}

	// 生成总的联系人布局
	private void addContactView() {
		// Rebuilds every row from contactList. The hint is hidden when the list has entries, old
		// rows and counts are cleared, and man and child are recounted while rows are added.
		if (contactList.size() != 0) {
			btn_order_fill_hint.setVisibility(View.GONE);
			img_order_fill_hint.setVisibility(View.GONE);
		}
		ll_list_contact.removeAllViews();
		contactViewList.clear();
		man = 0;
		child = 0;
		for (int i = 0; i < contactList.size(); i++) {
			RelativeLayout ll = (RelativeLayout) layoutInflater.inflate(
					R.layout.flight_orderfill_passenger_item, null);
			TextView tv_name = (TextView) ll.findViewById(R.id.tv_add_name);
			Button img_delete = (Button) ll.findViewById(R.id.img_add_delete);

			String userName = contactList.get(i).getName();
			String contactType = contactList.get(i).getType();

			// The passenger object is captured rather than the loop index, because positions shift
			// after deletions; the handler finds its current position with indexOf.
			final SqlitePassengerObject obj = contactList.get(i);
			if ("1".equals(contactType)) {// 成人
				man++;
				if (contactList.get(i).getCardnumber() != null && contactList.get(i).getCardtype() != null) {
					String number = contactList.get(i).getCardnumber(); //证件编号
					String cardType = contactList.get(i).getCardtype();//证件类型
					String cardTypeText = "";
					// The two resource arrays are parallel: the label for a card type id sits at
					// the same position as the id. Example: if the id is the third entry of the id
					// array, the third entry of the label array is shown.
					String[] cIds = getResources().getStringArray(R.array.contactCredentialTypeId); //证件类型id
					String[] cItems = getResources().getStringArray(R.array.contactCredentialType); //证件类型
					for(int m=0; m<cIds.length; m++)
					{
						cId.add(cIds[m]);							
					}
					// indexOf returns the first match, whose position equals that id's position in
					// cIds and therefore in cItems. An unknown card type leaves the label empty,
					// giving text like name//number.
					if(cId.contains(cardType))
					{
						int index = cId.indexOf(cardType);
						cardTypeText = cItems[index];
					}
					
					tv_name.setText(userName + "/" + cardTypeText + "/" + number);
				} else {
					tv_name.setText(userName);
				}
			} else if ("2".equals(contactType)) {// 儿童
				child++;
				tv_name.setText(userName + "/出生日期/"
						+ contactList.get(i).getBirthday());
			}

			// The row goes into the layout and contactViewList at the position it has in
			// contactList, keeping all three aligned.
			ll_list_contact.addView(ll);// 添加联系人
			contactViewList.add(ll);

			img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(FlightOrderFillActivity.this)
							.setTitle("删除乘机人")
							.setMessage("你确定要删除该条乘机人信息？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Removes the same position from contactList,
											// contactViewList and the layout and adjusts the
											// matching count. It then resets the total text when
											// nothing is left, or recomputes the total otherwise.
											if (contactList.indexOf(obj) >= 0)// 找到该联系人
											{
												int index = contactList.indexOf(obj);
												String contactType = contactList.get(index).getType();
												if ("1".equals(contactType)) {
													man--;
												} else if ("2".equals(contactType)) {
													child--;
												}
												contactList.remove(index);
												contactViewList.remove(index);
												ll_list_contact.removeViewAt(index);
												if (contactList.size() == 0) {
													btn_order_fill_hint.setVisibility(View.VISIBLE);
													img_order_fill_hint.setVisibility(View.VISIBLE);
													order_fill_price.setText("订单总价：¥ 0 ");
												} else {
													// 重新刷新总价
													getTotalPrice();
												}
											}
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
				}
			});
		}
	}

	// 添加乘机人布局
	private void addPassengerContactView(final SqlitePassengerObject object) {
		// Appends one passenger. The row and count are added first, then the object joins
		// contactList, so its position matches its row.
		if (object != null) {
			btn_order_fill_hint.setVisibility(View.GONE);
			img_order_fill_hint.setVisibility(View.GONE);
		}

		RelativeLayout ll = (RelativeLayout) layoutInflater.inflate(
				R.layout.flight_orderfill_passenger_item, null);
		TextView tv_name = (TextView) ll.findViewById(R.id.tv_add_name);
		Button img_delete = (Button) ll.findViewById(R.id.img_add_delete);

		String userName = object.getName();
		String contactType = object.getType();
		
		if ("1".equals(contactType)) {// 成人
			man++;
			if (object.getCardnumber() != null && object.getCardtype() != null)
			{
				String number = object.getCardnumber(); //证件编号
				String cardType = object.getCardtype();//证件类型
				String cardTypeText = "";
				String[] cIds = getResources().getStringArray(R.array.contactCredentialTypeId); //证件类型id
				String[] cItems = getResources().getStringArray(R.array.contactCredentialType); //证件类型
				for(int m=0; m<cIds.length; m++)
				{
					cId.add(cIds[m]);							
				}
				if(cId.contains(cardType))
				{
					int index = cId.indexOf(cardType);
					cardTypeText = cItems[index];
				}
				
				tv_name.setText(userName + "/" + cardTypeText + "/" + number);
			}
			else
			{
				tv_name.setText(userName);
			}
				
		} else if ("2".equals(contactType)) {// 儿童
			child++;
			tv_name.setText(userName + "/出生日期/" + object.getBirthday());
		}

		ll_list_contact.addView(ll);
		contactViewList.add(ll);

		// Added after the row, so contactList, contactViewList and the layout share the same last
		// index.
		contactList.add(object);

		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FlightOrderFillActivity.this)
						.setTitle("删除乘机人")
						.setMessage("你确定删除该条乘机人信息？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The count is adjusted from the captured object's type.
										// Its current position is then found with indexOf and
										// removed from all three lists.
										String contactType = object.getType();
										if ("1".equals(contactType)) {
											man--;
										} else if ("2".equals(contactType)) {
											child--;
										}
										
										if (contactList.indexOf(object) >= 0)// 找到该联系人
										{
											int index = contactList.indexOf(object);
											contactList.remove(index);
											contactViewList.remove(index);
											ll_list_contact.removeViewAt(index);
											
											if (contactList.size() == 0) {
												btn_order_fill_hint.setVisibility(View.VISIBLE);
												img_order_fill_hint.setVisibility(View.VISIBLE);
												order_fill_price.setText("订单总价¥：0 元");
											} else {
												// 重新刷新总价
												getTotalPrice();
											}
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).show();
			}
		});
	}

	// 获取保险信息
	public void getInsureData() {
		// Requests the plan list with an empty request body; the reply is matched in setData
		// against strParameter[10][0].
		GetFlightInsuranceListReqBody getInsure = new GetFlightInsuranceListReqBody();
		Type clazz = new TypeToken<ResponseTObject<GetFlightInsuranceListResBody>>() {}.getType();
		this.getData(SystemConfig.strParameter[10], getInsure, clazz);
	}

	/**
	 * Dispatches each reply by comparing strParam with the first element of the strParameter entry
	 * used in the request: 10 for insurance, 12 for submit, 17 for cancel and 22 for the price
	 * update.
	 */
	@Override
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		if (strParam.equals(SystemConfig.strParameter[10][0])) {
			// 更新保险信息
			ResponseTObject<GetFlightInsuranceListResBody> de = (ResponseTObject<GetFlightInsuranceListResBody>) obj;
			ResponseTBaseObject<GetFlightInsuranceListResBody> ba = de.getResponse();
			GetFlightInsuranceListResBody update = ba.getBody();
			// Plans are appended, so each reply adds to those already held.
			for (InsureObject insure : update.getInsuranceList()) {
				interList.add(insure);
			}
			// The display defaults to the first plan, which matches index's initial value of 0. The
			// total is recomputed, as passengers may have been added before the plans came.
			if (interList.size() != 0) {
				String suggestPrice = interList.get(0).getSuggestedPrice();
				String insuranceCoverage = interList.get(0).getInsuranceCoverage();
				if (suggestPrice.contains("."))
					insure_price = suggestPrice.substring(0,
							suggestPrice.indexOf("."));
				else
					insure_price = suggestPrice;
				order_fill_tv_sale.setText(insure_price + "元/份(保额" + insuranceCoverage + "万)");
				getTotalPrice();
			}
		} else if (strParam.equals(SystemConfig.strParameter[12][0])) {
			// 处理下单信息
			ResponseTObject<FlightSubmitOrderResBody> de = (ResponseTObject<FlightSubmitOrderResBody>) obj;
			// A null reply leaves the screen as it is.
			if (de != null) {
				ResponseTBaseObject<FlightSubmitOrderResBody> ba = de.getResponse();
				FlightSubmitOrderResBody resBody = ba.getBody();
				// The server ids are stored before success is checked, so saveOrder records them
				// in every branch.
				orderObj.setOrderId(resBody.getOrderId());
				orderObj.setOrderSerialId(resBody.getOrderSerialId());
				if ("1".equals(resBody.getIsSuccess()))// 下单成功
				{
					// With isChange "1" new prices came back. The total is adjusted by the
					// per-head differences, the record is saved, and the user chooses between
					// paying the new price and cancelling.
					if ("1".equals(resBody.getIsChange()))// 已变换
					{
						String oldAdultPrice = resBody.getOldAdultPrice();
						final String newAdultPrice = resBody.getNewAdultPrice();
						String oldChildPrice = resBody.getOldChildPrice();
						final String newChildPrice = resBody.getNewChildPrice();
						final String orderId = resBody.getOrderId();
						// Prices are parsed as doubles and cut to int. Example: total 2470, man 2,
						// child 1, adult 800 to 850 and child 400 to 380 give 2470 + 2 * 50 + 1 *
						// (-20) = 2550.
						int totalPrice = (int) Double.parseDouble(orderObj.getClientTotalPrice());
						int old_price_man = (int) Double.parseDouble(oldAdultPrice);
						int new_price_man = (int) Double.parseDouble(newAdultPrice);
						int old_price_child = (int) Double.parseDouble(oldChildPrice);
						int new_price_child = (int) Double.parseDouble(newChildPrice);
						final int new_total_price = totalPrice
								+ man
								*
								(new_price_man - old_price_man)
								+ child
								* (new_price_child - old_price_child);
						orderObj.setClientTotalPrice(new_total_price + "");
						orderObj.setClientAdultPrice(new_price_man + "");
						orderObj.setClientChildPrice(newChildPrice);
						// The order is stored locally before the user picks either option.
						saveOrder();
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("价格变动");
						builder.setMessage("非常抱歉，由于航空公司政策调整，当前航班价格发生变动，请以最新价格为准\n原支付总价为："
								+ totalPrice
								+ "元\n现支付总价为："
								+ new_total_price
								+ "元\n请您核对后再选择");
						builder.setPositiveButton(
								"继续支付 ",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										updatePrice(orderId, newAdultPrice,
												newChildPrice,
												new_total_price + "");

									}
								});
						builder.setNegativeButton(
								"取消订单",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										cancelOrder(orderId);
									}
								});
						// The dialog is not cancelable, so it can only be left through one of its
						// two buttons.
						builder.setCancelable(false);
						builder.show();
					} else if ("2".equals(resBody.getIsChange()))// 未改变
					{
						// Prices are unchanged, so the order is stored and its detail page opens,
						// replacing this screen.
						saveOrder();
						Intent intent = new Intent(this, MyFlightOrderDetailActivity.class);
						// The launching extras are reused, so the detail screen also receives the
						// flight, cabin, rule and guid, plus the order record.
						Bundle bundle = this.getIntent().getExtras();
						bundle.putSerializable("flightOrderObject", orderObj);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				} else if ("2".equals(resBody.getIsSuccess())) {
					// 下单失败
					saveOrder();
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("占座失败");
					builder.setMessage("非常抱歉，目前舱位已售完或不可预订，请您重新查询后预订。");
					builder.setPositiveButton(
							"重新查询",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(
											FlightOrderFillActivity.this,
											FlightSearchActivity.class);
									// FLAG_ACTIVITY_CLEAR_TOP brings back an existing search
									// screen and removes the activities above it in the task.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
		} else if (strParam.equals(SystemConfig.strParameter[17][0])) {
			// 取消订单返回结果
			ResponseTObject<CancelFlightOrderResBody> de = (ResponseTObject<CancelFlightOrderResBody>) obj;
			// After a cancel reply the user goes to the order list; setErrData does the same on
			// failure.
			if (de != null) {
				Intent intent = new Intent(this, MyFlightOrderActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} else if (strParam.equals(SystemConfig.strParameter[22][0])) {
			// 改变价格信息
			ResponseTObject<UpdateCustomerPriceResBody> de = (ResponseTObject<UpdateCustomerPriceResBody>) obj;
			// After a price update the detail page opens with orderObj, which already holds the
			// new prices; setErrData does the same on failure.
			if (de != null) {
				Intent intent = new Intent(this, MyFlightOrderDetailActivity.class);
				Bundle bundle = this.getIntent().getExtras();
				bundle.putSerializable("flightOrderObject", orderObj);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}
	}

	// 计算并显示订单总价
	private int getTotalPrice() {
		// The total is adult per-head * man + child per-head * child + plan price * (man + child)
		// + fee. Example: 970 * 2 + 460 * 1 + 20 * 3 + 10 = 2470. With no plans loaded, the
		// insurance term is 0.
		String insurance_price = "0";
		if (interList.size() != 0) {
			insurance_price = interList.get(index).getSuggestedPrice();
		}
	
		
		//去掉小数点
		String insurePrice;
		// The decimal part is cut, so "20.00" counts as 20.
		if (insurance_price.contains("."))
			insurePrice = insurance_price.substring(0,
					insurance_price.indexOf("."));
		else
			insurePrice = insurance_price;
		
		// tips_price is refreshed here from emsPrice, so the record and the request use the latest
		// fee.
		tips_price = Integer.parseInt(emsPrice);
		
		//订单总价=（成人票面价格+成人机建燃油）*成人人数+（儿童票面价格+儿童机建燃油）*儿童人数+保险费用*乘机人数+配送费用
		total_price =  	total_price_man * man + total_price_child * child
				        + (man+ child) * Integer.parseInt(insurePrice) + tips_price;
		
		order_fill_price.setText("订单总价：¥" + total_price);//计算总
		return total_price;
	}

	// 修改价格
	public void updatePrice(String orderId, String clientAdultPrice,
			String clientChildPrice, String clientTotalPrice) {
		// Sends the new per-person prices and total for the order; the reply is matched under
		// strParameter[22][0].
		UpdateCustomerPriceReqBody reqBody = new UpdateCustomerPriceReqBody();
		reqBody.setOrderId(orderId);
		reqBody.setClientAdultPrice(clientAdultPrice);
		reqBody.setClientChildPrice(clientChildPrice);
		reqBody.setClientTotalPrice(clientTotalPrice);
		Type clazz = new TypeToken<ResponseTObject<UpdateCustomerPriceResBody>>() {}.getType();
		this.getData(SystemConfig.strParameter[22], reqBody, clazz);
	}

	// 取消订单
	public void cancelOrder(String orderId) {
		CancelFlightOrderReqBody cancel = new CancelFlightOrderReqBody();
		cancel.setOrderId(orderId);
		// Sends a fixed cancel reason id of "4"; the reply is matched under strParameter[17][0].
		cancel.setCancelReasonId("4");
		Type clazz = new TypeToken<ResponseTObject<CancelFlightOrderResBody>>() {}.getType();
		this.getData(SystemConfig.strParameter[17], cancel, clazz);
	}

	/**
	 * Failed cancel and price-update calls navigate exactly as on success, so those two flows
	 * always leave this form. Other failures are only passed to the base class.
	 */
	@Override
	public void setErrData(ResponseHeaderObject header, String strParam) {
		super.setErrData(header, strParam);
		if (strParam.equals(SystemConfig.strParameter[17][0])) {
			Intent intent = new Intent(this, MyFlightOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (strParam.equals(SystemConfig.strParameter[22][0])) {
			Intent intent = new Intent(this, MyFlightOrderDetailActivity.class);
			Bundle bundle = this.getIntent().getExtras();
			bundle.putSerializable("flightOrderObject", orderObj);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	// 保存订单
	public void saveOrder() {
		// Writes a summary row of the order to the local database: airline, flight, departure date
		// and time joined by a space, order id, creation time, total and airports.
		NewSqliteMyFlightOrder sqlOrder = new NewSqliteMyFlightOrder(this);
		NewSqliteMyFlightOrderObject object = new NewSqliteMyFlightOrderObject();
		object.setAirCompanyName(flightObj.getAirCompanyName());//航空公司名
		object.setFlightNo(flightObj.getFlightNo());// 航班号
		object.setFlyOffTime(flightObj.getFlyOffDate() + " "
				+ flightObj.getFlyOffTime());// 起飞时间
		object.setOrderId(orderObj.getOrderId());// 订单号
		object.setOrderTime(orderObj.getCreateDate());// 下单时间
		object.setTotalPrice(orderObj.getClientTotalPrice());// 总价
		object.setOriginAirportCode(orderObj.getOriginAirportCode());//始发地
		object.setArriveAirportCode(orderObj.getArriveAirportCode());//目的地
		sqlOrder.insertOrderData(object);
		// The database helper is closed right after the single insert.
		sqlOrder.close();
	}
	
	
	/**
	 * 判断是否为手机号码
	 * 
	 * @param str 待检查的字符串
	 * @return true 是手机号码，false 不是手机号码
	 */
	public boolean isPhoneNumber(String str)
	{
		// Accepts exactly 11 digits that start with 1 followed by 3, 4, 5 or 8. For example,
		// "13812345678" passes, while "12812345678" and "1381234567" fail.
		Pattern p = Pattern.compile("^1(3|4|5|8)\\d{9}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

}
