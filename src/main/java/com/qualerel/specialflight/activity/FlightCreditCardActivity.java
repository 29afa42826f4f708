/*
 * Collects credit card and cardholder details for an existing flight order and pays it through a
 * chain of server requests. onCreate reads the order from the launching intent, requests the list
 * of card types and refills the holder fields saved at the last submission. Pressing submit checks
 * the form, then asks the server whether the order can still be paid and whether its price
 * changed. That answer may lead to a price-change dialog, a price update, a card number check and
 * finally an encrypted payment request. Each response is routed by comparing strParam with the
 * first entry of a SystemConfig.strParameter row, and the payment result picks the paying, success
 * or failure screen.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.dialog.CalendarForYXQReqData;
import com.qualerel.specialflight.dialog.CreditCardCalendarSelectDialog;
import com.qualerel.specialflight.dialog.YXQDialogListener;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.flight.CreditCardTypeObject;
import com.qualerel.verybase.entity.reqbody.CancelFlightOrderReqBody;
import com.qualerel.verybase.entity.reqbody.CheckCreditCardNoReqBody;
import com.qualerel.verybase.entity.reqbody.CreditCardPaymentReqBody;
import com.qualerel.verybase.entity.reqbody.GetCardTypeListReqBody;
import com.qualerel.verybase.entity.reqbody.UpdateCustomerPriceReqBody;
import com.qualerel.verybase.entity.reqbody.ValidatePaymentReqBody;
import com.qualerel.verybase.entity.resbody.CancelFlightOrderResBody;
import com.qualerel.verybase.entity.resbody.CheckCreditCardNoResBody;
import com.qualerel.verybase.entity.resbody.CreditCardPaymentResBody;
import com.qualerel.verybase.entity.resbody.GetCardTypeListResBody;
import com.qualerel.verybase.entity.resbody.GetOrderDetailResBody;
import com.qualerel.verybase.entity.resbody.UpdateCustomerPriceResBody;
import com.qualerel.verybase.entity.resbody.ValidatePaymentResBody;
import com.qualerel.verybase.util.Base64;
import com.qualerel.verybase.util.IDCardValidator;
import com.qualerel.verybase.util.MyAes;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡支付页面
 * 
 */
