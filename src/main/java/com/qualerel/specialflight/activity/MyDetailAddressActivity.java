/*
 * Lets the user edit one stored address: the screen is prefilled from Intent extras, the province,
 * city and county are chosen from dialogs filled by three server lookups, and the save button
 * writes the record back through SqliteAddress. The pickers form a chain: choosing a province
 * resets the city and county and requests that province's cities, and choosing a city resets the
 * county and requests its counties. Each lookup is sent through getData with an entry of
 * SystemConfig.strParameter, and setData handles a reply whose strParam equals that entry's first
 * element by caching the list and opening the matching dialog. The fields provinceId, cityId and
 * countryId carry the chosen ids from the pickers to the save step.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.database.SqliteAddress;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.specialflight.object.CityListObject;
import com.qualerel.specialflight.object.CountryListObject;
import com.qualerel.specialflight.object.ProvinceObject;
import com.qualerel.specialflight.object.SqliteAddressObject;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.reqbody.GetCityListByProvinceIdReqBody;
import com.qualerel.verybase.entity.reqbody.GetCountyListByCityIdReqBody;
import com.qualerel.verybase.entity.reqbody.GetProvinceReqBody;
import com.qualerel.verybase.entity.resbody.GetCityListByProvinceIdResBody;
import com.qualerel.verybase.entity.resbody.GetCountyListByCityIdResBody;
import com.qualerel.verybase.entity.resbody.GetProvinceResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyDetailAddressActivity extends MyBaseActivity implements
		View.OnClickListener {
	/**
	 * init must run before fillData, because fillData writes into the views that init looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mydetailaddress);

		TitleTwoLayout titleLayout = new TitleTwoLayout(this);
		titleLayout.setTitle(R.string.mydetailaddress_title);

		this.init();
		this.fillData();

	}

	/**
	 * Looks up every view and registers this activity as the click listener for the three picker
	 * rows and the save button. The checkbox gets no listener; its state is read only when saving.
	 */
	private void init() {
		et_name = (EditText) findViewById(R.id.mydetail_address_et_name);
		et_phone = (EditText) findViewById(R.id.mydetail_address_et_phone);
		et_emailCode = (EditText) findViewById(R.id.mydetail_address_et_email);
		et_detail = (EditText) findViewById(R.id.mydetail_address_et_detail);
		tv_province = (TextView) findViewById(R.id.province);
		tv_city = (TextView) findViewById(R.id.city);
		tv_country = (TextView) findViewById(R.id.country);
		mydetail_address_province = (RelativeLayout) findViewById(R.id.mydetail_address_province);
		mydetail_address_city = (RelativeLayout) findViewById(R.id.mydetail_address_city);
		mydetail_address_country = (RelativeLayout) findViewById(R.id.mydetail_address_country);
		mydetail_address_province.setOnClickListener(this);
		mydetail_address_city.setOnClickListener(this);
		mydetail_address_country.setOnClickListener(this);

		mydetailaddress_alter = (Button) findViewById(R.id.mydetailaddress_alter);
		mydetailaddress_alter.setOnClickListener(this);

		alterMyAddress_check = (CheckBox) findViewById(R.id.alter_myaddress_check);
	}

	/**
	 * Prefills the form from the launching Intent's extras and keeps the ids, record id and
	 * default flag in fields for the pickers and the save step. Because provinceId and cityId come
	 * from the extras, the city and county pickers can fetch lists for the existing address
	 * without the province being chosen again.
	 */
	private void fillData() {
		Intent intent = getIntent();
		String strName = intent.getExtras().getString("name");
		String strPhone = intent.getExtras().getString("phone");
		String strPostCode = intent.getExtras().getString("postCode");
		String strProvince = intent.getExtras().getString("province");
		String strCity = intent.getExtras().getString("city");
	 	String strCountry = intent.getExtras().getString("country");
		String strDetail = intent.getExtras().getString("detail");
		provinceId = intent.getExtras().getString("provinceId");
		cityId = intent.getExtras().getString("cityId");
		countryId = intent.getExtras().getString("countryId");
		id = intent.getExtras().getString("id");
		isDefault = intent.getExtras().getString("isDefault");

		// A null or empty extra clears the view; any other value is shown as given.
		if (strName == null || "".equals(strName)) {
			et_name.setText("");
		} else {
			et_name.setText(strName);
		}
		if (strPhone == null || "".equals(strPhone)) {
			et_phone.setText("");
		} else {
			et_phone.setText(strPhone);
		}
		if (strPostCode == null || "".equals(strPostCode)) {
			et_emailCode.setText("");
		} else {
			et_emailCode.setText(strPostCode);
		}
		if (strProvince == null || "".equals(strProvince)) {
			tv_province.setText("");
		} else {
			tv_province.setText(strProvince);
		}
		if (strCity == null || "".equals(strCity)) {
			tv_city.setText("");
		} else {
			tv_city.setText(strCity);
		}
		if (strCountry == null || "".equals(strCountry)) {
			tv_country.setText("");
		} else {
			tv_country.setText(strCountry);
		}
		if (strDetail == null || "".equals(strDetail)) {
			et_detail.setText("");
		} else {
			et_detail.setText(strDetail);
		}
		// "0" unchecks and "1" checks the box; null or any other value leaves the checkbox in its
		// layout state.
		if (isDefault != null && "0".equals(isDefault)) {
			alterMyAddress_check.setChecked(false);
		} else if (isDefault != null && "1".equals(isDefault)) {
			alterMyAddress_check.setChecked(true);
		}
	}

	/**
	 * tv_country, countryList and countryId belong to the third picker level, whose items come
	 * from getCountyName and getCountyId.
	 */
	private TextView tv_province, tv_city, tv_country;
	private EditText et_detail;
	private EditText et_emailCode;
	private EditText et_name;
	private EditText et_phone;
	private RelativeLayout mydetail_address_province,
			mydetail_address_city, mydetail_address_country;
	/**
	 * Caches of lookup results. provinceList is only ever appended to, so once it holds entries
	 * later taps reuse it without a new request; cityList and countryList are cleared whenever the
	 * choice above them changes.
	 */
	private ArrayList<ProvinceObject> provinceList = new ArrayList<ProvinceObject>();
	private ArrayList<CityListObject> cityList = new ArrayList<CityListObject>();
	private ArrayList<CountryListObject> countryList = new ArrayList<CountryListObject>();
	/**
	 * The three picker ids start from the extras and are replaced by dialog choices; cityId and
	 * countryId are reset to null when a higher level changes. id identifies the record being
	 * edited and is compared against stored ids when saving.
	 */
	private String provinceId, cityId, countryId, id;
	private Button mydetailaddress_alter;
	private CheckBox alterMyAddress_check;
	/**
	 * Overwritten with every stored address each time a save marks this address as default.
	 */
	private ArrayList<SqliteAddressObject> addList = new ArrayList<SqliteAddressObject>();
	private String isDefault;

	/**
	 * Dispatches on which registered view was tapped: the three picker rows or the save button.
	 */
	public void onClick(View v) {
		if (v == mydetail_address_province) {
			// With an empty cache the province list is requested and the dialog opens later from
			// setData; otherwise the cached names and ids are copied into parallel arrays so a
			// chosen index maps to both.
			int intSize = provinceList.size();
			if (intSize == 0) {
				this.getProvinceList();
			} else {
				ProvinceObject[] proArray = provinceList
						.toArray(new ProvinceObject[intSize]);
				final String[] arrName = new String[proArray.length];
				final String[] arrId = new String[proArray.length];
				for (int i = 0; i < proArray.length; i++) {
					arrName[i] = proArray[i].getProvinceName();
					arrId[i] = proArray[i].getProvinceId();
				}
				new AlertDialog.Builder(MyDetailAddressActivity.this)
						.setTitle("请选择省份")
						.setItems(arrName, new DialogInterface.OnClickListener() {
							// Choosing a province clears the chosen city and county and the cached
							// cities and counties, and fetches the new province's list. Without
							// this, the city picker would keep showing the previous province's
							// cities.
							public void onClick(DialogInterface dialog,
									int item) {
								tv_province.setText(arrName[item]);
								provinceId = arrId[item];
								tv_city.setText("");
								tv_country.setText("");
								cityId = null;
								countryId = null;
								countryList.clear();
								cityList.clear();
								getCityListByProvinceId();
							}
						}).show();
			}
		} else if (v == mydetail_address_city) {
			int cityListSize = cityList.size();
			// Three cases: no cached cities and no province id shows a prompt to pick a province
			// first; no cached cities but a province id requests the list, whose dialog opens from
			// setData; otherwise the cached list is shown at once.
			if (cityListSize == 0
					&& (provinceId == null || "".equals(provinceId))) {
				Utilities.showToast("请先选择省份", this);
			} else if (cityListSize == 0) {
				cityList.clear();
				this.getCityListByProvinceId();
			} else {
				CityListObject[] cityArray = cityList
						.toArray(new CityListObject[cityListSize]);
				final String[] cityName = new String[cityArray.length];
				final String[] cityArrayId = new String[cityArray.length];
				for (int i = 0; i < cityArray.length; i++) {
					cityName[i] = cityArray[i].getCityName();
					cityArrayId[i] = cityArray[i].getCityId();
				}
				if (cityList != null) {
					new AlertDialog.Builder(MyDetailAddressActivity.this)
							.setTitle("请选择城市")
							.setItems(cityName,
									new DialogInterface.OnClickListener() {
										// Choosing a city clears the chosen county and the cached
										// counties, and fetches the list for the new city.
										public void onClick(
												DialogInterface dialog,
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

		} else if (v == mydetail_address_country) {
			int countryListSize = countryList.size();
			// Mirrors the city branch one level down, keyed on cityId: no cached counties and no
			// city id prompts for province and city first.
			if (countryListSize == 0
					&& (cityId == null || "".equals(cityId))) {
				Utilities.showToast("请先选择省份和城市", this);
			} else if (countryListSize == 0) {
				countryList.clear();
				this.getCountyListByCityId();
			} else {
				CountryListObject[] countryArray = countryList
						.toArray(new CountryListObject[countryListSize]);
				final String[] countryName = new String[countryArray.length];
				final String[] countryArrayId = new String[countryArray.length];
				for (int i = 0; i < countryName.length; i++) {
					countryName[i] = countryArray[i].getCountyName();
					countryArrayId[i] = countryArray[i].getCountyId();
				}
				if (countryList != null) {
					new AlertDialog.Builder(MyDetailAddressActivity.this)
							.setTitle("请选择区/县")
							.setItems(countryName,
									new DialogInterface.OnClickListener() {
										// Last level of the chain, so a choice only sets the shown
										// name and countryId and starts no request.
										public void onClick(
												DialogInterface dialog,
												int item) {
											tv_country.setText(countryName[item]);
											countryId = countryArrayId[item];
										}
									}).show();
				}
			}
		} else if (v == mydetailaddress_alter) {
			// Validation runs in this order: name, phone, post code, post code length, province,
			// city, county, detail. The first failing check shows its toast and returns without
			// saving.
			final String sp_province, sp_city, sp_country, sp_address;
			final String sp_email, sp_name, sp_phone;
			sp_province = tv_province.getText().toString();
			sp_city = tv_city.getText().toString();
			sp_country = tv_country.getText().toString();
			sp_address = et_detail.getText().toString();
			sp_email = et_emailCode.getText().toString();
			sp_name = et_name.getText().toString();
			sp_phone = et_phone.getText().toString();
			if (sp_name == null || "".equals(sp_name)) {
				Utilities.showToast("请填写收件人姓名", this);
				return;
			} else if (sp_phone == null || "".equals(sp_phone)) {
				Utilities.showToast("请填写联系电话", this);
				return;
			} else if (sp_email == null || "".equals(sp_email)) {
				Utilities.showToast("请填写邮编", this);
				return;
			} else if (sp_email.length() != 6) {
				Utilities.showToast("邮编必须为6位", this);
				return;
			} else if (sp_province == null || "".equals(sp_province)) {
				Utilities.showToast("请选择省份", this);
				return;
			} else if (sp_city == null || "".equals(sp_city)) {
				Utilities.showToast("请选择城市/自治州", this);
				return;
			} else if (sp_country == null || "".equals(sp_country)) {
				Utilities.showToast("请选择城区/县", this);
				return;
			} else if (sp_address == null || "".equals(sp_address)) {
				Utilities.showToast("请填写详细地址", this);
				return;
			} else {
				// Built from the same view text that just passed validation, plus the stored ids
				// and the record id, so the update targets this record.
				SqliteAddressObject alterAddData = new SqliteAddressObject();
				
				alterAddData.setId(id);
				alterAddData.setReceiverName(et_name.getText().toString());
				alterAddData.setPhoneNumber(et_phone.getText().toString());
				alterAddData.setPostCode(et_emailCode.getText().toString());
				alterAddData.setProvince(tv_province.getText().toString());
				alterAddData.setCity(tv_city.getText().toString());
				alterAddData.setCountry(tv_country.getText().toString());
				alterAddData.setDetailAddress(et_detail.getText().toString());
				alterAddData.setProvinceId(provinceId);
				alterAddData.setCityId(cityId);
				alterAddData.setCountryId(countryId);

				// All stored addresses are read before writing so the edit can be checked against
				// records that already hold the same details.
				SqliteAddress search = new SqliteAddress(this);
				ArrayList<SqliteAddressObject> searchList = search
						.getAllAddressData();
				search.close();
				if (searchList.size() == 0) {
					;
				} else {
					// Set when another stored record already has every compared field equal to the
					// edited values; it blocks the save after the loop.
					boolean isEqual = false; // 判断是否需要过滤相同信息的地址
					for (int i = 0; i < searchList.size(); i++) {
						String temp_name, temp_phone, temp_postCode, temp_province, temp_city, temp_country;
						String temp_detail, temp_id;

						temp_name = searchList.get(i).getReceiverName();
						temp_phone = searchList.get(i).getPhoneNumber();
						temp_postCode = searchList.get(i).getPostCode();
						temp_province = searchList.get(i).getProvince();
						temp_city = searchList.get(i).getCity();
						temp_country = searchList.get(i).getCountry();
						temp_detail = searchList.get(i).getDetailAddress();
						temp_id = searchList.get(i).getId();

						// Compares the seven text fields only; ids are not part of the match. A
						// stored row with a null field here would throw, since equals is called on
						// the stored value.
						if (temp_name.equals(sp_name)
								&& temp_phone.equals(sp_phone)
								&& temp_postCode.equals(sp_email)
								&& temp_province.equals(sp_province)
								&& temp_city.equals(sp_city)
								&& temp_country.equals(sp_country)
								&& temp_detail.equals(sp_address)) {
							// A match on the record's own id means the edit leaves the details
							// unchanged from what is stored, so it is saved at once. For example,
							// editing record "5" and changing only the default checkbox matches
							// row "5" itself and takes this branch.
							if(temp_id != null && !"".equals(temp_id) && temp_id.equals(id)){
								// When marked default, updateIsDefault is called once for each
								// stored row whose isDefault is "1" before this record is written
								// with "1"; unchecked, the record is written with "0".
								if (alterMyAddress_check.isChecked()) {
									addList = this.getIsDefaultData();
									for (int m = 0; m < addList.size(); m++) {
										if ("1".equals(addList.get(m)
												.getIsDefault())) {
											SqliteAddress update = new SqliteAddress(
													this);
											update.updateIsDefault();
											update.close();
										}
									}
									alterAddData.setIsDefault("1");
								} else {
									alterAddData.setIsDefault("0");
								}
								// Saves, confirms with a toast and closes the screen; the return
								// skips the post-loop save so the record is not written twice.
								SqliteAddress update = new SqliteAddress(this);
								update.updateData(alterAddData);
								update.close();
								Utilities.showToast("修改成功", this);
								this.finish();
								return;
							}else{
								// A different record already holds these exact details, so nothing
								// is saved and the user is told to change the address.
								isEqual = true;
								Utilities.showToast("已存在该地址信息，请修改后添加", this);
								break;
							}
						}
					}
					// No stored record matched every field, so this is a real change to the record
					// and it is saved with the same default handling as the self-match branch.
					if (!isEqual) {
						if (alterMyAddress_check.isChecked()) {
							addList = this.getIsDefaultData();
							for (int m = 0; m < addList.size(); m++) {
								if ("1".equals(addList.get(m).getIsDefault())) {
									SqliteAddress update = new SqliteAddress(
											this);
									update.updateIsDefault();
									update.close();
								}
							}
							alterAddData.setIsDefault("1");
						} else {
							alterAddData.setIsDefault("0");
						}

						SqliteAddress update = new SqliteAddress(this);
						update.updateData(alterAddData);
						update.close();
						Utilities.showToast("修改成功", this);
						this.finish();
					}
				}
			}
		}
	}

	/**
	 * Opens a SqliteAddress helper, reads every stored address and closes the helper before
	 * returning the list.
	 */
	private ArrayList<SqliteAddressObject> getIsDefaultData() {
		SqliteAddress add = new SqliteAddress(this);
		ArrayList<SqliteAddressObject> addList = add.getAllAddressData();
		add.close();
		return addList;
	}

	/**
	 * Sends an empty province request. The anonymous TypeToken subclass hands getData the full
	 * generic reply type, which a plain class literal cannot carry.
	 */
	public void getProvinceList() {
		GetProvinceReqBody province = new GetProvinceReqBody();

		Type responseType = new TypeToken<ResponseTObject<GetProvinceResBody>>() {
		}.getType();
		this.getData(SystemConfig.strParameter[6], province, responseType);
	}

	/*
	 * 根据省份id，获取城市列表
	 */
	public void getCityListByProvinceId() {
		// Uses the current provinceId, so callers set it first: either a province dialog choice or
		// the extra loaded in fillData.
		GetCityListByProvinceIdReqBody getCity = new GetCityListByProvinceIdReqBody();
		getCity.setProvinceId(provinceId);
		Type responseType = new TypeToken<ResponseTObject<GetCityListByProvinceIdResBody>>() {
		}.getType();
		this.getData(SystemConfig.strParameter[7], getCity, responseType);
	}

	/**
	 * Uses the current cityId, set by a city dialog choice or loaded from the extras.
	 */
	public void getCountyListByCityId() {
		GetCountyListByCityIdReqBody getCounty = new GetCountyListByCityIdReqBody();
		getCounty.setCityId(cityId);
		Type responseType = new TypeToken<ResponseTObject<GetCountyListByCityIdResBody>>() {
		}.getType();
		this.getData(SystemConfig.strParameter[8], getCounty, responseType);
	}

	/**
	 * Handles successful replies by comparing strParam with the first element of each strParameter
	 * entry used by the three requests; each branch appends the reply's items to its cache and
	 * opens that level's dialog so the tap that started the request needs no repeat.
	 */
	public void setData(Object dataObj, String strParam) {
		super.setData(dataObj, strParam);
		if (strParam.equals(SystemConfig.strParameter[6][0])) {
			ResponseTObject<GetProvinceResBody> de = (ResponseTObject<GetProvinceResBody>) dataObj;

			ResponseTBaseObject<GetProvinceResBody> ba = de.getResponse();
			GetProvinceResBody update = ba.getBody();
			// Appends rather than replaces; the province cache is only requested while empty, so
			// after one reply it holds exactly that reply's items.
			for (ProvinceObject contact : update.getProvinceList()) {
				provinceList.add(contact);
			}
			int intSize = provinceList.size();
			ProvinceObject[] proArray = provinceList
					.toArray(new ProvinceObject[intSize]);
			final String[] arrName = new String[proArray.length];
			final String[] arrId = new String[proArray.length];
			for (int i = 0; i < proArray.length; i++) {
				arrName[i] = proArray[i].getProvinceName();
				arrId[i] = proArray[i].getProvinceId();
			}
			new AlertDialog.Builder(MyDetailAddressActivity.this)
					.setTitle("请选择省份")
					.setItems(arrName, new DialogInterface.OnClickListener() {
						// Same reset as the province dialog opened from onClick: clears the lower
						// levels and requests the new province's cities.
						public void onClick(DialogInterface dialog, int item) {
							tv_province.setText(arrName[item]);
							provinceId = arrId[item];
							tv_city.setText("");
							tv_country.setText("");
							cityId = null;
							countryId = null;
							countryList.clear();
							cityList.clear();
							getCityListByProvinceId();
						}
					}).show();
		}

		// City reply; cityList was cleared by the province choice or was empty when the city row
		// was tapped, so appending leaves only this reply's cities.
		if (strParam.equals(SystemConfig.strParameter[7][0])) {
			@SuppressWarnings("unchecked")
			ResponseTObject<GetCityListByProvinceIdResBody> citybody = (ResponseTObject<GetCityListByProvinceIdResBody>) dataObj;
			ResponseTBaseObject<GetCityListByProvinceIdResBody> ba = citybody
					.getResponse();
			GetCityListByProvinceIdResBody update = ba.getBody();
			for (CityListObject contact : update.getCityList()) {
				cityList.add(contact);
			}
			int cityListSize = cityList.size();
			CityListObject[] cityArray = cityList
					.toArray(new CityListObject[cityListSize]);
			final String[] cityName = new String[cityArray.length];
			final String[] cityArrayId = new String[cityArray.length];
			for (int i = 0; i < cityArray.length; i++) {
				cityName[i] = cityArray[i].getCityName();
				cityArrayId[i] = cityArray[i].getCityId();
			}
			if (cityList != null) {
				new AlertDialog.Builder(MyDetailAddressActivity.this)
						.setTitle("请选择城市")
						.setItems(cityName,
								new DialogInterface.OnClickListener() {
									// Same as the city dialog in onClick: clears the county choice
									// and cache, then requests counties for the new city.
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

		// County reply, handled like the city reply one level down; a choice only sets the shown
		// name and countryId.
		if (strParam.equals(SystemConfig.strParameter[8][0])) {
			@SuppressWarnings("unchecked")
			ResponseTObject<GetCountyListByCityIdResBody> cityCountrybody = (ResponseTObject<GetCountyListByCityIdResBody>) dataObj;
			ResponseTBaseObject<GetCountyListByCityIdResBody> ba = cityCountrybody
					.getResponse();
			GetCountyListByCityIdResBody update = ba.getBody();
			for (CountryListObject contact : update.getCountryList()) {
				countryList.add(contact);
			}
			int countryListSize = countryList.size();
			CountryListObject[] countryArray = countryList
					.toArray(new CountryListObject[countryListSize]);
			final String[] countryName = new String[countryArray.length];
			final String[] countryArrayId = new String[countryArray.length];
			for (int i = 0; i < countryName.length; i++) {
				countryName[i] = countryArray[i].getCountyName();
				countryArrayId[i] = countryArray[i].getCountyId();
			}
			if (countryList != null) {
				new AlertDialog.Builder(MyDetailAddressActivity.this)
						.setTitle("请选择区/县")
						.setItems(countryName,
								new DialogInterface.OnClickListener() {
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
	 * For a failed reply to any of the three lookups, shows the response header's description as a
	 * toast after the base handling; no cache or dialog changes, so tapping the row again retries
	 * the request.
	 */
	public void setErrData(ResponseHeaderObject header, String strParam) {
		super.setErrData(header, strParam);
		if (strParam.equals(SystemConfig.strParameter[6][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}
		if (strParam.equals(SystemConfig.strParameter[7][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}
		if (strParam.equals(SystemConfig.strParameter[8][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}

	}
}
