/*
 * Shows one flight ticket order and lets the user pay for it or cancel it. onCreate reads the
 * extras: an "orderId" makes it request the detail from the server, and otherwise a serialized
 * order passed in is shown directly. Server replies come back through setData, setDataMore and
 * setErrData, which tell requests apart by the first element of the SystemConfig.strParameter
 * entry that was sent. showDetail fills every view from the order; if the order has no refund
 * rules and a rule id was passed, it requests them, and setDataMore stores them on the order and
 * renders them. Pay forwards the order to FlightCreditCardActivity, while cancel asks for
 * confirmation first and closes the page on success.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.specialflight.object.OrderPassengerListObject;
import com.qualerel.specialflight.object.RefundRuleInfoObject;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.reqbody.CancelFlightOrderReqBody;
import com.qualerel.verybase.entity.reqbody.GetFlightRuleReqBody;
import com.qualerel.verybase.entity.reqbody.GetOrderDetailReqBody;
import com.qualerel.verybase.entity.resbody.CancelFlightOrderResBody;
import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;
import com.qualerel.verybase.entity.resbody.GetOrderDetailResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的机票订单详情
 */
public class MyFlightOrderDetailActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate from the extras or in setData from the server reply. onClick, cancelOrder
	 * and setDataMore read it, and they are only reached after showDetail has run on it.
	 */
	private GetOrderDetailResBody orderObj;// 订单详情信息
	private RelativeLayout order_detail_bottom;// 底部按钮的父容器
	private Button btn_order_detail_commit, btn_order_detail_cancel;// 底部支付、取消按钮
	/**
	 * When present it takes precedence over a passed-in order and triggers a fetch. cancelOrder
	 * falls back to it if the loaded order has no id.
	 */
	private String orderId;
	/**
	 * Sent to the server only when the displayed order carries no refund rule info.
	 */
	private String rule;// 机票规则ID
	private TextView tv_orderStatus,// 状态
			tv_orderSerialId,// 单号
			tv_createDate,// 下单时间
			tv_flightNo,// 航班
			tv_flightNumber,// 乘机人数
			tv_flyOffDate,// 起飞日期
			tv_totalPrice,// 总价
			tv_orderback, tv_linkMan,// 订单说明、联系人
			tv_linkPhone, tv_reimbursement; // 联系电话、邮寄费用

	private TextView tv_post, // 收件信息
			tv_address, // 邮寄单号
			tv_startCity, // 出发信息
			tv_endCity, // 到达信息
			tv_manPrice,// 成人票价
			tv_childPrice,// 儿童票价
			tv_insure,// 保险
			tv_child_insure,// 儿童保险
			tv_tax,// 机建燃油税
			tv_child_tax;// 儿童机建燃油税
	private LinearLayout ll_passenger_list, ll_post, // 收发件父容器
					ll_ticketNo, // 电子客票单号
					ll_insurance;// 保险父容器
	private RelativeLayout order_detail_insure, order_detail_child_insure, order_detail_tax, order_detail_child_tax,order_detail_ems,childRelativeLayout,emsLayout;
	/**
	 * insure keeps the first passenger's insurance price, which the adult and the child insurance
	 * rows both display.
	 */
	private String insure,certNo,passengerName;// 保险
	
	/**
	 * Replaced by the order's own list in showDetail.
	 */
	private ArrayList<OrderPassengerListObject> orderPassengerList = new ArrayList<OrderPassengerListObject>();
	/**
	 * Counters raised per passenger of type "1" (man) or "2" (child) in showDetail. Their sum is
	 * the head count, and a zero hides that group's price, insurance and tax rows.
	 */
	private int man = 0;
	private int child = 0;
	/**
	 * format parses the server's year-month-day string. dateFormat renders it with Chinese year,
	 * month and day characters plus the full weekday name in the default locale.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//初始化格式类时的格式
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  EEEE") ;//格式化后的日期格式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_myorder_detail);
		TitleTwoLayout titleTwoLayout = new TitleTwoLayout(this);
		titleTwoLayout.setTitle(R.string.flight_myorder_detail_title);

		// 初始化控件
		init();
		// Kept hidden until showDetail has checked ifCanPay and ifCanCancel.
		order_detail_bottom.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		orderObj = (GetOrderDetailResBody)bundle.getSerializable("flightOrderObject");
		rule = bundle.getString("rule");
		// If both extras are present, the fetch wins. If neither is present, the page stays empty
		// with the buttons hidden.
		if(orderId != null){
			getOrderDetail();
		}else if(orderObj != null){
			showDetail(orderObj);
		}

	}

	/**
	 * 初始化按钮、layout
	 */
	@SuppressWarnings("unused")
	private void init() {
		tv_orderStatus = (TextView)findViewById(R.id.order_detail_status_right);
		tv_orderSerialId = (TextView)findViewById(R.id.order_detail_number_right);
		tv_createDate = (TextView)findViewById(R.id.order_detail_date_right);
		tv_flightNo = (TextView)findViewById(R.id.order_detail_flightNo_right);
		tv_flyOffDate = (TextView)findViewById(R.id.order_detail_offtime_right);
		tv_totalPrice = (TextView)findViewById(R.id.order_detail_totalprice_right);
		tv_orderback = (TextView)findViewById(R.id.order_detail_orderback_bottom);
		tv_linkMan = (TextView)findViewById(R.id.order_detail_contact_right);
		tv_linkPhone = (TextView)findViewById(R.id.order_detail_contact_phone_right);
		tv_startCity = (TextView)findViewById(R.id.order_detail_jichang_up_right);
		tv_endCity = (TextView)findViewById(R.id.order_detail_jichang_down_right);
		tv_flightNumber = (TextView)findViewById(R.id.order_detail_count_right);
		tv_manPrice = (TextView)findViewById(R.id.order_detail_pricedetail_right);
		tv_childPrice = (TextView)findViewById(R.id.order_detail_child_price_right);
		tv_tax = (TextView)findViewById(R.id.order_detail_tax_right);
		tv_insure = (TextView)findViewById(R.id.order_detail_insure_right);
		tv_child_insure = (TextView)findViewById(R.id.order_detail_child_insure_right);
		tv_child_tax = (TextView)findViewById(R.id.order_detail_child_tax_right);
		tv_reimbursement = (TextView)findViewById(R.id.order_detail_ems_right);
		childRelativeLayout = (RelativeLayout)findViewById(R.id.order_detail_child_price);
		order_detail_bottom = (RelativeLayout)findViewById(R.id.order_detail_bottom);
		btn_order_detail_commit = (Button)findViewById(R.id.btn_order_detail_commit);
		btn_order_detail_cancel = (Button)findViewById(R.id.btn_order_detail_cancel);
		// Both buttons share onClick, which tells them apart by object identity.
		btn_order_detail_commit.setOnClickListener(this);
		btn_order_detail_cancel.setOnClickListener(this);
		order_detail_insure = (RelativeLayout)findViewById(R.id.order_detail_insure);
		order_detail_child_insure = (RelativeLayout)findViewById(R.id.order_detail_child_insure);
		order_detail_tax = (RelativeLayout)findViewById(R.id.order_detail_tax);
		order_detail_child_tax = (RelativeLayout)findViewById(R.id.order_detail_child_tax);
		order_detail_ems = (RelativeLayout)findViewById(R.id.order_detail_ems);
		ll_post = (LinearLayout)findViewById(R.id.ll_post);
		tv_post = (TextView)findViewById(R.id.tv_post);
		tv_address = (TextView)findViewById(R.id.tv_address);
		//乘机人
		ll_passenger_list = (LinearLayout)findViewById(R.id.ll_passenger_list);
	}

	/**
	 * 获取订单详情数据
	 */
	private void getOrderDetail() {
		GetOrderDetailReqBody orderDetail = new GetOrderDetailReqBody();
		orderDetail.setOrderId(orderId);
		// The anonymous TypeToken subclass keeps the full generic type, including the body class,
		// so the reply can be deserialized as ResponseTObject<GetOrderDetailResBody>.
		Type clazz = new TypeToken<ResponseTObject<GetOrderDetailResBody>>() {}.getType();
		// The reply is matched in setData against strParameter[13][0].
		getData(SystemConfig.strParameter[13], orderDetail, clazz);
	}

	/**
	 * 根据网络访问，填充数据
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		// Matching on the first element of the entry passed to getData identifies which request
		// answered. Detail replies render the page, and cancel replies end it.
		if (strParam.equals(SystemConfig.strParameter[13][0])) {
			// 获取详细信息接口
			ResponseTObject<GetOrderDetailResBody> de = (ResponseTObject<GetOrderDetailResBody>)obj;
			ResponseTBaseObject<GetOrderDetailResBody> ba = de.getResponse();
			orderObj = ba.getBody();
			showDetail(orderObj);
		} else if (strParam.equals(SystemConfig.strParameter[17][0])) {
			// 取消成功
			// A successful cancel closes the page rather than refreshing it.
			Utilities.showToast("取消成功", getApplicationContext());
			this.finish();
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void setDataMore(Object obj, String strParam){
		super.setDataMore(obj, strParam);
		// Only the rule request sent by getFlightRule is handled here.
		if(strParam.equals(SystemConfig.strParameter[9][0])){
			ResponseTObject<GetFlightRuleResBody> responseObj = (ResponseTObject<GetFlightRuleResBody>)obj;
			if(responseObj != null){
				ResponseTBaseObject<GetFlightRuleResBody> baseObj = responseObj.getResponse();
				GetFlightRuleResBody ruleResBody = baseObj.getBody();
				//获取到了退款规则
				RefundRuleInfoObject refundRuleInfoObject = new RefundRuleInfoObject();
				refundRuleInfoObject.setTicketRefund(ruleResBody.getTicketRefund());
				refundRuleInfoObject.setTicketChangeDate(ruleResBody.getTicketChangeDate());
				refundRuleInfoObject.setTicketUpgrades(ruleResBody.getTicketUpgrades());
				refundRuleInfoObject.setTicketTransfer(ruleResBody.getTicketTransfer());
				// Storing the rules on orderObj means they travel with the serialized order that
				// onClick hands to the payment page.
				orderObj.setRefundRuleInfo(refundRuleInfoObject);
				setRuleView(orderObj.getRefundRuleInfo());
			}
		}
	}

	/**
	 * 显示订单详细信息
	 */
	private void showDetail(GetOrderDetailResBody detail){
		// 需要显示的字段：订单状态、单号、下单日期、航班号、乘机日期、联系人、联系电话、乘机人、证件号码、电子票号、价格
		String orderStatus = detail.getOrderStatusDesc();// 订单状态
		String orderSerialId = detail.getOrderSerialId();// 订单号
		String createDate = detail.getCreateDate();// 订单下单时间
		String flightNo = detail.getFlightNo(); // 航班号
		String flyOffDate = detail.getFlyOffDate();// 起飞日期
		String totalPrice = detail.getClientTotalPrice();// 订单总价
		String linkMan = detail.getLinkMan();// 联系人
		String linkPhone = detail.getLinkPhone();// 联系手机号
		String company = detail.getAirCompanyName();// 航空公司名称
		String flyOffTime = detail.getFlyOffTime();// 航班起飞时间
		String arriveTime = detail.getArriveTime();// 航班降落时间
		// 机建法定燃油税，成人票价，儿童价格
		String aptAdult = detail.getAptAdult();// 成人机建燃油税
		String aptChild = detail.getAptChild();// 儿童机建燃油税
		String aotAdult = detail.getAotAdult();// 成人燃油费
		String aotChild = detail.getAotChild();// 儿童燃油费
		String manPrice = detail.getClientAdultPrice();// 成人票价
		String childPrice = detail.getClientChildPrice();// 儿童票价

		// 如果订单详细页面中，没有获取到机票规则信息，则重新获取
		if(detail.getRefundRuleInfo() == null){
			if(rule != null)
				getFlightRule(rule);
		}else{
			setRuleView(detail.getRefundRuleInfo());
		}
		// 设置订单数据
		tv_orderStatus.setText(orderStatus);// 订单状态
		tv_orderSerialId.setText(orderSerialId);// 订单号
		tv_createDate.setText(createDate);// 下单日期
		tv_flightNo.setText(company + flightNo);// 航班
		tv_flyOffDate.setText(flyOffDate);// 起飞日期
		tv_linkMan.setText(linkMan);// 联系人
		tv_linkPhone.setText(linkPhone);// 联系手机
		// 总价，格式为¥1000.00
		String total_price = "¥"+totalPrice;
		// The span covers the whole string, including the yuan sign, so the entire price is drawn
		// orange.
		SpannableStringBuilder style = new SpannableStringBuilder(total_price);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				0, total_price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_totalPrice.setText(style);// 订单总价

		// 成人、儿童单人总票价（机建燃油税+票价）
		double total_price_man = 0;
		double total_price_child = 0;
		// Example: aptAdult "50", aotAdult "110" and manPrice "750.5" give an adult total of
		// 910.5. Child values are summed only when all three child strings are non-empty. Any
		// parse failure, including Double.parseDouble on null, is caught, and whatever total was
		// not yet assigned stays 0.
		try {
			double fei_man = Double.parseDouble(aptAdult)+ Double.parseDouble(aotAdult);
			total_price_man = fei_man+ Double.parseDouble(manPrice);// 成人总票价
			if (!"".equals(aptChild) && !"".equals(aotChild) && !"".equals(childPrice)) {
				double fei_child = Double.parseDouble(aptChild)
						+ Double.parseDouble(aotChild);
				total_price_child = fei_child + Double.parseDouble(childPrice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		orderPassengerList = detail.getOrderPassengerList();
		if (orderPassengerList.size() != 0) {
			// Only the first passenger's insurance price is kept for the summary rows. Each
			// passenger's own price is still used in their line.
			this.insure = detail.getOrderPassengerList().get(0).getInsurancePrice();
			for (int i = 0; i < orderPassengerList.size(); i++) {
				// Each passenger gets a freshly inflated row appended to ll_passenger_list, in
				// list order.
				LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.order_passenger_list_item, null);
				TextView tv_content = (TextView)item.findViewById(R.id.tv_content);
				String strContent = "";
				
				String passengerType = detail.getOrderPassengerList().get(i).getPassengerType();// 乘机人类型
				String certNo = detail.getOrderPassengerList().get(i).getCertNo();// 乘机人证件号
				String passengerName = detail.getOrderPassengerList().get(i).getPassengerName();// 乘机人姓名
				String insure = detail.getOrderPassengerList().get(i).getInsurancePrice();// 保险价格
				// A passenger without an insurance price has none to add.
				double insurePrice = insure == null || "".equals(insure) ? 0 : Double.parseDouble(insure);
				String passengerTypeStr = "";
				if ("1".equals(passengerType)) {
					this.man++;
					// The sum of the total and the insurance is cut to int, so 910.5 plus 20.9
					// shows as 931. Types other than "1" and "2" are counted in neither group and
					// get no price line.
					passengerTypeStr = "成人   ¥"+((int) (total_price_man + insurePrice))+"\n证件："+certNo;
				} else if ("2".equals(passengerType)) {
					this.child++;
					// For children, certNo is shown under the birthday label. Example: a child
					// total of 455 plus insurance 20 shows ¥475.
					passengerTypeStr = "儿童   ¥"+((int) (total_price_child + insurePrice))+"\n生日："+certNo;
				}
				strContent = strContent + passengerName+"   "+passengerTypeStr;
				String eticketNo = detail.getOrderPassengerList().get(i).getEticketNo();// 获取到的电子客票号
				String insuranceNo = detail.getOrderPassengerList().get(i).getEticketNo();// 保险单号，暂取电子客票号
				//电子客票
				if(eticketNo != null
						&& !"".equals(eticketNo)){
					strContent = strContent +"\n电子客票号:"+eticketNo+" "+orderStatus;
				}
				//保险
				if(insuranceNo != null
					&& !"".equals(insuranceNo)){
					strContent = strContent + "\n保险单号:"+insuranceNo+" ¥"+ insure;
				}
				tv_content.setText(strContent);
				ll_passenger_list.addView(item);
			}
		}
		// Passengers of any other type are left out of this count.
		int count = this.man + this.child;
		tv_flightNumber.setText(count + "人");
		// 查询本地数据库，以获取城市中文名
		SqliteFlightCity sqliteStart = new SqliteFlightCity(getApplicationContext());
		String startCity = sqliteStart.getAirportByCode(detail.getOriginAirportCode());
		sqliteStart.close();
		SqliteFlightCity sqliteEnd = new SqliteFlightCity(getApplicationContext());
		String arriveCity = sqliteEnd.getAirportByCode(detail.getArriveAirportCode());
		sqliteEnd.close();
		tv_startCity.setText(startCity+ "("+ flyOffTime+ ")");// 左上
		tv_endCity.setText(arriveCity+ "("+ arriveTime+ ")");// 右下
		// 格式化日期
		Date flyDate = null;
		// flyOffDate must be in yyyy-MM-dd form to parse. The parsed date replaces the raw string
		// set on tv_flyOffDate earlier.
		try {
			flyDate = format.parse(flyOffDate);//将初始化了格式的日期格式化成统一的格式
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String fly_day = dateFormat.format(flyDate);//转换为显示用的格式
		tv_flyOffDate.setText(fly_day);
		// 票价
		if (this.man != 0) {
			tv_manPrice.setVisibility(View.VISIBLE);
			tv_manPrice.setText("成人票价：¥ " + manPrice+ "*" + man);
		}else
			tv_manPrice.setVisibility(View.GONE);
		// 保险
		if(this.man != 0){
			order_detail_insure.setVisibility(View.VISIBLE);
			tv_insure.setText("成人保险：¥ "+ this.insure+ "*" + man);
		}else
			order_detail_insure.setVisibility(View.GONE);
		// 机建燃油
		if ("".equals(aptAdult) ) {
			aptAdult = "0";
		}
		if ("".equals(aptChild) || aptChild == null) {
			aptChild = "0";
		}
		if ("".equals(aotAdult)) {
			aotAdult = "0";
		}
		if ("".equals(aotChild) || aotChild == null) {
			aotChild = "0";
		}
		// Example: 50 + 110 prints as "160.0", because String.valueOf(double) always keeps a
		// decimal part.
		double temp = Double.parseDouble(aptAdult)+ Double.parseDouble(aotAdult);// 机建燃油费
		if(man != 0){
			order_detail_tax.setVisibility(View.VISIBLE);
			tv_tax.setText("成人机建燃油税：¥ "+ String.valueOf(temp)+ "*" + man);
		}else
			order_detail_tax.setVisibility(View.GONE);
		// 儿童票价
		if(child != 0)
		{
			childRelativeLayout.setVisibility(View.VISIBLE);
			tv_childPrice.setText("儿童票价：¥ "+ childPrice+ "*" + child);// 儿童票价
		}
		else
			childRelativeLayout.setVisibility(View.GONE);
		// 保险
		if(child != 0){
			order_detail_child_insure.setVisibility(View.VISIBLE);
			tv_child_insure.setText("儿童保险：¥ "+ this.insure+ "*" + child);
		}else 
			order_detail_child_insure.setVisibility(View.GONE);
		// 机建燃油
		if(child != 0){
			order_detail_child_tax.setVisibility(View.VISIBLE);
			double childTemp = Double.parseDouble(aptChild)+ Double.parseDouble(aotChild);// 儿童机建燃油费
			tv_child_tax.setText("儿童机建燃油税：¥ "+ String.valueOf(childTemp)+ "*" + child);
		}else
			order_detail_child_tax.setVisibility(View.GONE);
		// A fee that is null, empty or "0" means nothing is mailed. The same test later chooses
		// between the address block and the "no receipt needed" text.
		String emsPrice = detail.getPostFee();//邮寄费用
		if(emsPrice != null 
				&& !"".equals(emsPrice)
				&& !emsPrice.equals("0"))
		{
			order_detail_ems.setVisibility(View.VISIBLE);
			tv_reimbursement.setText("邮寄费用：¥ "+ emsPrice);
		}else{
			tv_reimbursement.setVisibility(View.GONE);
			order_detail_ems.setVisibility(View.GONE);
		}
		// Only the exact value "1" shows each button. The bottom bar is hidden only when both
		// flags are exactly "0", so other values leave it visible with both buttons hidden.
		String ifCanPay = detail.getIfCanPay();//0表示不可支付
		if(ifCanPay.equals("1")){
			btn_order_detail_commit.setVisibility(View.VISIBLE);
		}else{
			btn_order_detail_commit.setVisibility(View.GONE);
		}
		String ifCanCancel = detail.getIfCanCancel();//0表示不可取消
		if(ifCanCancel.equals("1")){
			btn_order_detail_cancel.setVisibility(View.VISIBLE);
		}else{
			btn_order_detail_cancel.setVisibility(View.GONE);
		}
		if(ifCanPay.equals("0") 
				&& ifCanCancel.equals("0")){
			order_detail_bottom.setVisibility(View.GONE);
		}else{
			order_detail_bottom.setVisibility(View.VISIBLE);
		}
		
		//收发件的信息
		ll_post = (LinearLayout)findViewById(R.id.ll_post);
		tv_post = (TextView)findViewById(R.id.tv_post);
		tv_address = (TextView)findViewById(R.id.tv_address);
		if(emsPrice != null 
				&& !"".equals(emsPrice)
				&& !emsPrice.equals("0")){
			String str = "收件信息：";
			// The recipient's name and phone are space-separated, and province, city, county and
			// street are joined with no separator.
			str += detail.getPostName()+" "+detail.getPostPhone()+" ";
			str += detail.getPostProvince()+detail.getPostCity()+detail.getPostCounty()+detail.getPostAddress();
			tv_post.setText(str);
			String postNumber = detail.getPostNumbe();
			if(postNumber != null && !"".equals(postNumber)){
				tv_address.setText("邮寄单号："+postNumber);
				tv_address.setVisibility(View.VISIBLE);
			}else
				tv_address.setVisibility(View.GONE);
		}else{
			tv_post.setText("不需要报销凭证");
			tv_address.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 退票规则的显示
	 */
	private void setRuleView(RefundRuleInfoObject ruleInfoObj){
		String ticketRefund = ruleInfoObj.getTicketRefund();
		String ticketChangeDate = ruleInfoObj.getTicketChangeDate();
		String ticketUpgrades = ruleInfoObj.getTicketUpgrades();
		String ticketTransfer = ruleInfoObj.getTicketTransfer();
		// Each of the four rule texts goes on its own labelled line in the order-notes view.
		String label = "退票规定:"+ticketRefund+"\n改期规定:"+ticketChangeDate+"\n升舱规定:"+ticketUpgrades+"\n签转规定:" + ticketTransfer;
		tv_orderback.setText(label);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Cancel only opens the confirmation dialog; the request is sent after the user confirms.
		if (v == btn_order_detail_cancel) {
			// 取消
			showCancleDialog();
		} else if (v == btn_order_detail_commit) {
			// 提交
			Intent intent = getIntent();
			Bundle bundle = getIntent().getExtras();
			bundle.putString("orderId", orderObj.getOrderId());
			bundle.putString("orderSerialId", orderObj.getOrderSerialId());
			bundle.putString("totalPrice", orderObj.getClientTotalPrice());
			bundle.putSerializable("flightOrderObject", orderObj);
			intent.setClass(this, FlightCreditCardActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 取消订单选择提示,如果用户点击确认完成“取消订单”操作
	 */
	private void showCancleDialog() {
		// 取消订单的对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认取消此订单吗？");
		builder.setTitle("提示");
		
		// The negative button only closes the dialog, and no request is sent.
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
					});
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The result lands in setData, which shows a toast and finishes,
								// or in setErrData, which shows the server's description.
								cancelOrder();
							}
					});
		builder.create().show();
	}

	/**
	 * 取消订单
	 */
	@SuppressWarnings("unchecked")
	public void cancelOrder() {

		CancelFlightOrderReqBody cancel = new CancelFlightOrderReqBody();
		// The loaded order's id is preferred, and the orderId extra is used when it is null or
		// empty.
		if(orderObj.getOrderId()!= null && !"".equals(orderObj.getOrderId())){
			cancel.setOrderId(orderObj.getOrderId());
		}else{
			cancel.setOrderId(orderId);
		}
		// Every cancel from this page sends reason id "4".
		cancel.setCancelReasonId("4");//取消原因ID
		Type clazz = new TypeToken<ResponseTObject<CancelFlightOrderResBody>>(){}.getType();
		getData(SystemConfig.strParameter[17], cancel, clazz);
	}

	/**
	 * 网络访问出错时提示
	 */
	@Override
	public void setErrData(ResponseHeaderObject header, String strParam) {
		super.setErrData(header, strParam);
		// Failures of the detail and cancel requests show the server's description. A failed rule
		// request shows nothing here.
		if (strParam.equals(SystemConfig.strParameter[13][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}
		if (strParam.equals(SystemConfig.strParameter[17][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}
	}
	
	/**
	 * 获取机票规则代码
	 */
	private void getFlightRule(String rule){
		GetFlightRuleReqBody reqBody =new GetFlightRuleReqBody();
		reqBody.setRule(rule);
		Type clazz = new TypeToken<ResponseTObject<GetFlightRuleResBody>>(){}.getType();
		// Sent with getDataNoDialog rather than getData, and its reply is handled in setDataMore
		// rather than setData.
		getDataNoDialog(SystemConfig.strParameter[9], reqBody, clazz);
	}
	
}
