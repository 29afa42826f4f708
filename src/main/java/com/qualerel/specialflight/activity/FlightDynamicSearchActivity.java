/*
 * Runs a flight-status search, either by route or by flight number, and opens
 * FlightDynamicListActivity with a GetFlightDynamicReqBody under the "data" extra. Cities are
 * picked in CitySelectActivity under request codes 110 and 111, and the results land in
 * onActivityResult; setCityView then derives the airport codes and city names that a route search
 * sends. On create, getLastCity restores the latest route from the history table, and every route
 * search saves its route there. Back opens a confirmation dialog; confirming returns to
 * FlightSearchActivity with an exit flag and finishes this screen.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerel.specialflight.common.FlightCityHistory;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.database.SqliteFlightCityHistory;
import com.qualerel.specialflight.layout.BottomLayout;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.entity.reqbody.GetFlightDynamicReqBody;
import com.qualerel.verybase.helper.CitySelectActivity;
import com.qualerel.verybase.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ParserError")
public class FlightDynamicSearchActivity extends MyBaseActivity implements View.OnClickListener{

	private TextView tv_startCity,tv_endCity;
	private EditText et_flight_dynamic_number;
	private Button btn_search_first,btn_search_second;
	/**
	 * setCityView reads both of these, so it can only succeed once both are set.
	 */
	private FlightCity startCity,endCity;
	/**
	 * Sent as the from and to city codes; only setCityView assigns them.
	 */
	private String originAirportCode,arriveAirportCode;
	/**
	 * Passed to the list screen for its header; only setCityView assigns them.
	 */
	private String mStartCity,mEndCity;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_dynamic_search);
		
		TitleHomeLayout titleLayout = new TitleHomeLayout(this);
		titleLayout.btn_back.setVisibility(View.GONE);
		titleLayout.setTitle(R.string.flight_dynamics_title);
		
		new BottomLayout(this);
		
		initUI();
		
		// Runs after initUI because getLastCity writes into the city TextViews.
		getLastCity();
	}
	private void initUI(){
		tv_startCity = (TextView) findViewById(R.id.tv_startCity);
		tv_endCity = (TextView) findViewById(R.id.tv_endCity);
		btn_search_first = (Button) findViewById(R.id.btn_search_first);
		btn_search_second = (Button) findViewById(R.id.btn_search_second);
		et_flight_dynamic_number = (EditText) findViewById(R.id.et_flight_dynamic_number);
		
		tv_startCity.setOnClickListener(this);
		tv_endCity.setOnClickListener(this);
		btn_search_first.setOnClickListener(this);
		btn_search_second.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v == tv_startCity){
			Intent intent= new Intent(this, CitySelectActivity.class);
			intent.putExtra("hintName", "请输入城市名称或拼音");
			intent.putExtra("titleName", "请选择出发城市");
			// 110 and 111 tell onActivityResult which end of the route the picked city fills.
			startActivityForResult(intent, 110);
		}else if(v == tv_endCity){
			Intent intent= new Intent(this, CitySelectActivity.class);
			intent.putExtra("hintName", "请输入城市名称或拼音");
			intent.putExtra("titleName", "请选择到达城市");
			startActivityForResult(intent, 111);
		}else if(v == btn_search_first){
			
			if(startCity == null || endCity== null ){
				Toast.makeText(getApplicationContext(), "请选择出发城市和到达城市", Toast.LENGTH_LONG).show();
			}else if(tv_startCity.getText().equals(tv_endCity.getText())){
				Utilities.showToast("出发城市和到达城市不能相同，请重新选择",this.getApplicationContext());
			}else{
				
				// Saved before the list opens, so getLastCity restores this route the next time
				// the screen is created.
				insertIntoHistoryTB(startCity,endCity);
				
				GetFlightDynamicReqBody data = new GetFlightDynamicReqBody();
				data.setFromCityCode(originAirportCode);
				data.setToCityCode(arriveAirportCode);
				
				Intent intent = new Intent(this,FlightDynamicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				bundle.putString("StartCity", mStartCity);
				bundle.putString("EndCity", mEndCity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} 
		else if(v == btn_search_second){
			// An empty field and a whitespace-only field get different messages; the number is
			// sent trimmed.
			if(et_flight_dynamic_number.getText().length() == 0){
				Utilities.showToast("请输入航班号", this.getApplicationContext());
			}else if(et_flight_dynamic_number.getText().toString().trim().length() == 0){
				Utilities.showToast("请输入正确的航班号", this.getApplicationContext());
			}else{
				GetFlightDynamicReqBody data = new GetFlightDynamicReqBody();
				data.setFlightNo(et_flight_dynamic_number.getText().toString().trim());
				
				Intent intent = new Intent(this,FlightDynamicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 returns both cities at once under StartCity and ArriveCity, and it is
		// checked before the request codes; otherwise the request code decides which single city
		// the FlightCity extra fills.
		if(resultCode == 11){
			startCity = (FlightCity) data.getSerializableExtra("StartCity");
			endCity = (FlightCity) data.getSerializableExtra("ArriveCity");
			
			tv_startCity.setText(startCity.getCity());
			tv_endCity.setText(endCity.getCity());
			
			setCityView();
		}else if(requestCode == 110){
			// Any exception here, including one from setCityView while the other city is still
			// null, is printed and swallowed; the picked city stays assigned and shown.
			try{
				startCity = (FlightCity) data.getSerializableExtra("FlightCity");
				tv_startCity.setText(startCity.getCity());
				setCityView();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(requestCode == 111){
			try{
				endCity = (FlightCity) data.getSerializableExtra("FlightCity");
				tv_endCity.setText(endCity.getCity());
				setCityView();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Copies codes and names from both cities, then replaces the code for a city named 北京 or 上海
	 * with a fixed code. For example, a start city named 上海 sends SHA whatever its own airport
	 * code was.
	 */
	private void setCityView(){
		originAirportCode = startCity.getAirportCode();
		arriveAirportCode = endCity.getAirportCode();
		
		mStartCity = startCity.getCity();
		mEndCity = endCity.getCity();
		
		tv_startCity.setText(mStartCity);
		tv_endCity.setText(mEndCity);
		
		if(mStartCity.equals("北京")){
			originAirportCode = "PEK";
		}
		if(mEndCity.equals("北京")){
			arriveAirportCode = "PEK";
		}
		if(mStartCity.equals("上海")){
			originAirportCode = "SHA";
		}
		if(mEndCity.equals("上海")){
			arriveAirportCode = "SHA";
		}
	}
	/**
	 * Stamps the route with the current time as yyyy-MM-dd HH:mm:ss; if either city is null,
	 * nothing is stored and only a toast is shown.
	 */
	private void insertIntoHistoryTB(FlightCity startCity,FlightCity arriveCity){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String currentTime = formatter.format(now);
		if(startCity != null && arriveCity!= null){
			FlightCityHistory cityHistory = new FlightCityHistory();
			cityHistory.setStartCityId(startCity.getCityId());
			cityHistory.setArriveCityId(arriveCity.getCityId());
			cityHistory.setStartCityName(startCity.getCity());
			cityHistory.setArriveCityName(arriveCity.getCity());
			cityHistory.setStartAirport(startCity.getAirportName());
			cityHistory.setArriveAirport(arriveCity.getAirportName());
			cityHistory.setTime(currentTime);
			
			// The helper is closed right after the single insert.
			SqliteFlightCityHistory sql = new SqliteFlightCityHistory(getApplicationContext());
			sql.insertCityHistory(cityHistory);
			sql.close();
		}else{
			Utilities.showToast("请选择出发城市和到达城市", this.getApplicationContext());
		}
	}
	/**
	 * Rebuilds the FlightCity objects by looking up the saved route's names in the full city list;
	 * with no history, both fields show grey prompts instead.
	 */
	private void getLastCity(){
		SqliteFlightCityHistory sqlite = new SqliteFlightCityHistory(getApplicationContext());
		FlightCityHistory lastCity = sqlite.getLastCity();
		String startCityName = lastCity.getStartCityName();
		String arriveCityName = lastCity.getArriveCityName();
		
		SqliteFlightCity sqliteCity = new SqliteFlightCity(getApplicationContext());
		ArrayList<FlightCity> cityList = sqliteCity.getCityList();
		sqlite.close();
		
		if(startCityName == null || startCityName.equals("")){
			String startStr = "请选择出发城市";
			SpannableStringBuilder style = new SpannableStringBuilder(startStr);
			// A grey span over the whole prompt makes it read as a hint rather than a chosen city.
			style.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)),  0,  startStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_startCity.setText(style);
			
			String endStr = "请选择到达城市";
			SpannableStringBuilder endStyle = new SpannableStringBuilder(endStr);
			endStyle.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)),  0,  endStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_endCity.setText(endStyle);
		}else{
			// Because of the else, a city that matches the start name is never also taken as the
			// arrival, so when both names are equal only startCity is set; later matches overwrite
			// earlier ones.
			for(int i = 0; i < cityList.size(); i++){
				if(startCityName.equals(cityList.get(i).getCity())){
					startCity = cityList.get(i);
				}else if(arriveCityName.equals(cityList.get(i).getCity())){
					endCity = cityList.get(i);
				}
			}
			// If either name is missing from the list, setCityView is skipped and the TextViews
			// keep their layout text, though a single matched city stays assigned.
			if(startCity != null && endCity != null){
				setCityView();
			}
		}
	}
	/**
	 * Back is consumed and replaced by the confirmation dialog; every other key goes to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressBack = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			 openOptionsDialog();
			pressBack = true;
		}else{
			pressBack = super.onKeyDown(keyCode, event);
		}
		return pressBack;
	}
	private void openOptionsDialog(){ 
		new AlertDialog.Builder(this)   
				.setTitle("离开")   
				.setMessage("你确定要离开？")   
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
					public void onClick(DialogInterface dialog, int i) {
						Bundle bd = new Bundle();
						bd.putBoolean("exit", true);
						
						// With CLEAR_TOP, an instance of FlightSearchActivity already in the task
						// comes forward and the activities above it close; what the exit extra
						// does is up to that activity.
						Intent intent = new Intent(FlightDynamicSearchActivity.this,FlightSearchActivity.class);
						intent.putExtras(bd);
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				})   
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
		            public void onClick(DialogInterface dialog, int i) {   
		                dialog.cancel();   
		            }   
		        }).show();
	}   
}
