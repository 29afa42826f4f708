/*
 * Collects a recipient's name, phone, post code, detail address and a province, city and county
 * choice, then saves them as a new row in the local address table through SqliteAddress. Region
 * lists load on demand. Tapping a region row whose cached list is empty sends a request, and
 * setData fills the cache from the response and opens the choice dialog. Once the list is filled,
 * a tap shows the dialog directly. Save checks the fields in a fixed order, refuses a row whose
 * seven text fields match a saved row, and, when the checkbox is ticked, resets existing defaults
 * before inserting the new row as the default.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class AddMyAddressActivity extends MyBaseActivity implements View.OnClickListener{
	
	private EditText add_et_name,add_et_phone,add_et_emailCode,add_et_detail;
	private TextView add_tv_province,add_tv_city,add_tv_country;
	private RelativeLayout add_mydetail_address_province,add_mydetail_address_city,add_mydetail_address_country;
	private Button addMyAddress_save;
	private CheckBox addMyAddress_check;
	
	/**
	 * Ids of the current province, city and county choices. A choice sets the id and clears the
	 * lower levels' choices and cached lists, so a later tap refetches them for the new parent.
	 */
	private String provinceId,cityId,countryId;
	
	/**
	 * Cached region lists, where an empty list means "not loaded yet" to onClick. setData appends
	 * each response to these lists rather than replacing them, so the city and county lists are
	 * cleared before their lists are requested again.
	 */
	private ArrayList<ProvinceObject> provinceList = new ArrayList<ProvinceObject>();
	private ArrayList<CityListObject> cityList = new ArrayList<CityListObject>();
	private ArrayList<CountryListObject> countryList = new ArrayList<CountryListObject>();
	/**
	 * Receives every saved address during a save with the default checkbox ticked.
	 */
	private ArrayList<SqliteAddressObject> addList = new ArrayList<SqliteAddressObject>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmyaddress);
		TitleTwoLayout layout=new TitleTwoLayout(this);
        layout.setTitle(R.string.mydetailaddress_add);
        // init must run after setContentView, because findViewById finds nothing before the layout
        // is set.
        init();
	}
	
	private void init(){
		add_et_name = (EditText) findViewById(R.id.add_mydetail_address_et_name);
		add_et_phone = (EditText) findViewById(R.id.add_mydetail_address_et_phone);
		add_et_emailCode = (EditText) findViewById(R.id.add_mydetail_address_et_email);
		add_et_detail = (EditText) findViewById(R.id.add_mydetail_address_et_detail);
		add_tv_province = (TextView) findViewById(R.id.add_province);
		add_tv_city = (TextView) findViewById(R.id.add_city);
		add_tv_country = (TextView) findViewById(R.id.add_country);
		
		add_mydetail_address_province = (RelativeLayout) findViewById(R.id.add_mydetail_address_province);
		add_mydetail_address_city = (RelativeLayout) findViewById(R.id.add_mydetail_address_city);
		add_mydetail_address_country = (RelativeLayout) findViewById(R.id.add_mydetail_address_country);
		add_mydetail_address_province.setOnClickListener(this);
		add_mydetail_address_city.setOnClickListener(this);
		add_mydetail_address_country.setOnClickListener(this);
		
		addMyAddress_save = (Button) findViewById(R.id.add_mydetailaddress_btn);
		addMyAddress_save.setOnClickListener(this);
		
		// Its state on save decides whether the new row gets the default flag "1" or "0".
		addMyAddress_check = (CheckBox) findViewById(R.id.addmyaddress_check);
		
	}
	
	/**
	 * Sends an empty body. The anonymous TypeToken subclass keeps the full generic response type,
	 * which a plain class literal would lose to erasure, so getData can be told what to parse
	 * into.
	 */
	public void getProvinceList() {
		GetProvinceReqBody province = new GetProvinceReqBody();
		Type clazz = new TypeToken<ResponseTObject<GetProvinceResBody>>() {
		}.getType();
		getData(SystemConfig.strParameter[6], province, clazz);
	}
	
	/**
	 * Uses the current provinceId. It is called after a province is chosen, or from onClick when a
	 * province is set but the city cache is empty.
	 */
	public void getCityListByProvinceId() {
		GetCityListByProvinceIdReqBody getCity = new GetCityListByProvinceIdReqBody();
		getCity.setProvinceId(provinceId);
		Type clazz = new TypeToken<ResponseTObject<GetCityListByProvinceIdResBody>>() {
		}.getType();
		getData(SystemConfig.strParameter[7], getCity, clazz);
	}
	
	/**
	 * Uses the current cityId. It is called after a city is chosen, or from onClick when a city is
	 * set but the county cache is empty.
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
		// Declared final so the anonymous dialog listeners below can read the arrays.
		final String[] arrName,arrId;
		final String[] cityName,cityArrayId;
		final String[] countryName,countryArrayId;
				
		if(v==add_mydetail_address_province){
			
			int size = provinceList.size();
			// No provinces are cached yet, so only the request is sent here. The dialog opens
			// later from setData when the response arrives.
			if(size==0){
				getProvinceList();
			}else{
	            // Builds parallel name and id arrays so the index the dialog reports maps to both.
	            // Picking item 2 shows arrName[2] and stores arrId[2].
	            final ProvinceObject[] array = provinceList.toArray(new ProvinceObject[size]);
	            arrName = new String[array.length];
	            arrId = new String[array.length];
	            for (int i = 0; i < array.length; i++) {
	            	arrName[i] = array[i].getProvinceName();
	            	arrId[i] = array[i].getProvinceId();
	            }
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择省份")
						.setItems(arrName,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {
										add_tv_province.setText(arrName[item]);
										provinceId = arrId[item];
										// Choosing a province clears the chosen city and county and
										// the cached cities, and requests the new province's cities.
										add_tv_city.setText("");
										add_tv_country.setText("");
										cityId = null;
										countryId = null;
										countryList.clear();
										cityList.clear();
										getCityListByProvinceId();
									}
								}).show();
			}
		}else if(v==add_mydetail_address_city){
			
			int size = cityList.size();
			// With no cities cached and no province chosen there is nothing to request, so the
			// user is asked to pick a province first.
			if(size==0&&(provinceId==null||"".equals(provinceId))){
				Utilities.showToast("请先选择省份", this);
			}else if(size==0){
				cityList.clear();
				getCityListByProvinceId();
			}else{
	            final CityListObject[] cityArray = cityList.toArray(new CityListObject[size]);
	            cityName = new String[cityArray.length];
	            cityArrayId = new String[cityArray.length];
	            for (int i = 0; i < cityArray.length; i++) {
	            	cityName[i] = cityArray[i].getCityName();
	            	cityArrayId[i] = cityArray[i].getCityId();
	            }
	            
	            if (cityList != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("请选择城市")
							.setItems(cityName,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int item) {
											add_tv_city.setText(cityName[item]);
											cityId = cityArrayId[item];
											// A new city clears the chosen county and the cached
											// counties, so the county row never shows counties of
											// the previous city.
											add_tv_country.setText("");
											countryId = null;
											countryList.clear();
											getCountyListByCityId();
										}
									}).show();
				}
			}
		}else if(v==add_mydetail_address_country){
			
			int size = countryList.size();
			// Same gate one level down: the county list needs a chosen city.
			if(size==0&&(cityId==null||"".equals(cityId))){
				Utilities.showToast("请先选择省份和城市", this);
			}else if(size==0){
				countryList.clear();
				getCountyListByCityId();
			}else{
	            CountryListObject[] countryArray = countryList.toArray(new CountryListObject[size]);
	            countryName = new String[countryArray.length];
	            countryArrayId = new String[countryArray.length];
	            for (int i = 0; i < countryName.length; i++) {
	            	countryName[i] = countryArray[i].getCountyName();
	            	countryArrayId[i] = countryArray[i].getCountyId();
	            }

	            if (countryList != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("请选择区/县")
							.setItems(countryName,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int item) {
											add_tv_country.setText(countryName[item]);
											countryId = countryArrayId[item];
										}
									}).show();
				}
			}
		}else if(v==addMyAddress_save){
			
			// The region TextViews are filled only by a dialog choice and emptied on a
			// higher-level change, so empty text here means that level was not chosen.
			String sp_province = add_tv_province.getText().toString();
			String sp_city = add_tv_city.getText().toString();
			String sp_country = add_tv_country.getText().toString();
			String sp_address = add_et_detail.getText().toString();
			String sp_email = add_et_emailCode.getText().toString();
			String sp_name = add_et_name.getText().toString();
			String sp_phone = add_et_phone.getText().toString();
			// The checks stop at the first failure, show its toast and save nothing. The name is
			// checked first and the detail address last.
			if(sp_name==null||"".equals(sp_name)){
				Utilities.showToast("请填写收件人姓名", this);
			}else if(sp_phone==null||"".equals(sp_phone)){
				Utilities.showToast("请填写联系电话", this);
			}else if(sp_email==null||"".equals(sp_email)){
				Utilities.showToast("请填写邮编", this);
			}else if(sp_email.length()!=6){
				Utilities.showToast("邮编必须为6位", this);
			}else if(sp_province==null||"".equals(sp_province)){
				Utilities.showToast("请选择省份", this);
			}else if(sp_city==null||"".equals(sp_city)){
				Utilities.showToast("请选择城市/自治州", this);
			}else if(sp_country==null||"".equals(sp_country)){
				Utilities.showToast("请选择城区/县", this);
			}else if(sp_address==null||"".equals(sp_address)){
				Utilities.showToast("请填写详细地址", this);
			}else{
				// The text from add_et_emailCode is stored as the post code. Each region TextView
				// is set non-empty only together with its id, so once validation passes all three
				// ids come from dialog choices.
				SqliteAddressObject obj = new SqliteAddressObject();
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
				
				// Reads all saved rows once and decides between a first insert and a duplicate
				// check.
				SqliteAddress search = new SqliteAddress(this);
				ArrayList<SqliteAddressObject> searchList = search.getAllAddressData();
				search.close();
				// An empty table means there is no existing default to reset, so the flag comes
				// straight from the checkbox.
				if(searchList.size()==0){
					if(addMyAddress_check.isChecked()){
						obj.setIsDefault("1");
					}else{
						obj.setIsDefault("0");
					}
					SqliteAddress sqliteAddress = new SqliteAddress(this);
					sqliteAddress.insertAddressData(obj);
					sqliteAddress.close();
					Utilities.showToast("添加成功", this);
					finish();
				}else if(searchList.size()!=0){
					// A row counts as a duplicate only when name, phone, post code, province,
					// city, county and detail address all match. Ids and the default flag are
					// ignored, so a row that differs only in phone is added as new.
					boolean result = false;
					for(int i=0;i<searchList.size();i++){
						String name = searchList.get(i).getReceiverName();
						String phone = searchList.get(i).getPhoneNumber();
						String postCode = searchList.get(i).getPostCode();
						String province = searchList.get(i).getProvince();
						String city = searchList.get(i).getCity();
						String country = searchList.get(i).getCountry();
						String detail = searchList.get(i).getDetailAddress();
						if(name.equals(sp_name)&&phone.equals(sp_phone)&&postCode.equals(sp_email)&&province.equals(sp_province)&&
								city.equals(sp_city)&&country.equals(sp_country)&&detail.equals(sp_address)){
							result = true;
							Utilities.showToast("已存在该地址信息，请修改后添加", this);
							break;
						}
					}
					
					if(!result){
						if(addMyAddress_check.isChecked()){
							// Reloads every row, not only defaults; the loop below picks out rows
							// flagged "1".
							addList = getIsDefaultData();
							// reset the existing default address before marking the new one
							for(int m=0;m<addList.size();m++){
								String isD = addList.get(m).getIsDefault();
								if("1".equals(isD)){
									SqliteAddress update = new SqliteAddress(this);
									update.updateIsDefault();
									update.close();
								}
							}
							// Set after the reset so the new row is the one marked default when it
							// is inserted.
							obj.setIsDefault("1");
						}else{
							obj.setIsDefault("0");
						}
						SqliteAddress add = new SqliteAddress(this);
						add.insertAddressData(obj);
						add.close();
						Utilities.showToast("添加成功", this);
						finish();
					}
				}
			}
		}
	}
	
	/**
	 * Returns all saved rows unfiltered, despite the name, and opens and closes its own
	 * SqliteAddress for the read.
	 */
	private ArrayList<SqliteAddressObject> getIsDefaultData(){
		SqliteAddress add = new SqliteAddress(this);
		ArrayList<SqliteAddressObject> addList = add.getAllAddressData();
		add.close();
		return addList;
	}
	
	/**
	 * Handles responses whose strParam equals the first element of the same strParameter entry the
	 * request methods passed to getData (entries 6, 7 and 8). Each branch appends the returned
	 * list to its cache and opens the same choice dialog onClick would.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		
		if (strParam.equals(SystemConfig.strParameter[6][0])) {
			ResponseTObject<GetProvinceResBody> de = (ResponseTObject<GetProvinceResBody>) obj;
			ResponseTBaseObject<GetProvinceResBody> ba = de.getResponse();
			GetProvinceResBody update = ba.getBody();
			
			ArrayList<ProvinceObject> listUpdate=update.getProvinceList();
			// onClick requests provinces only while this list is empty, so appending here fills it
			// for later taps.
			for (ProvinceObject contact : listUpdate) {
				provinceList.add(contact);
			}
			int size = provinceList.size();
            final ProvinceObject[] array = provinceList.toArray(new ProvinceObject[size]);
            final String[] arrName = new String[array.length];
            final String[] arrId = new String[array.length];
            for (int i = 0; i < array.length; i++) {
            	arrName[i] = array[i].getProvinceName();
            	arrId[i] = array[i].getProvinceId();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择省份")
					.setItems(arrName,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									// Same selection handling as in onClick: it stores the id,
									// clears the lower levels and their caches, and requests
									// cities for the new province.
									add_tv_province.setText(arrName[item]);
									provinceId = arrId[item];
									add_tv_city.setText("");
									add_tv_country.setText("");
									cityId = null;
									countryId = null;
									countryList.clear();
									cityList.clear();
									getCityListByProvinceId();
								}
							}).show();
			
		}
		
		// City response. cityList was cleared before this request, so the dialog lists only the
		// current province's cities.
		if (strParam.equals(SystemConfig.strParameter[7][0])) {
			ResponseTObject<GetCityListByProvinceIdResBody> de = (ResponseTObject<GetCityListByProvinceIdResBody>) obj;
			ResponseTBaseObject<GetCityListByProvinceIdResBody> ba = de.getResponse();
			GetCityListByProvinceIdResBody update = ba.getBody();
			
			ArrayList<CityListObject> listUpdate=update.getCityList();
			for (CityListObject contact : listUpdate) {
				cityList.add(contact);
			}
			int size = cityList.size();
            CityListObject[] cityArray = cityList.toArray(new CityListObject[size]);
            final String[] cityName = new String[cityArray.length];
            final String[] cityArrayId = new String[cityArray.length];
            for (int i = 0; i < cityArray.length; i++) {
            	cityName[i] = cityArray[i].getCityName();
            	cityArrayId[i] = cityArray[i].getCityId();
            }
            
            if (cityList != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择城市")
						.setItems(cityName,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int item) {
										// A city choice clears the county choice and cache before
										// requesting counties, matching onClick.
										add_tv_city.setText(cityName[item]);
										cityId = cityArrayId[item];
										add_tv_country.setText("");
										countryId = null;
										countryList.clear();
										getCountyListByCityId();
									}
								}).show();
			}
		}
		
		// County response. countryList was cleared when the city was chosen, so it holds only this
		// city's counties.
		if (strParam.equals(SystemConfig.strParameter[8][0])) {
			ResponseTObject<GetCountyListByCityIdResBody> de = (ResponseTObject<GetCountyListByCityIdResBody>) obj;
			ResponseTBaseObject<GetCountyListByCityIdResBody> ba = de.getResponse();
			GetCountyListByCityIdResBody update = ba.getBody();
			
			ArrayList<CountryListObject> listUpdate=update.getCountryList();
			for (CountryListObject contact : listUpdate) {
				countryList.add(contact);
			}
			int size = countryList.size();
            CountryListObject[] countryArray = countryList.toArray(new CountryListObject[size]);
            final String[] countryName = new String[countryArray.length];
            final String[] countryArrayId = new String[countryArray.length];
            for (int i = 0; i < countryName.length; i++) {
            	countryName[i] = countryArray[i].getCountyName();
            	countryArrayId[i] = countryArray[i].getCountyId();
            }

            if (countryList != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择区/县")
						.setItems(countryName,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int item) {
										// The last level, so nothing below it needs clearing.
										add_tv_country.setText(countryName[item]);
										countryId = countryArrayId[item];
									}
								}).show();
			}
		}
	}
	
	/**
	 * For any of the three region requests, it shows the header's description as a toast. The
	 * cache stays empty, so the next tap on that row sends the request again.
	 */
	@Override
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
