/*
 * Lets the user choose how a travel reimbursement voucher is mailed, or that none is needed, and
 * enter the postal address it goes to. It fetches the mailing options when created and builds one
 * row per option. Province, city and county lists are loaded on demand, and picking one level
 * clears and reloads the next. Replies come back through setData and setErrData, which tell them
 * apart by the first element of the same SystemConfig.strParameter entry the request used. On
 * confirm it checks the address, saves it to SharedPreferences and the local address table, and
 * finishes with result code 224.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.database.SqliteAddress;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.specialflight.object.CityListObject;
import com.qualerel.specialflight.object.CountryListObject;
import com.qualerel.specialflight.object.FlightMailListObject;
import com.qualerel.specialflight.object.ProvinceObject;
import com.qualerel.specialflight.object.ReimbursementObject;
import com.qualerel.specialflight.object.SqliteAddressObject;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.reqbody.GetCityListByProvinceIdReqBody;
import com.qualerel.verybase.entity.reqbody.GetCountyListByCityIdReqBody;
import com.qualerel.verybase.entity.reqbody.GetFlightMailListReqBody;
import com.qualerel.verybase.entity.reqbody.GetProvinceReqBody;
import com.qualerel.verybase.entity.resbody.GetCityListByProvinceIdResBody;
import com.qualerel.verybase.entity.resbody.GetCountyListByCityIdResBody;
import com.qualerel.verybase.entity.resbody.GetFlightMailListResBody;
import com.qualerel.verybase.entity.resbody.GetProvinceResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReimbursementActivity extends MyBaseActivity implements
		View.OnClickListener {
	private TitleHomeLayout titleLayout;
	/**
	 * Cache of provinces from the server; while empty, tapping the province row fetches it instead
	 * of opening a picker.
	 */
	private ArrayList<ProvinceObject> provinceList = new ArrayList<ProvinceObject>();
	private ArrayList<CityListObject> cityList = new ArrayList<CityListObject>();
	private ArrayList<CountryListObject> countryList = new ArrayList<CountryListObject>();
	/**
	 * Mailing options in server order; a row is inflated for each, so positions here match
	 * positions in imgList and llList.
	 */
	private ArrayList<FlightMailListObject> mailList = new ArrayList<FlightMailListObject>();
	/**
	 * Selection icon of each option row, in the same order as mailList, so index i always refers
	 * to the same option in all three lists.
	 */
	private ArrayList<ImageView> imgList = new ArrayList<ImageView>();
	private ArrayList<RelativeLayout> llList = new ArrayList<RelativeLayout>();
	// 报销凭证选择为否的单选按钮
	private RelativeLayout flight_reimbursement_no;
	/**
	 * Address form; it is visible only while a mailing option is selected, and the "no voucher"
	 * row hides it.
	 */
	private LinearLayout reimbursement_info;
	/**
	 * Selection icon of the "no voucher" row; it is pressed while that row is chosen and normal
	 * while a mailing option is.
	 */
	private ImageView first_icon;
	private RelativeLayout province;
	private RelativeLayout city;
	private RelativeLayout country;
	// 管理我的地址
	private RelativeLayout reimbursement_address_manager;

	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_country;
	private EditText et_address;
	private EditText et_email;
	private EditText et_name;
	private EditText et_phone;
	private SharedPreferences shared;
	/**
	 * Name, price and code of the selected mailing option, rebuilt on every row click and read
	 * when the user confirms.
	 */
	private ReimbursementObject object;
	private LinearLayout ll_reimbursement_add;
	/**
	 * "0" means no voucher and "1" means a mailing option is chosen; while it is still null the
	 * confirm button does nothing.
	 */
	private String flag;
	// 省份ID
	private String provinceId;
	// 城市ID
	private String cityId;
	// 区县ID
	private String countryId;
	// 存储保存后的信息
	private String sp_address;
	private String sp_city;
	private String sp_country;
	private String sp_email;
	private String sp_name;
	private String sp_phone;
	private String sp_province;
	/**
	 * Addresses read from the local table; fillData and setPreferences both reload it before use.
	 */
	private ArrayList<SqliteAddressObject> addList = new ArrayList<SqliteAddressObject>();
	private CheckBox reimbursement_check;
	/**
	 * Mail code carried in and out: it starts as the caller's emsCode, setImageView uses it to
	 * preselect a row, and confirming returns it.
	 */
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_reimbursement);
		titleLayout = new TitleHomeLayout(this);
		titleLayout.btn_right.setVisibility(View.VISIBLE);
		titleLayout.btn_right.setText(R.string.ok);
		titleLayout.btn_back.setText(R.string.back);
		titleLayout.btn_right.setOnClickListener(this);
		titleLayout.setTitle(R.string.flight_reimbursement);
		init();
		// 获取报销列表
		getReimbursement();
		// The starting intent must carry an "emsCode" string extra; this line reads its extras
		// without a null check.
		Intent intent = getIntent();
		code = intent.getExtras().getString("emsCode");
		// A code of "0" means the caller had no voucher chosen, so the "no" row is clicked to hide
		// the form and reset every option icon.
		if (code.equals("0")) {
			flight_reimbursement_no.performClick();
			flag = "0";
			code = "0";
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		flight_reimbursement_no = (RelativeLayout) findViewById(R.id.flight_reimbursement_no);
		reimbursement_info = (LinearLayout) findViewById(R.id.reimbursement_info);
		flight_reimbursement_no.setOnClickListener(this);
		first_icon = (ImageView) findViewById(R.id.reimbursement_first_icon);
		province = (RelativeLayout) findViewById(R.id.province);
		city = (RelativeLayout) findViewById(R.id.city);
		country = (RelativeLayout) findViewById(R.id.country);
		reimbursement_address_manager = (RelativeLayout) findViewById(R.id.reimbursement_address_manager);
		reimbursement_address_manager.setOnClickListener(this);
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		country.setOnClickListener(this);

		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_country = (TextView) findViewById(R.id.tv_country);
		first_icon.setImageResource(R.drawable.btn_ck_passenger_pressed);

		et_address = (EditText) findViewById(R.id.reimbursement_et_address);
		et_email = (EditText) findViewById(R.id.reimbursement_et_email);
		et_name = (EditText) findViewById(R.id.reimbursement_et_name);
		et_phone = (EditText) findViewById(R.id.reimbursement_et_phone);
		reimbursement_check = (CheckBox) findViewById(R.id.reimbursement_check);
		ll_reimbursement_add = (LinearLayout) findViewById(R.id.ll_reimbursement_add);
	}

	/**
	 * 获取报销凭证邮寄方式列表
	 */
	public void getReimbursement() {
		// The request body has no fields set; the reply is handled by the strParameter[21][0]
		// branch of setData.
		GetFlightMailListReqBody getMail = new GetFlightMailListReqBody();
		Type clazz = new TypeToken<ResponseTObject<GetFlightMailListResBody>>() {
		}.getType();
		getData(SystemConfig.strParameter[21], getMail, clazz);
	}

	/**
	 * 获取省份列表
	 */
	public void getProvinceList() {
		GetProvinceReqBody province = new GetProvinceReqBody();
		Type clazz = new TypeToken<ResponseTObject<GetProvinceResBody>>() {
		}.getType();
		getData(SystemConfig.strParameter[6], province, clazz);
	}

	/**
	 * 根据省份ID获取城市列表
	 */
	public void getCityListByProvinceId() {
		GetCityListByProvinceIdReqBody getCity = new GetCityListByProvinceIdReqBody();
		// Sends the province picked last; callers clear the cached cities first, so the reply
		// fills an empty list.
		getCity.setProvinceId(provinceId);
		Type clazz = new TypeToken<ResponseTObject<GetCityListByProvinceIdResBody>>() {
		}.getType();
		getData(SystemConfig.strParameter[7], getCity, clazz);
	}

	/**
	 * 根据cityId获取城区列表
	 */
	public void getCountyListByCityId() {
		GetCountyListByCityIdReqBody getCounty = new GetCountyListByCityIdReqBody();
		getCounty.setCityId(cityId);
		Type clazz = new TypeToken<ResponseTObject<GetCountyListByCityIdResBody>>() {
		}.getType();
		getData(SystemConfig.strParameter[8], getCounty, clazz);
	}

	@Override
	public void onClick(View v) {
		// 否按钮
		String[] arrName;
		String[] arrId;
		// Each branch matches one clickable view by identity; a view not listed here falls through
		// and does nothing.
		if (v == flight_reimbursement_no) {
			MobclickAgent.onEvent(ReimbursementActivity.this, "606");
			reimbursement_info.setVisibility(View.GONE);
			first_icon.setImageResource(R.drawable.btn_ck_passenger_pressed);
			flag = "0";
			code = "0";
			for (int j = 0; j < imgList.size(); j++) {
				imgList.get(j).setImageResource(
						R.drawable.btn_ck_passenger_normal);
			}
		} else if (v == province) {
			// 省份选择
			int size = provinceList.size();
			// With no cached provinces, the province reply in setData opens the picker itself, so
			// one tap still ends in a dialog.
			if (size == 0) {
				getProvinceList();
			} else {
				ProvinceObject[] array = provinceList
						.toArray(new ProvinceObject[size]);
				arrName = new String[array.length];
				arrId = new String[array.length];
				for (int i = 0; i < array.length; i++) {
					arrName[i] = array[i].getProvinceName();
					arrId[i] = array[i].getProvinceId();
				}

				new AlertDialog.Builder(this)
						.setTitle("请选择省份")
						.setItems(arrName,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int item) {
										tv_province.setText(arrName[item]);
										provinceId = arrId[item];
										// Choosing a province drops the chosen city and county and
										// the cached cities and counties, so the next city picker
										// reflects the new province.
										tv_city.setText("");
										tv_country.setText("");
										cityId = null;
										countryId = null;
										countryList.clear();
										cityList.clear();
										// 根据省份id获取城市列表
										getCityListByProvinceId();
									}
								}).show();
			}
		} else if (v == city) {
			// 城市选择
			int size = cityList.size();
			// A city picker needs either cached cities or a chosen province; with neither, only a
			// toast is shown.
			if (size == 0 && (provinceId == null || "".equals(provinceId))) {
				Utilities.showToast("请先选择省份", this);
			} else {
				// Cities can be missing after a province was chosen, for example when the city
				// reply failed, so tapping asks for them again.
				if (size == 0) {
					cityList.clear();
					// 根据省份id获取城市列表
					getCityListByProvinceId();
				} else {
					final CityListObject[] cityArray = cityList
							.toArray(new CityListObject[size]);
					final String[] cityName = new String[cityArray.length];
					final String[] cityArrayId = new String[cityArray.length];
					for (int i = 0; i < cityArray.length; i++) {
						cityName[i] = cityArray[i].getCityName();
						cityArrayId[i] = cityArray[i].getCityId();
					}
					if (cityList != null) {
						new AlertDialog.Builder(this).setTitle("请选择城市")
								.setItems(cityName, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int item) {
										tv_city.setText(cityName[item]);
										cityId = cityArrayId[item];
										tv_country.setText("");
										countryId = null;
										countryList.clear();
										getCountyListByCityId();
									}
								}).show();
					}
				}
			}
		} else if (v == country) {
			// 区县选择
			int size = countryList.size();
			if (size == 0 && (cityId == null || "".equals(cityId))) {
				Utilities.showToast("请先选择省份和城市", this);
			} else {
				if (size == 0) {
					countryList.clear();
					getCountyListByCityId();
				} else {
					final CountryListObject[] countryArray = countryList
							.toArray(new CountryListObject[size]);
					final String[] countryName = new String[countryArray.length];
					final String[] countryArrayId = new String[countryArray.length];
					for (int i = 0; i < countryName.length; i++) {
						countryName[i] = countryArray[i].getCountyName();
						countryArrayId[i] = countryArray[i].getCountyId();
					}
					if (countryList != null) {
						new AlertDialog.Builder(this).setTitle("请选择区/县")
								.setItems(countryName, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int item) {
										tv_country.setText(countryName[item]);
										countryId = countryArrayId[item];
									}
								}).show();
					}
				}
			}
		} else if (v == titleLayout.btn_right) {
			// The "no voucher" result always reports a price of "0", plus the current code.
			if ("0".equals(flag)) {
				String reimbusementResult = "我不需要报销凭证";
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("reimbusementData", reimbusementResult);
				bundle.putString("emsPrice", "0");
				bundle.putString("emsCode", code);
				data.putExtras(bundle);
				setResult(224, data);
				finish();
			} else if ("1".equals(flag)) {
				// setPreferences both checks and saves the form; when any field is missing it
				// shows a toast and the screen stays open.
				if (setPreferences()) {
					String price = object.getReim_price();
					// An option without a price is sent as "0", as the row shows no price for it.
					if (price == null || "".equals(price)) {
						price = "0";
					}
					String new_price;
					// The price is cut at the first dot, so "15.50" gives "15" and the text
					// becomes the option name followed by "(15元)"; the fraction is dropped, not
					// rounded.
					if (price.contains(".")) {
						new_price = price.substring(0, price.indexOf("."));
					} else {
						new_price = price;
					}
					String reimbusementResult = object.getReim_name() + "("
							+ new_price + "元)";
					// The returned code comes from the selected option, not from the caller's
					// emsCode.
					code = object.getReim_code();
					if (code.equals("2")) {
						MobclickAgent.onEvent(ReimbursementActivity.this,
								"608");
					} else if (code.equals("3")) {
						MobclickAgent.onEvent(ReimbursementActivity.this,
								"609");
					}
					Intent data = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("reimbusementData", reimbusementResult);
					bundle.putString("emsPrice", new_price);
					bundle.putString("emsCode", code);
					data.putExtras(bundle);
					setResult(224, data);
					finish();
				}
			}
		} else if (v == reimbursement_address_manager) {
			// 跳转到我的地址
			Intent intent = new Intent(ReimbursementActivity.this,
					MyAddress.class);
			startActivity(intent);
		}
	}

	@Override
	public void setErrData(ResponseHeaderObject header, String strParam) {
		super.setErrData(header, strParam);
		// After the base handling, a failure of any of the four requests on this screen shows the
		// server's response description as a toast.
		if (strParam.equals(SystemConfig.strParameter[6][0])) {
			// 获取省份列表
			Utilities.showToast(header.getRspDesc(), this);
		}
		if (strParam.equals(SystemConfig.strParameter[7][0])) {
			// 根据省份id获取城市列表
			Utilities.showToast(header.getRspDesc(), this);
		}
		if (strParam.equals(SystemConfig.strParameter[8][0])) {
			// 根据cityId获取区县列表
			Utilities.showToast(header.getRspDesc(), this);
		}
		if (strParam.equals(SystemConfig.strParameter[21][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		// Each branch casts obj to the response type whose TypeToken was passed to getData for
		// that same strParameter entry.
		if (strParam.equals(SystemConfig.strParameter[21][0])) {
			// 获取报销列表
			ResponseTObject<GetFlightMailListResBody> de = (ResponseTObject<GetFlightMailListResBody>) obj;
			ResponseTBaseObject<GetFlightMailListResBody> ba = de.getResponse();
			GetFlightMailListResBody update = ba.getBody();
			// Options are appended, not replaced, so mailList keeps filling as replies arrive.
			for (FlightMailListObject mail : update.getFlightMailList()) {
				mailList.add(mail);
			}
			if (mailList.size() != 0) {
				for (int i = 0; i < mailList.size(); i++) {
					// Inflated without a parent and then added to ll_reimbursement_add, so rows
					// appear in list order below the fixed "no" row.
					final RelativeLayout ll = (RelativeLayout) layoutInflater
							.inflate(R.layout.flight_reimbursement_item, null);
					TextView tv_name = (TextView) ll.findViewById(R.id.mail_name);
					TextView tv_hint = (TextView) ll.findViewById(R.id.mail_hint);
					TextView tv_price = (TextView) ll.findViewById(R.id.mail_price);
					final ImageView img_icon = (ImageView) ll
							.findViewById(R.id.mail_icon);
					imgList.add(img_icon);
					final String name = mailList.get(i).getMailName();
					String hint = mailList.get(i).getMailDesc();
					final String price = mailList.get(i).getCooperationPrice();
					final String code = mailList.get(i).getMailCode();
					if (name != null && !"".equals(name)) {
						tv_name.setText(name);
					} else {
						tv_name.setText("");
					}
					if (hint != null && !"".equals(hint)) {
						tv_hint.setText(hint);
					} else {
						tv_hint.setText("");
					}
					// A price with a dot is cut at the dot and gets the 元 suffix, so "20.00" shows
					// "20元"; a price without a dot is shown unchanged, with no suffix.
					if (price != null && !"".equals(price)) {
						if (price.contains(".")) {
							String temp = price.substring(0, price.indexOf("."));
							tv_price.setText(temp + "元");
						} else {
							tv_price.setText(price);
						}
					} else {
						tv_price.setText("");
					}
					ll_reimbursement_add.addView(ll);
					llList.add(ll);
					// The loop index is copied to a final local so the click listener can tell
					// which icon to press.
					final int index = i;
					ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A row click first fills the form from the stored default address,
							// then marks only this row's icon as pressed.
							flag = "1";
							fillData();
							for (int j = 0; j < imgList.size(); j++) {
								if (j == index) {
									imgList.get(j).setImageResource(
											R.drawable.btn_ck_passenger_pressed);
								} else {
									imgList.get(j).setImageResource(
											R.drawable.btn_ck_passenger_normal);
								}
							}
							// The option's fields are captured when the row is built, so the click
							// needs no later lookup in mailList.
							object = new ReimbursementObject();
							object.setReim_price(price);
							object.setReim_name(name);
							object.setReim_code(code);
							reimbursement_info.setVisibility(View.VISIBLE);
							first_icon
									.setImageResource(R.drawable.btn_ck_passenger_normal);
						}
					});
				}
			}
			// Runs once all rows exist, so the row whose mail code matches code can be selected by
			// a simulated click.
			setImageView();
		}
		if (strParam.equals(SystemConfig.strParameter[6][0])) {
			// 获取省份列表
			ResponseTObject<GetProvinceResBody> de = (ResponseTObject<GetProvinceResBody>) obj;
			ResponseTBaseObject<GetProvinceResBody> ba = de.getResponse();
			GetProvinceResBody update = ba.getBody();
			// The province reply opens the picker right away, so the first tap on the province row
			// still ends in a dialog.
			for (ProvinceObject contact : update.getProvinceList()) {
				provinceList.add(contact);
			}
			int size = provinceList.size();
			ProvinceObject[] array = provinceList
					.toArray(new ProvinceObject[size]);
			final String[] arrName = new String[array.length];
			final String[] arrId = new String[array.length];
			for (int i = 0; i < array.length; i++) {
				arrName[i] = array[i].getProvinceName();
				arrId[i] = array[i].getProvinceId();
			}

			new AlertDialog.Builder(this).setTitle("请选择省份")
					.setItems(arrName, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							tv_province.setText(arrName[item]);
							provinceId = arrId[item];
							tv_city.setText("");
							tv_country.setText("");
							cityId = null;
							countryId = null;
							countryList.clear();

							cityList.clear();
							// 根据省份id获取城市列表
							getCityListByProvinceId();
						}
					}).show();
		}
		if (strParam.equals(SystemConfig.strParameter[7][0])) {
			// 根据省份获取城市
			ResponseTObject<GetCityListByProvinceIdResBody> de = (ResponseTObject<GetCityListByProvinceIdResBody>) obj;
			ResponseTBaseObject<GetCityListByProvinceIdResBody> ba = de
					.getResponse();
			GetCityListByProvinceIdResBody update = ba.getBody();
			// The city reply opens the city picker at once, so choosing a province leads straight
			// on to choosing a city.
			for (CityListObject contact : update.getCityList()) {
				cityList.add(contact);
			}
			int size = cityList.size();
			CityListObject[] cityArray = cityList
					.toArray(new CityListObject[size]);
			final String[] cityName = new String[cityArray.length];
			final String[] cityArrayId = new String[cityArray.length];
			for (int i = 0; i < cityArray.length; i++) {
				cityName[i] = cityArray[i].getCityName();
				cityArrayId[i] = cityArray[i].getCityId();
			}
			if (cityList != null) {
				new AlertDialog.Builder(this).setTitle("请选择城市")
						.setItems(cityName, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								tv_city.setText(cityName[item]);
								cityId = cityArrayId[item];
								tv_country.setText("");
								countryId = null;

								countryList.clear();
								getCountyListByCityId();
							}
						}).show();
			}
		}
		if (strParam.equals(SystemConfig.strParameter[8][0])) {
			// 获取区县列表
			ResponseTObject<GetCountyListByCityIdResBody> de = (ResponseTObject<GetCountyListByCityIdResBody>) obj;
			ResponseTBaseObject<GetCountyListByCityIdResBody> ba = de
					.getResponse();
			GetCountyListByCityIdResBody update = ba.getBody();
			// Counties are appended to the list that the city choice cleared, and the county
			// picker opens at once.
			for (CountryListObject contact : update.getCountryList()) {
				countryList.add(contact);
			}
			int size = countryList.size();
			CountryListObject[] countryArray = countryList
					.toArray(new CountryListObject[size]);
			final String[] countryName = new String[countryArray.length];
			final String[] countryArrayId = new String[countryArray.length];
			for (int i = 0; i < countryName.length; i++) {
				countryName[i] = countryArray[i].getCountyName();
				countryArrayId[i] = countryArray[i].getCountyId();
			}
			if (countryList != null) {
				new AlertDialog.Builder(this).setTitle("请选择区/县")
						.setItems(countryName, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								tv_country.setText(countryName[item]);
								countryId = countryArrayId[item];
							}
						}).show();
			}
		}

	}

	/**
	 * 将相关信息保存到本地
	 */
	public boolean setPreferences() {
		// Returns true only when every field passes; the toast names the first missing field in
		// order: province, city, county, address, postcode, name, phone.
		boolean result = false;
		sp_province = tv_province.getText().toString();
		sp_city = tv_city.getText().toString();
		sp_country = tv_country.getText().toString();
		sp_address = et_address.getText().toString();
		sp_email = et_email.getText().toString();
		sp_name = et_name.getText().toString();
		sp_phone = et_phone.getText().toString();

		if (sp_province == null || "".equals(sp_province)) {
			Utilities.showToast("请选择省份", this);
		} else if (sp_city == null || "".equals(sp_city)) {
			Utilities.showToast("请选择城市/自治州", this);
		} else if (sp_country == null || "".equals(sp_country)) {
			Utilities.showToast("请选择城区/县", this);
		} else if (sp_address == null || "".equals(sp_address)) {
			Utilities.showToast("请填写详细地址", this);
		} else if (sp_email == null || "".equals(sp_email)) {
			// et_email holds the postcode: it is saved through setPostCode, and only its length is
			// checked, so any six characters pass.
			Utilities.showToast("请填写邮编", this);
		} else if (sp_email.length() != 6) {
			Utilities.showToast("邮编必须为6位", this);
		} else if (sp_name == null || "".equals(sp_name)) {
			Utilities.showToast("请填写收件人姓名", this);
		} else if (sp_phone == null || "".equals(sp_phone)) {
			Utilities.showToast("请填写联系电话", this);
		} else {
			// The last confirmed address and its three region ids are also kept in the
			// "reimbusementData" preferences file.
			shared = getSharedPreferences("reimbusementData", MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putString("sp_province", sp_province);
			editor.putString("sp_city", sp_city);
			editor.putString("sp_country", sp_country);
			editor.putString("sp_address", sp_address);
			editor.putString("sp_email", sp_email);
			editor.putString("sp_name", sp_name);
			editor.putString("sp_phone", sp_phone);
			editor.putString("provinceId", provinceId);
			editor.putString("cityId", cityId);
			editor.putString("countryId", countryId);
			editor.commit();
			// 保存到本地数据库
			final SqliteAddressObject obj = new SqliteAddressObject();
			obj.setReceiverName(sp_name);
			obj.setPhoneNumber(sp_phone);
			obj.setPostCode(sp_email);
			obj.setProvince(sp_province);
			obj.setCity(sp_city);
			obj.setCountry(sp_country);
			obj.setDetailAddress(sp_address);
			obj.setProvinceId(provinceId);
			obj.setCityId(cityId);
			obj.setCountryId(countryId);
			// All stored addresses are read first to decide between inserting the first one and
			// updating an existing one.
			SqliteAddress search = new SqliteAddress(this);
			ArrayList<SqliteAddressObject> searchList = search
					.getAllAddressData();
			search.close();
			// With an empty table, the address is inserted as the first row, and the checkbox
			// decides whether it is the default.
			if (searchList.size() == 0) {
				if (reimbursement_check.isChecked()) {
					obj.setIsDefault("1");
				} else {
					obj.setIsDefault("0");
				}
				SqliteAddress sqliteAddress = new SqliteAddress(this);
				sqliteAddress.insertAddressData(obj);
				sqliteAddress.close();
			} else {
				if (searchList.size() != 0) {
					for (int i = 0; i < searchList.size(); i++) {
						String id = searchList.get(i).getId();
						// Only the row whose id equals SystemConfig.isDefaultId, set by fillData,
						// is rewritten; with ids "3" and "5" and isDefaultId "5", row 5 takes the
						// form contents and the loop stops.
						if (SystemConfig.isDefaultId != null
								&& !"".equals(SystemConfig.isDefaultId)) {
							if (id.equals(SystemConfig.isDefaultId)) {
								if (reimbursement_check.isChecked()) {
									// 先取消原有的默认地址
									addList.clear();
									addList = getIsDefaultData();
									for (int j = 0; j < addList.size(); j++) {
										if ("1".equals(addList.get(j)
												.getIsDefault())) {
											SqliteAddress update = new SqliteAddress(
													this);
											update.updateIsDefault();
											update.close();
										}
									}
									obj.setIsDefault("1");
								} else {
									obj.setIsDefault("0");
								}
								// Reusing the stored id makes updateData overwrite that row
								// instead of adding one.
								obj.setId(id);
								SqliteAddress update = new SqliteAddress(this);
								update.updateData(obj);
								update.close();
								break;
							}
						}
					}
				}
			}
			// Reached after any save, including when no row matched isDefaultId and the table was
			// left unchanged.
			result = true;
		}

		return result;
	}

	/**
	 * 读取本地保存的全部地址
	 */
	private ArrayList<SqliteAddressObject> getIsDefaultData() {
		// Opens a SqliteAddress, reads every stored address and closes it before returning the
		// list.
		SqliteAddress add = new SqliteAddress(this);
		ArrayList<SqliteAddressObject> addList = add.getAllAddressData();
		add.close();
		return addList;
	}

	/**
	 * 设置其中默认的数据
	 */
	public void fillData() {
		// Leaves the form showing the default address if one exists, or else the first address
		// returned by getAllAddressData, and records its id in SystemConfig.isDefaultId for
		// setPreferences.
		addList = getIsDefaultData();
		if (addList.size() != 0) {
			for (int i = 0; i < addList.size(); i++) {
				// Stops at the first address marked "1" and fills from the first result of
				// getSingleIsDefault("1").
				if ("1".equals(addList.get(i).getIsDefault())) {
					SqliteAddress add = new SqliteAddress(this);
					ArrayList<SqliteAddressObject> isDefaultList = add
							.getSingleIsDefault("1");
					add.close();
					String isDefaultId = isDefaultList.get(0).getId();
					SystemConfig.isDefaultId = isDefaultId;
					String name = isDefaultList.get(0).getReceiverName();
					String phone = isDefaultList.get(0).getPhoneNumber();
					String postCode = isDefaultList.get(0).getPostCode();
					String province = isDefaultList.get(0).getProvince();
					String city = isDefaultList.get(0).getCity();
					String country = isDefaultList.get(0).getCountry();
					String detail = isDefaultList.get(0).getDetailAddress();
					String isDefault = isDefaultList.get(0).getIsDefault();
					provinceId = isDefaultList.get(0).getProvinceId();
					cityId = isDefaultList.get(0).getCityId();
					countryId = isDefaultList.get(0).getCountryId();
					// A field is only written when the stored value is non-empty, so an empty
					// stored value leaves the text already on screen.
					if (province != null && !"".equals(province)) {
						tv_province.setText(province);
					}
					if (city != null && !"".equals(city)) {
						tv_city.setText(city);
					}
					if (country != null && !"".equals(country)) {
						tv_country.setText(country);
					}
					if (detail != null && !"".equals(detail)) {
						et_address.setText(detail);
					}
					if (postCode != null && !"".equals(postCode)) {
						et_email.setText(postCode);
					}
					if (name != null && !"".equals(name)) {
						et_name.setText(name);
					}
					if (phone != null && !"".equals(phone)) {
						et_phone.setText(phone);
					}
					if ("1".equals(isDefault)) {
						reimbursement_check.setChecked(true);
					} else {
						reimbursement_check.setChecked(false);
					}
					return;
				} else {

					// Each non-default entry refills the form from the first stored address and
					// the loop goes on; with [A not default, B default], A is shown first, then B
					// replaces it and the method returns.
					SqliteAddress maxInfo = new SqliteAddress(this);
					ArrayList<SqliteAddressObject> maxList = maxInfo
							.getAllAddressData();
					maxInfo.close();
					String id = maxList.get(0).getId();
					SystemConfig.isDefaultId = id;
					String name = maxList.get(0).getReceiverName();
					String phone = maxList.get(0).getPhoneNumber();
					String postCode = maxList.get(0).getPostCode();
					String province = maxList.get(0).getProvince();
					String city = maxList.get(0).getCity();
					String country = maxList.get(0).getCountry();
					String detail = maxList.get(0).getDetailAddress();
					String isDefault = maxList.get(0).getIsDefault();
					provinceId = maxList.get(0).getProvinceId();
					cityId = maxList.get(0).getCityId();
					countryId = maxList.get(0).getCountryId();
					if (province != null && !"".equals(province)) {
						tv_province.setText(province);
					}
					if (city != null && !"".equals(city)) {
						tv_city.setText(city);
					}
					if (country != null && !"".equals(country)) {
						tv_country.setText(country);
					}
					if (detail != null && !"".equals(detail)) {
						et_address.setText(detail);
					}
					if (postCode != null && !"".equals(postCode)) {
						et_email.setText(postCode);
					}
					if (name != null && !"".equals(name)) {
						et_name.setText(name);
					}
					if (phone != null && !"".equals(phone)) {
						et_phone.setText(phone);
					}
					if ("1".equals(isDefault)) {
						reimbursement_check.setChecked(true);
					} else {
						reimbursement_check.setChecked(false);
					}

				}
			}
		} else {
			// With no stored addresses, every field and the default checkbox are reset.
			tv_province.setText("");
			tv_city.setText("");
			tv_country.setText("");
			et_address.setText("");
			et_email.setText("");
			et_name.setText("");
			et_phone.setText("");
			reimbursement_check.setChecked(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilling here means an address edited on the MyAddress screen is shown when the user
		// comes back.
		fillData();
	}

	/**
	 * 点击与当前code对应的条目，相当于选择该邮递方式
	 */
	public void setImageView() {
		// Clicks every row whose mail code equals code; if several match, the last one stays
		// selected, and if none match, the state set in onCreate is kept.
		for (int i = 0; i < mailList.size(); i++) {
			if (mailList.get(i).getMailCode().equals(code)) {
				// performClick runs the row listener, so flag, object, the form and the icons are
				// set as if the user had tapped the row.
				llList.get(i).performClick();
			}
		}
	}
}
