/*
 * Shows one flight's details and one swipeable page per cabin fare, all built from the extras of
 * the Intent that started the activity. onCreate reads those extras first, then fills the header
 * views and lookup arrays, then builds the cabin pages, because each step uses fields set by the
 * one before. Each page shows its prices and has three buttons: one opens a child price dialog,
 * one asks for the refund and change rules through the base class's getData, and one starts the
 * order fill screen. The rules reply comes back through setData, which stores it in a map keyed by
 * the rule last asked for and shows it in a dialog.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.specialflight.myWidget.ImageIndexUtil;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.flight.CabinListItemObject;
import com.qualerel.verybase.entity.flight.FlightListItemObject;
import com.qualerel.verybase.entity.reqbody.GetFlightRuleReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("ParserError")
public class FlightDetailActivity extends MyBaseActivity implements
		View.OnClickListener {
	private TextView tv_start_time, tv_start_airport, tv_start_point,
			tv_end_time, tv_end_airport, tv_end_point;
	private TextView tv_flight_name, tv_flight_date, tv_type;
	private ImageView img_icon;
	private LinearLayout detail_bottom_hint, viewPageIndexLayout;
	/**
	 * The "E" adds the day name, in the device's default locale, after the numeric date.
	 */
	private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd E");
	private FlightListItemObject flightObj;
	private String startAirport, endAirport, guid;
	/**
	 * Filled in initUI from flight_roomCode. A code's position here selects its word in
	 * room_code_words, so the two resource arrays must stay parallel.
	 */
	private ArrayList<String> roomCodeList = new ArrayList<String>();
	/**
	 * Replaced in initBundle by the list passed in the Intent. An empty list means every cabin is
	 * shown.
	 */
	private ArrayList<String> cabinTypeList = new ArrayList<String>();
	private ArrayList<CabinListItemObject> cabinList = new ArrayList<CabinListItemObject>();
	private String[] room_code_words;
	private ViewPager viewPager;
	private ImageIndexUtil imageIndexUtil;
	private CabinPageAdapter pageAdapter;
	private GetFlightRuleResBody ruleResBody;
	/**
	 * Holds the rule of the latest getFlightRule call, and setData stores the reply under it.
	 */
	private String ruleAsked;
	/**
	 * Rules received so far, keyed by rule string. The book button passes rules.get(rule), which
	 * is null for a cabin whose rule dialog was never opened.
	 */
	private HashMap<String, GetFlightRuleResBody> rules = new HashMap<String, GetFlightRuleResBody>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_detail);
		// Must run first, since initUI reads flightObj and the airport names it sets.
		initBundle();
		initUI();
		initCabinList();

	}

	private void initUI() {
		TitleHomeLayout titleLayout = new TitleHomeLayout(this);
		titleLayout.setIsBackHome(true);
		titleLayout.setRightBtnVisible();
		titleLayout.setTitle(R.string.flight_detail_title);
		tv_start_time = (TextView) findViewById(R.id.new_detail_start_time);
		tv_start_airport = (TextView) findViewById(R.id.new_detail_start_airport_name);
		tv_start_point = (TextView) findViewById(R.id.new_detail_start_station);
		tv_end_time = (TextView) findViewById(R.id.new_detail_end_time);
		tv_end_airport = (TextView) findViewById(R.id.new_detail_end_airport_name);
		tv_end_point = (TextView) findViewById(R.id.new_detail_end_station);
		tv_flight_name = (TextView) findViewById(R.id.tv_flight_name);
		tv_flight_date = (TextView) findViewById(R.id.tv_flight_date);
		tv_type = (TextView) findViewById(R.id.new_detail_flight_type_name);
		detail_bottom_hint = (LinearLayout) findViewById(R.id.detail_bottom_hint);
		viewPager = (ViewPager) findViewById(R.id.new_detail_vPager_text);
		viewPageIndexLayout = (LinearLayout) findViewById(R.id.new_detail_viewpage_index);
		
		img_icon = (ImageView) findViewById(R.id.img_icon);
		img_icon.setImageDrawable(Tools.getCodeIcon(getResources(),
				flightObj.getAirCompanyCode()));
		tv_flight_name.setText(flightObj.getAirCompanyName() + " "
				+ flightObj.getFlightNo() + " ");

		SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();// 当前日期
		// The device's current date is kept when the fly-off date can't be parsed. A parsed date
		// is shown again with its day name added.
		try {
			date = ymdFormat.parse(flightObj.getFlyOffDate());
		} catch (ParseException e) {
		}
		tv_flight_date.setText(dateformat.format(date));
		tv_start_time.setText(flightObj.getFlyOffTime());
		tv_end_time.setText(flightObj.getArrivalTime());
		// A non-empty point X is shown as "X航站楼", and an empty one leaves the view blank.
		if (flightObj.getBoardPoint().equals("")) {
			tv_start_point.setText("");
		} else {
			tv_start_point.setText(flightObj.getBoardPoint() + "航站楼");
		}
		if (flightObj.getOffPoint().equals("")) {
			tv_end_point.setText("");
		} else {
			tv_end_point.setText(flightObj.getOffPoint() + "航站楼");
		}
		tv_start_airport.setText(startAirport);
		tv_end_airport.setText(endAirport);
		tv_type.setText("机型：" + flightObj.getEquipmentCode());

		String[] room_codes = getResources().getStringArray(
				R.array.flight_roomCode);
		room_code_words = getResources().getStringArray(
				R.array.flight_roomCode_words);

		for (int i = 0; i < room_codes.length; i++) {
			roomCodeList.add(room_codes[i]);
		}

	}

	private void initBundle() {
		Bundle bundle = this.getIntent().getExtras();
		flightObj = (FlightListItemObject) bundle.getSerializable("FlightObject");
		startAirport = bundle.getString("startAirport");
		endAirport = bundle.getString("endAirport");
		guid = bundle.getString("guid");
		cabinTypeList = bundle.getStringArrayList("cabinTypeList");
	}

	/**
	 * Picks the cabins to show as pages and sets up the swipe hint and page index. For example, a
	 * type list of ["Y"] keeps only cabins whose base room code is Y.
	 */
	private void initCabinList() {

		ArrayList<CabinListItemObject> al = flightObj.getCabinList();

		if (cabinTypeList.size() > 0) {
			for (CabinListItemObject itemObj : al) {
				if (cabinTypeList.contains(itemObj.getBaseRoomCode())) {
					cabinList.add(itemObj);
				}
			}
		} else {
			// With no filter the flight's own list is used as it is, not copied.
			cabinList = al;
		}
		// The swipe hint is only worth showing when there is more than one page to swipe to.
		if (cabinList.size() > 1) {
			detail_bottom_hint.setVisibility(View.VISIBLE);
			Animation translate = AnimationUtils.loadAnimation(this,
					R.anim.translate_dialog_move_up);
			detail_bottom_hint.setAnimation(translate);
		} else {
			detail_bottom_hint.setVisibility(View.GONE);
		}

		imageIndexUtil = new ImageIndexUtil(this);
		pageAdapter = new CabinPageAdapter(cabinList);
		viewPager.setAdapter(pageAdapter);

		// The index shows one mark per page, and onPageSelected moves the highlight to the page
		// the user lands on.
		imageIndexUtil.setTotal(cabinList.size());
		viewPageIndexLayout.addView(imageIndexUtil);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				imageIndexUtil.setSelectIndex(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * Builds each cabin page once and keeps it in layouts for the adapter's lifetime. Pages are
	 * never removed from the pager, since destroyItem does nothing.
	 */
	class CabinPageAdapter extends PagerAdapter {

		RelativeLayout[] layouts;

		public CabinPageAdapter(ArrayList<CabinListItemObject> cabinObjectLists) {
			// Sized from the list passed in, while getCount reads the cabinList field; both are
			// the same list here.
			layouts = new RelativeLayout[cabinObjectLists.size()];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return cabinList != null ? cabinList.size() : 0;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// A page is inflated and added to the pager only on its first request. Later calls
			// return the cached view, which is still attached, because adding a view that already
			// has a parent throws IllegalStateException.
			if (layouts[position] == null) {
				layouts[position] = (RelativeLayout) layoutInflater.inflate(
						R.layout.new_flight_cabin_item, null);

				TextView total_price = (TextView) layouts[position]
						.findViewById(R.id.new_detail_adult_total_price);
				TextView origin_price = (TextView) layouts[position]
						.findViewById(R.id.new_detail_aduilt_origin_price);
				TextView aduilt_jjry = (TextView) layouts[position]
						.findViewById(R.id.new_detail_aduilt_jjry);
				TextView discount_cabin = (TextView) layouts[position]
						.findViewById(R.id.new_detail_tv_discount_cabin);
				Button look_tuigaiqian = (Button) layouts[position]
						.findViewById(R.id.new_detail_look_tuigaiqian);
				Button look_child_price_info = (Button) layouts[position]
						.findViewById(R.id.new_detail_look_child_price_info);
				Button book_now_btn = (Button) layouts[position]
						.findViewById(R.id.new_detail_book_now_btn);

				final CabinListItemObject itemObj = cabinList.get(position);
				String discount = itemObj.getDiscount();
				String type = itemObj.getBaseRoomCode();
				String price_man = itemObj.getClientTicketPrice();
				// Adult fees are airport tax plus oil tax. Airport tax "50" and oil tax "110" give
				// 160, and ticket price "600" gives a total of 760. Each string must be a plain
				// integer, or parseInt throws NumberFormatException.
				int fei_man = Integer.parseInt(flightObj.getAirPortTax())
						+ Integer.parseInt(flightObj.getAirOilTax());
				int total_price_man = fei_man + Integer.parseInt(price_man);
				final String rule = itemObj.getRule();
				// The base room code must appear in flight_roomCode; if it doesn't, indexOf
				// returns -1 and the array read fails.
				String room_word = room_code_words[roomCodeList.indexOf(type)];
				// With discount "8.5" and room word W, the cabin line reads "8.5折W".
				room_word = "折" + room_word;
				total_price.setText("¥" + total_price_man);
				origin_price.setText("¥" + price_man);
				aduilt_jjry.setText("¥" + flightObj.getAirPortTax() + "/¥"
						+ flightObj.getAirOilTax());
				discount_cabin.setText(discount + room_word);
				// Html.fromHtml underlines the text so these buttons read as links.
				look_tuigaiqian.setText(Html.fromHtml("<u>查看退改签规则</u>"));
				look_child_price_info.setText(Html.fromHtml("<u>查看儿童价格</u>"));

				look_tuigaiqian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Records the analytics event before requesting the rules. The rule dialog
						// appears later, when setData receives the reply.
						MobclickAgent.onEvent(FlightDetailActivity.this, "502");
						getFlightRule(rule);

					}
				});
				look_child_price_info.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Children's prices use the flight's child oil tax, not the adult one.
						ChildPriceDialog childPriceDialog = new ChildPriceDialog(
								mContext, itemObj,
								flightObj.getChildAirOilTax());
						childPriceDialog.showdialog();
					}
				});
				book_now_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(FlightDetailActivity.this, "503");
						Intent intent = new Intent(FlightDetailActivity.this,
								FlightOrderFillActivity.class);
						// Forwards the extras this activity was started with, plus the chosen
						// cabin and rule, and that cabin's rules when its rule dialog was opened.
						Bundle bundle = FlightDetailActivity.this
								.getIntent().getExtras();
						bundle.putSerializable("CabinObject", itemObj);
						bundle.putSerializable("RuleObject", rules.get(rule));
						bundle.putString("rule", rule);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				((ViewPager) view).addView(layouts[position]);

			}
			// The view itself is the page key, which isViewFromObject matches by identity.
			return layouts[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved; the pages are rebuilt from cabinList.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * ruleAsked is set before the request goes out so that setData can file the reply under this
	 * rule.
	 */
	private void getFlightRule(String rule) {
		GetFlightRuleReqBody reqBody = new GetFlightRuleReqBody();
		reqBody.setRule(rule);
		ruleAsked = rule;
		Type clazz = new TypeToken<ResponseTObject<GetFlightRuleResBody>>() {
		}.getType();
		// The request goes through entry 9 of SystemConfig.strParameter, and setData recognizes
		// the reply by that entry's first element.
		getData(SystemConfig.strParameter[9], reqBody, clazz);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		// Other replies are handled by the base class only.
		if (strParam.equals(SystemConfig.strParameter[9][0])) {
			ResponseTObject<GetFlightRuleResBody> de = (ResponseTObject<GetFlightRuleResBody>) obj;
			// A null reply shows no dialog and leaves the cache unchanged.
			if (de != null) {
				ResponseTBaseObject<GetFlightRuleResBody> ba = de
						.getResponse();
				ruleResBody = ba.getBody();
				rules.put(ruleAsked, ruleResBody);
				showTGQDialog(ruleResBody);

			}

		}
	}

	/**
	 * Joins the non-empty rule sections in a fixed order, with a blank line after every section
	 * except upgrades. For example, refund "A" and transfer "B" alone give "A\n\n签转：B\n\n".
	 */
	private void showTGQDialog(GetFlightRuleResBody resBody) {
		StringBuffer sb = new StringBuffer();

		if (resBody.getTicketRefund().length() != 0) {
			sb.append(resBody.getTicketRefund() + "\n\n");
		}
		if (resBody.getTicketChangeDate().length() != 0) {
			sb.append(resBody.getTicketChangeDate() + "\n\n");
		}
		if (resBody.getTicketTransfer().length() != 0) {
			sb.append("签转：" + resBody.getTicketTransfer() + "\n\n");
		}
		if (resBody.getTicketUpgrades().length() != 0) {
			sb.append(resBody.getTicketUpgrades());
		}
		// The title must match the one checked in FlightTypeDialog.onCreate, which sets the line
		// spacing for rule text.
		FlightTypeDialog dialog = new FlightTypeDialog(mContext, sb.toString(),
				"退改签规则");
		dialog.showdialog();
	}

	/**
	 * Keeps its text and title from the constructor and binds its views in onCreate. Dialog calls
	 * onCreate on the first show, which comes only after showdialog has styled the window.
	 */
	class FlightTypeDialog extends Dialog implements View.OnClickListener {

		private String content, title;

		private Button cancleButton;
		private TextView promptTextView, titleTextView;

		public FlightTypeDialog(Context context, String content, String title) {
			super(context);
			this.content = content;
			this.title = title;

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.new_flight_type_prompt_layout);
			promptTextView = (TextView) findViewById(R.id.flight_type_prompt_text);
			cancleButton = (Button) findViewById(R.id.new_btn_cash_cancle);
			titleTextView = (TextView) findViewById(R.id.new_dialog_title);
			titleTextView.setText(title);
			// The extra line spacing is reset to plain single spacing only for the rules dialog.
			if (title.equals("退改签规则")) {
				promptTextView.setLineSpacing(0, 1);
			}

			promptTextView.setText(content);

			cancleButton.setOnClickListener(this);

		}

		public void showdialog() {
			this.getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
			this.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wl = this.getWindow().getAttributes();
			wl.gravity = Gravity.CENTER;
			this.getWindow().setAttributes(wl);
			this.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			this.show();
		}

		@Override
		public void onClick(View v) {
			if (v == cancleButton) {
				this.dismiss();
			}
		}
	}

	/**
	 * Shows a cabin's child fare plus the child oil tax. For example, child price "300" with tax
	 * "50" shows a total of "¥350" and a tax line of "¥0/¥50", since children pay no airport tax
	 * here.
	 */
	class ChildPriceDialog extends Dialog implements View.OnClickListener {

		private Button cancleButton;
		private TextView childTotalTextView, childTcPriceTextView,
				childJjryTextView;
		private CabinListItemObject cabinObject;
		private Context context;
		private String ranyou;

		public ChildPriceDialog(Context context, CabinListItemObject cabinObject, String ranyou) {
			super(context);
			this.context = context;
			this.cabinObject = cabinObject;
			this.ranyou = ranyou;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			this.setContentView(R.layout.new_child_price_dialog_layout);
			childTotalTextView = (TextView) findViewById(R.id.child_total_price);
			childTcPriceTextView = (TextView) findViewById(R.id.child_tc_price);
			childJjryTextView = (TextView) findViewById(R.id.child_jjry_price);
			cancleButton = (Button) findViewById(R.id.child_close_button);

			int price = Integer.parseInt(cabinObject.getClientChildPrice());
			// This local hides the field of the same name, and it holds the parsed tax. The string
			// must be a plain integer, or parseInt throws.
			int ranyou = Integer.parseInt(this.ranyou);
			int total = price + ranyou;
			childTotalTextView.setText("¥" + total);
			childJjryTextView.setText("¥0/¥" + ranyou);
			childTcPriceTextView.setText("¥" + cabinObject.getClientChildPrice());

			cancleButton.setOnClickListener(this);

		}

		/**
		 * Unlike FlightTypeDialog, no gravity is set, so the window attributes are written back
		 * unchanged.
		 */
		public void showdialog() {
			this.getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
			this.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wl = this.getWindow().getAttributes();
			this.getWindow().setAttributes(wl);
			this.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			this.show();
		}

		@Override
		public void onClick(View v) {
			if (v == cancleButton) {
				this.dismiss();
			}
		}
	}
}