@SuppressLint("ParserError")
public class FlightCreditCardActivity extends MyBaseActivity implements
		View.OnClickListener {

	private Button btn_submit;
	private Button btn_back;
	private LinearLayout ll_creditcard;
	private TextView tv_creditcard;
	private LinearLayout ll_idcard;
	private TextView tv_idcard;
	private TextView tv_total_price;
	private TextView tv_yxq;
	private LinearLayout ll_date;
	private EditText et_creditcard_no;
	private EditText et_code;
	private EditText et_name;
	private EditText et_idcard_no;
	private EditText et_phone;
	/**
	 * Ids that line up by index with the labels of R.array.creditCardCredentialType; the id of the
	 * chosen label is what goes into credentialType.
	 */
	String[] creditCardCredentialTypeIds;
	/**
	 * Card names kept in the same order as creditCardTypes, so one dialog index picks both the
	 * shown name and the card code.
	 */
	ArrayList<String> creditcardTypeList = new ArrayList<String>();
	ArrayList<CreditCardTypeObject> creditCardTypes = new ArrayList<CreditCardTypeObject>();
	/**
	 * "0" or "" means no credential type is chosen, and submit refuses both; onCreate replaces
	 * this with the saved value, or "" when none was saved.
	 */
	String credentialType = "0";
	/**
	 * Stays "0" until a bank is picked in the card type dialog; submit is blocked while it is "0".
	 */
	String creditCardType = "0";
    String orderId;
    String  orderSerialId;
    String totalPrice;
	GetOrderDetailResBody orderObj;

	/**
	 * Preferences file "infoStatus" holds the name, phone, credential number and credential type
	 * written by the last getReqBody.
	 */
	private SharedPreferences infoShared;

	private CreditCardCalendarSelectDialog calendarDialog;

	/**
	 * Both stay empty until the expiry calendar calls setYxq.
	 */
	private String month = "";
	private String year = "";

	// 消息 1：组装并提交信用卡数据
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getReqBody();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_creditcard);
		// Loaded before any selection dialog can map a chosen index to a credential type id.
		creditCardCredentialTypeIds = getResources().getStringArray(
				R.array.creditCardCredentialTypeId);
		// Must run before initUI, which prints totalPrice read here.
		initFromBundle();
		initUI();
		// Asynchronous; the card name list is filled only when setData handles the response.
		getCardType();
		infoShared = getSharedPreferences("infoStatus", MODE_PRIVATE);
		et_name.setText(infoShared.getString("et_name", ""));
		et_phone.setText(infoShared.getString("et_phone", ""));
		et_idcard_no.setText(infoShared.getString("et_idcard_no", ""));
		// The saved id is a 1-based position in the label array, so "2" shows items[1].
		credentialType = infoShared.getString("credentialType", "");
		if (credentialType != null && !"".equals(credentialType)) {
			String[] items = getResources().getStringArray(
					R.array.creditCardCredentialType);
			tv_idcard.setText(items[Integer.parseInt(credentialType)-1]);
		}

	}

	private void initUI() {
		// The title layout supplies the back button wired here.
		TitleHomeLayout layout = new TitleHomeLayout(FlightCreditCardActivity.this);
		btn_back = layout.btn_back;
		btn_back.setOnClickListener(this);
		layout.setTitle(R.string.credit_card_title);
		tv_yxq=(TextView) findViewById(R.id.tv_yxq);
		tv_creditcard = (TextView) findViewById(R.id.tv_creditcard);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		ll_creditcard = (LinearLayout) findViewById(R.id.ll_creditcard);
		ll_creditcard.setOnClickListener(this);

		ll_idcard = (LinearLayout) findViewById(R.id.ll_idcard);
		ll_idcard.setOnClickListener(this);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		ll_date.setOnClickListener(this);

		et_creditcard_no = (EditText) findViewById(R.id.et_creditcard_no);
		et_code = (EditText) findViewById(R.id.et_code);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard_no = (EditText) findViewById(R.id.et_idcard_no);
		// A click on the number field sets its length limit from the chosen credential type.
		et_idcard_no.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_total_price.setText("支付金额："+ totalPrice + "元");

	}

	private void initFromBundle() {
		// Expects the extras orderId, orderSerialId and flightOrderObject; the amount shown is the
		// order's client total price.
		Bundle bundle = this.getIntent().getExtras();
		orderId = bundle.getString("orderId");
		orderSerialId = bundle.getString("orderSerialId");
		orderObj = (GetOrderDetailResBody) bundle
				.getSerializable("flightOrderObject");
		totalPrice = orderObj.getClientTotalPrice();
	}

	/**
	 * 获取信用卡类型
	 */
	public void getCardType() {
		GetCardTypeListReqBody reqBody = new GetCardTypeListReqBody();
		Type clazz = new TypeToken<ResponseTObject<GetCardTypeListResBody>>() {
		}.getType();
		// The same strParameter row is used later: its first entry identifies this response in
		// setData.
		this.getData(SystemConfig.strParameter[14], reqBody, clazz);
	}

	/**
	 * 验证信用卡号
	 */
	public void checkCardNo() {
		CheckCreditCardNoReqBody reqBody = new CheckCreditCardNoReqBody();
		// Sends the displayed card name from tv_creditcard, not the card code held in
		// creditCardType.
		reqBody.setCardType(tv_creditcard.getText().toString());
		reqBody.setCreditCardNo(et_creditcard_no.getText().toString());
		Type clazz = new TypeToken<ResponseTObject<CheckCreditCardNoResBody>>() {
		}.getType();
		// On success setDataMore calls getReqBody; on error setErrDataMore shows a format error
		// toast.
		this.getDataNoDialog(SystemConfig.strParameter[15], reqBody, clazz);
	}

	/**
	 * 提交信用卡，支付订单
	 */
	public void submitCreditCard(String encryptedContent) {
		// Only the encrypted string is sent; the result comes back under strParameter[16] in
		// setDataMore or setErrDataMore.
		CreditCardPaymentReqBody requestBody = new CreditCardPaymentReqBody();
		requestBody.setEncryptedContent(encryptedContent);
		Type clazz = new TypeToken<ResponseTObject<CreditCardPaymentResBody>>() {
		}.getType();
		this.getDataNoDialog(SystemConfig.strParameter[16], requestBody, clazz);

	}

	private void getValidatePayment() {
		// Asks for the order total as well ("1"); setDataMore decides the next step from isSuccess
		// and isChange in the reply.
		showMyProcess();
		ValidatePaymentReqBody validatePaymentBody=new ValidatePaymentReqBody();
		validatePaymentBody.setOrderId(orderId);
		validatePaymentBody.setNeedTotal("1");
		Type clazz = new TypeToken<ResponseTObject<ValidatePaymentResBody>>(){}.getType();
		this.getDataNoDialog(SystemConfig.strParameter[19], validatePaymentBody, clazz);
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder() {
		// Cancels with reason id "4"; both a success and an error reply send the user back to
		// MyFlightOrderActivity.
		CancelFlightOrderReqBody cancelReqBody = new CancelFlightOrderReqBody();
		cancelReqBody.setOrderId(orderId);
		cancelReqBody.setCancelReasonId("4");// 取消原因ID：4
		Type clazz = new TypeToken<ResponseTObject<CancelFlightOrderResBody>>() {
		}.getType();
		this.getData(SystemConfig.strParameter[17], cancelReqBody, clazz);
	}

	/**
	 * 配置提交信用卡数据
	 */
	public void getReqBody() {
		// Reads the fields again instead of reusing the values checked in onClick, so it also
		// works when called from a response or the handler.
		final String creditCardNo = et_creditcard_no.getText().toString();
		final String validateCode = et_code.getText().toString();
		// A one-digit month is zero-padded: month "7" gives year followed by "-07".
		final String expirationDate = year
				+ "-"
				+ ((month.length() == 1) ? "0" + month : month);
		final String credentialNo = et_idcard_no.getText().toString();
		final String cardholderName = et_name.getText().toString();
		final String cardPhone = et_phone.getText().toString();
		// A JSONException is only printed, so the object may be sent with fewer fields.
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
			json.put("creditCardType", creditCardType);
			json.put("creditCardNo", creditCardNo);
			json.put("cardholderName", cardholderName);
			json.put("expirationDate", expirationDate);
			json.put("validateCode", validateCode);
			json.put("cardPhone", cardPhone);
			json.put("credentialNo", credentialNo);
			json.put("credentialType", credentialType);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String encryptedContent = "";
		// The JSON text is encrypted with MyAes under a fixed key string and Base64 encoded; if
		// that throws, encryptedContent stays "" and is still submitted.
		try {
			byte[] encrypted = MyAes.encrypt(json.toString(),
					"AES_KEY_PLACEHOLDER");
			encryptedContent = new String(Base64.encode(encrypted));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Saves the holder fields so the next onCreate can refill them; commit writes
		// synchronously before the request goes out.
		infoShared = getSharedPreferences("infoStatus", MODE_PRIVATE);
		SharedPreferences.Editor edit = infoShared.edit();
		edit.putString("et_name", cardholderName);
		edit.putString("et_phone", cardPhone);
		edit.putString("et_idcard_no", credentialNo);
		edit.putString("credentialType", credentialType);
		edit.commit();
		submitCreditCard(encryptedContent);
		// Submit stays disabled while payment is pending; only a payment error in setErrDataMore
		// enables it again.
		btn_submit.setEnabled(false);
	}
	
	
	/**
	 * 当金额变动时，请求此接口来重新修改支付金额
	 * @param orderId
	 * @param clientAdultPrice
	 * @param clientChildPrice
	 * @param clientTotalPrice
	 */
	public void updatePrice(String orderId,String clientAdultPrice,String clientChildPrice,String clientTotalPrice) {
		// Writes the new prices from the validate reply to the order; both a success and an error
		// reply go on to checkCardNo.
		showMyProcess();
		UpdateCustomerPriceReqBody updateCustomerPriceReqBody=new UpdateCustomerPriceReqBody();
		updateCustomerPriceReqBody.setOrderId(orderId);
		updateCustomerPriceReqBody.setClientAdultPrice(clientAdultPrice);
		updateCustomerPriceReqBody.setClientChildPrice(clientChildPrice);
		updateCustomerPriceReqBody.setClientTotalPrice(clientTotalPrice);
		Type clazz = new TypeToken<ResponseTObject<UpdateCustomerPriceResBody>>(){}.getType();
		this.getDataNoDialog(SystemConfig.strParameter[22], updateCustomerPriceReqBody, clazz);
	}

	@Override
	public void setErrDataMore(ResponseHeaderObject resHeader, String strParam) {
		super.setErrDataMore(resHeader, strParam);
		// Card number rejected: a toast is shown and the process dialog is closed, so the user can
		// correct the number.
		if (strParam.equals(SystemConfig.strParameter[15][0])) {
			Utilities.showToast("信用卡号格式错误!", this);
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.cancel();
			}
		} else if (strParam.equals(SystemConfig.strParameter[16][0])) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.cancel();
			}
			  // Payment failed: the failure screen opens on top of this one, and submit is enabled
			  // again for a retry.
			  Intent intent=new Intent(this,FlightOrderFailActivity.class);
			  startActivity(intent);
			btn_submit.setEnabled(true);
		} else if (strParam.equals(SystemConfig.strParameter[22][0])) {
			checkCardNo();
		}
	}

	@Override
	public void setErrData(ResponseHeaderObject resHeader, String strParam) {
		super.setErrData(resHeader, strParam);
		// A failed cancel still clears back to the order list, the same as a successful one.
		if (strParam.equals(SystemConfig.strParameter[17][0])) {

			Intent intent = new Intent(this, MyFlightOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}

	}

	@Override
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		// Names are appended in the order of the received card types, keeping both lists
		// index-aligned.
		if (strParam.equals(SystemConfig.strParameter[14][0])) {
			ResponseTObject<GetCardTypeListResBody> response = (ResponseTObject<GetCardTypeListResBody>) obj;
			GetCardTypeListResBody resBody = response.getResBodyTObject();
			creditCardTypes = resBody.getCreditCardTypeList();
			for (CreditCardTypeObject object : creditCardTypes) {
				creditcardTypeList.add(object.getCreditCardName());
			}
		} else if (strParam.equals(SystemConfig.strParameter[17][0])) {
			ResponseTObject<CancelFlightOrderResBody> response = (ResponseTObject<CancelFlightOrderResBody>) obj;
			if (response != null) {
				Intent intent = new Intent(this, MyFlightOrderActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

		}
	}

	@Override
	public void setDataMore(Object obj, String strParam) {
		super.setDataMore(obj, strParam);

		if (strParam.equals(SystemConfig.strParameter[16][0])) {
			ResponseTObject<CreditCardPaymentResBody> response = (ResponseTObject<CreditCardPaymentResBody>) obj;
			// A header description of "扣款中" opens the paying screen and keeps this activity; any
			// other success opens the success screen and finishes this one.
			if (response.getResHeaderObject().getRspDesc().equals("扣款中")) {
				Intent intent = new Intent(this,
						FlightOrderPayingActivity.class);
				startActivity(intent);

			} else {
				Intent intent = new Intent(this,
						FlightOrderSuccessActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (strParam.equals(SystemConfig.strParameter[15][0])) {
			getReqBody();
		} else if (strParam.equals(SystemConfig.strParameter[22][0])) {
			ResponseTObject<UpdateCustomerPriceResBody> response = (ResponseTObject<UpdateCustomerPriceResBody>) obj;
			if (response != null) {
				checkCardNo();
			}
			
		}else if (strParam.equals(SystemConfig.strParameter[19][0])){
			ResponseTObject<ValidatePaymentResBody> response = (ResponseTObject<ValidatePaymentResBody>) obj;
			if(response != null){
				ResponseTBaseObject<ValidatePaymentResBody> responseBody=response.getResponse();
				ValidatePaymentResBody validatePaymentResBody=responseBody.getBody();
				if("1".equals(validatePaymentResBody.getIsSuccess()))
				{
					if("1".equals(validatePaymentResBody.getIsChange()))
					{
						
						if(alertDialog != null && alertDialog.isShowing()){
							alertDialog.cancel();
							
						}
						final String oldClientTotalPrice=validatePaymentResBody.getOldClientTotalPrice();
						final String newClientTotalPrice=validatePaymentResBody.getNewClientTotalPrice();
						final String oldAdultPrice=validatePaymentResBody.getOldAdultPrice();
						final String newAdultPrice=validatePaymentResBody.getNewAdultPrice();
						final String oldChildPrice=validatePaymentResBody.getOldChildPrice();
						final String newChildPrice=validatePaymentResBody.getNewChildPrice();
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
 					    builder.setTitle("价格变动");
						// Shows old and new totals; the dialog cannot be cancelled, so the user
						// must either pay the new price or cancel the order.
						builder.setMessage("非常抱歉，由于航空公司政策调整，当前航班价格发生变动，请以最新价格为准\n" +
								"原支付总价为："+oldClientTotalPrice+"元\n" +
								"现支付总价为："+newClientTotalPrice+"元\n" +
										"请您核对后再选择");
						// Continuing sends the new adult, child and total prices through
						// updatePrice, which then leads to the card check.
						builder.setPositiveButton("继续支付 ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							//更改订单价格
								updatePrice(orderId, newAdultPrice, newChildPrice, newClientTotalPrice);
							}
						});
						builder.setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelOrder();	
							}
						});
						builder.setCancelable(false);
						builder.show();
						
						
					}else if("2".equals(validatePaymentResBody.getIsChange()))
					{
						checkCardNo();
						
					}
					
				}else if ("2".equals(validatePaymentResBody.getIsSuccess())) {
					if(alertDialog != null && alertDialog.isShowing()){
						alertDialog.cancel();
						
					}
					// Seat failure offers only a new search, which clears back to
					// FlightSearchActivity and closes this screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("占座失败");
					builder.setMessage("非常抱歉，目前舱位已售完或不可预订，请您重新查询后预订。");
					builder.setPositiveButton("重新查询", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(FlightCreditCardActivity.this,FlightSearchActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							FlightCreditCardActivity.this.finish();
							dialog.dismiss();
							
						}
					});
					builder.show();
					
				}
				
				
				
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_submit) {
			// Analytics events "701" for submit and "702" for back.
			MobclickAgent.onEvent(this, "701");
		
			final String creditCardNo = et_creditcard_no.getText().toString();
			final String validateCode = et_code.getText().toString();
			final String expirationDate = year
					+ "-"
					+ ((month.length() == 1) ? "0" + month : month);
			final String credentialNo = et_idcard_no.getText().toString();
			final String cardholderName = et_name.getText().toString();
			final String cardPhone = et_phone.getText().toString();
			// Fields are checked in order and only the first problem is reported with a toast.
			if("0".equals(creditCardType)){
				Utilities.showToast("请选择信用卡所属银行!", this);
			} else if ("".equals(creditCardNo)) {
				Utilities.showToast("信用卡号不能为空!", this);
			}else if (month.equals("")&&year.equals("")) {
				Utilities.showToast("请选择有效期！",getApplicationContext());            
			}else if ("".equals(validateCode)) {
				Utilities.showToast("验证码不能为空!", this);
			}  else if ("".equals(cardholderName)) {
				Utilities.showToast("姓名不能为空!", this);
			} else if ("0".equals(credentialType) || "".equals(credentialType)) {
				Utilities.showToast("请选择证件类型!", this);
			} else if ("".equals(credentialNo)) {
				Utilities.showToast("证件号码不能为空!", this);
			} else {
				// Type "1" is checked with IDCardValidator; other types only need to be non-empty.
				if ("1".equals(credentialType)) {
					IDCardValidator validator = new IDCardValidator();
					if (!validator.IDCardValidate(credentialNo)) {
						Utilities.showToast("身份证号码无效!", this);
						return;
					}
				}
				if ("".equals(cardPhone)) {
					Utilities.showToast("电话号码不能为空!", this);
				}else{
					// The process dialog is made non-cancelable before the validate request starts
					// the payment chain.
					alertDialog.setCancelable(false);
				
                    getValidatePayment();
				}
				
			}
		} else if (v == ll_creditcard) {
			// Built from the names loaded by getCardType; if that response has not arrived, the
			// dialog has no items.
			final String[] items = creditcardTypeList
					.toArray(new String[creditcardTypeList.size()]);
			new AlertDialog.Builder(FlightCreditCardActivity.this)
					.setTitle("信用卡类型")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							tv_creditcard.setText(items[item]);
							// Index item in creditCardTypes matches items[item], so the stored
							// code belongs to the shown name.
							creditCardType = creditCardTypes.get(item).getCreditCardCode();
						}
					}).show();
		} else if (v == ll_idcard) {
			final String[] items = getResources().getStringArray(
					R.array.creditCardCredentialType);
			new AlertDialog.Builder(FlightCreditCardActivity.this)
					.setTitle("证件类型")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							tv_idcard.setText(items[item]);
							// Changing the credential type clears the number, because the length
							// limit and ID check depend on the type.
							credentialType = creditCardCredentialTypeIds[item];
							// 切换证件类型时清空已填写的证件号码
							et_idcard_no.setText("");
						}
					}).show();
		}else if(v==ll_date){
			showYXQDialog();
		}else if(v==btn_back){
			MobclickAgent.onEvent(this, "702");
			finish();
		}else if(v==et_idcard_no){
			// Type "1" limits the number to 18 characters, every other type to 100.
			if(credentialType==null||"".equals(credentialType)){
				Utilities.showToast("请先选择证件类型", this);
			}else{
				if("1".equals(credentialType)){
					et_idcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
				}else{
					et_idcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
				}
			}
		}
	}

	// 信用卡有效期时间选择
	private void showYXQDialog() {
		// The dialog is created once and reused, and is shown only when it is not already showing.
		if (null == calendarDialog || !calendarDialog.isShowing()) {
			if (null == calendarDialog) {
				calendarDialog = new CreditCardCalendarSelectDialog(this,
						new YXQDialogListener() {
							@Override
							public void refreshUI(String year, String month) {
								setYxq(year, month);
							}
						}, new CalendarForYXQReqData());
				calendarDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
			}
			calendarDialog.showdialog();
		}

	}

	/**
	 * Shows the expiry as year/month with the month zero-padded; getReqBody sends it as
	 * year-month.
	 */
	private void setYxq(String year, String month) {
		this.year = year;
		this.month = month;
		tv_yxq.setText("信用卡有效期：" + year + "/"
				+ ((month.length() == 1) ? "0" + month : month));
	}
}
