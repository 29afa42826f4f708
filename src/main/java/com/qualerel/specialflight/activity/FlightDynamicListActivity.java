/*
 * Shows the results of one flight-status query as a list. onCreate reads the route names and the
 * serialized request from the launching intent, labels the header with the route or the flight
 * number and today's date, and sends the request through getData. The answer arrives in setData,
 * which swaps in the response's list and tells the adapter to redraw. The refresh button resends
 * the same request and stays unclickable for five seconds, until the main-thread handler enables
 * it again. DynamicAdapter and ViewHolder draw each row straight from dynamicList.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.flight.FlightDynamicItemObject;
import com.qualerel.verybase.entity.reqbody.GetFlightDynamicReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightDynamicResBody;
import com.qualerel.verybase.util.SystemConfig;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

// 航班动态查询结果列表
@SuppressLint("ParserError")
public class FlightDynamicListActivity extends MyBaseActivity implements View.OnClickListener{

	private TextView tv_line,tv_date;
	private ImageButton refresh;
	private ListView lv_dynamic;
	private DynamicAdapter adapter;
	
	/**
	 * Left null when the intent has no StartCity/EndCity extras; initUI then shows the request's
	 * flight number instead of a route.
	 */
	private String startCity,endCity;
	
	/**
	 * Sent in onCreate and resent unchanged on every refresh.
	 */
	private GetFlightDynamicReqBody reqBody;
	
	/**
	 * Starts empty so the adapter reports zero rows before the first response; setData replaces
	 * this reference rather than filling the list.
	 */
	private ArrayList<FlightDynamicItemObject> dynamicList = new ArrayList<FlightDynamicItemObject>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_dynamic_list);
		
		Bundle bundle = getIntent().getExtras();
		// If getExtras() returns null, the exception is printed and both names stay null.
		try{
			startCity = bundle.getString("StartCity");
			endCity = bundle.getString("EndCity");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Read before initUI, which falls back to its flight number for the header.
		reqBody = (GetFlightDynamicReqBody) getIntent().getSerializableExtra("data");
		
		initUI();
		
		// Must follow initUI, because setData notifies the adapter created there.
		getFlightDynamicsList(reqBody);
	}
	private void initUI(){
		tv_line = (TextView) findViewById(R.id.tv_line);
		if(startCity == null || endCity == null){
			tv_line.setText(reqBody.getFlightNo());
		}else{
			tv_line.setText(startCity + " 至 "+ endCity);
		}
		tv_date = (TextView) findViewById(R.id.tv_date);
		// The date shown is the device's current date, not one taken from the request or the
		// response.
		SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy年MM月dd日");
		tv_date.setText(ymdFormat.format(Calendar.getInstance().getTime()));
		
		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		lv_dynamic = (ListView) findViewById(R.id.lv_dynamic);
		adapter = new DynamicAdapter();
		lv_dynamic.setAdapter(adapter);
	}
	// 航班动态
	private void getFlightDynamicsList(GetFlightDynamicReqBody reqBody){
		// TypeToken keeps the full generic type, which getData receives together with the request.
		Type clazz = new TypeToken<ResponseTObject<GetFlightDynamicResBody>>(){}.getType();
		getData(SystemConfig.strParameter[11], reqBody, clazz);
	}
	public void setData(Object obj, String strParam)
	{
		super.setData(obj, strParam);
		// setData is shared with the base class; only a response whose parameter matches the first
		// element of the row used in getFlightDynamicsList is handled here.
		if (SystemConfig.strParameter[11][0].equals(strParam))
		{
			ResponseTObject<GetFlightDynamicResBody> response = (ResponseTObject<GetFlightDynamicResBody>)obj;
			GetFlightDynamicResBody resBody = response.getResBodyTObject();
			// Replacing the reference is enough because the adapter reads dynamicList on every
			// call and keeps no copy of its own.
			dynamicList = resBody.getFlightDynamicList();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == refresh){
			// Disabling first stops repeated taps from resending the request during the
			// five-second wait.
			refresh.setClickable(false);
			
			getFlightDynamicsList(reqBody);
			
			// The wait runs off the main thread and only posts a message; the button itself is
			// changed in handleMessage.
			new Thread(){
				public void run() {
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
	        		msg.what = 1;
	        		handler.sendMessage(msg);
				};
			}.start();
		}
	}
	/**
	 * Created as a field while the activity is being built, so it handles messages on the main
	 * thread; what 1 enables refresh again, and other codes are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refresh.setClickable(true);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 航班动态
	class DynamicAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dynamicList.size();
		}

		/**
		 * getView doesn't use getItem or getItemId; it reads dynamicList by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row when one is given, finding its TextViews only once and keeping
		 * them in a ViewHolder tag, then fills every field from the item at position.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			
			View v = view;
			if (v == null) {
				viewHolder = new ViewHolder();
				v = getLayoutInflater().inflate(R.layout.flight_dynamic_list_item, parent, false);
				viewHolder.tv_flightNo = (TextView) v.findViewById(R.id.tv_flightNo);
				viewHolder.tv_startCity = (TextView) v.findViewById(R.id.tv_startCity);
				viewHolder.tv_endCity = (TextView) v.findViewById(R.id.tv_endCity);
				viewHolder.tv_jhcfTime = (TextView) v.findViewById(R.id.tv_jhcfTime);
				viewHolder.tv_jhddTime = (TextView) v.findViewById(R.id.tv_jhddTime);
				viewHolder.tv_sjcfTime = (TextView) v.findViewById(R.id.tv_sjcfTime);
				viewHolder.tv_sjddTime = (TextView) v.findViewById(R.id.tv_sjddTime);
				viewHolder.tv_status = (TextView) v.findViewById(R.id.tv_status);
				v.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) v.getTag();
			}
			
			FlightDynamicItemObject itemObj = dynamicList.get(position);
			String flightNo = itemObj.getFlightNo();
			String fromCityName = itemObj.getFromCityName();
			String toCityName = itemObj.getToCityName();
			
			String planFlyOffTime = itemObj.getPlanFlyOffTime();
			String actualFlyOffTime = itemObj.getActualFlyOffTime();
			
			String planArriveTime = itemObj.getPlanArriveTime();
			String actualplanArriveTime = itemObj.getActualplanArriveTime();
			
			String flightStatus = itemObj.getFlightStatus();
			
			viewHolder.tv_flightNo.setText(flightNo);
			viewHolder.tv_startCity.setText(fromCityName);
			viewHolder.tv_endCity.setText(toCityName);
			
			// Keeps the second space-separated token, so "day 08:30" becomes "08:30"; a value with
			// no space is shown unchanged.
			if(planFlyOffTime.contains(" ")){
				planFlyOffTime = planFlyOffTime.split(" ")[1];
			}
			if(planArriveTime.contains(" ")){
				planArriveTime = planArriveTime.split(" ")[1];
			}
			if(actualFlyOffTime.contains(" ")){
				actualFlyOffTime = actualFlyOffTime.split(" ")[1];
			}
			if(actualplanArriveTime.contains(" ")){
				actualplanArriveTime = actualplanArriveTime.split(" ")[1];
			}
			viewHolder.tv_jhcfTime.setText(planFlyOffTime);
			viewHolder.tv_jhddTime.setText(planArriveTime);
			viewHolder.tv_sjcfTime.setText(actualFlyOffTime);
			viewHolder.tv_sjddTime.setText(actualplanArriveTime);
			viewHolder.tv_status.setText(flightStatus);
			
			// Statuses outside these four are shown in the layout's black.
			if("延误".equals(flightStatus)){
				viewHolder.tv_status.setTextColor(0xffff3f42);
			}else if("到达".equals(flightStatus)){
				viewHolder.tv_status.setTextColor(0xff41920c);
			}else if("取消".equals(flightStatus)){
				viewHolder.tv_status.setTextColor(0xff9e9e9e);
			}else if("起飞".equals(flightStatus)){
				viewHolder.tv_status.setTextColor(0xff085cbf);
			}else{
				// Set explicitly because a recycled row can still carry a colour from one of the
				// statuses above.
				viewHolder.tv_status.setTextColor(getResources().getColor(R.color.black));
			}
			
			return v;
		}
		
	}

	/**
	 * Holds one row's TextViews so a recycled row skips findViewById; each field is bound to the
	 * layout id of the same name.
	 */
	class ViewHolder {

		TextView tv_flightNo;
		TextView tv_startCity;
		TextView tv_endCity;
		TextView tv_jhcfTime;
		TextView tv_jhddTime;
		TextView tv_sjcfTime;
		TextView tv_sjddTime;
		TextView tv_status;
	}
}
