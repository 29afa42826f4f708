/*
 * Shows the flights for one route and date, and lets the user re-date, filter and sort them.
 * onCreate reads a FlightSearchBundle from the Intent and requests the flight list through
 * getData. The reply comes back in setData, which tells requests apart by strParam and fills a
 * FlightAdapter with either the filtered list or the full one. flightList always holds the full
 * response, while the adapter may hold a filtered subset; sorting, row clicks and stop-info
 * requests read the adapter's list. The filter screen's result returns through onActivityResult.
 * Each touch on a sort header flips its direction and re-sorts in place with one of three
 * comparators.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.bundledata.FlightFilterBundle;
import com.qualerel.specialflight.common.FlightSearchBundle;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.dialog.CalendarDialogListener;
import com.qualerel.specialflight.dialog.CalendarReqData;
import com.qualerel.specialflight.dialog.CalendarSelectDialog;
import com.qualerel.specialflight.layout.FlightTitleThreeLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.bundledata.BaseActivityDataBundle;
import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.flight.CabinListItemObject;
import com.qualerel.verybase.entity.flight.FlightListItemObject;
import com.qualerel.verybase.entity.reqbody.GetFlightListReqBody;
import com.qualerel.verybase.entity.reqbody.GetFlightStopInfoReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightListResBody;
import com.qualerel.verybase.entity.resbody.GetFlightStoInfoResBody;
import com.qualerel.verybase.util.DateTools;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ParserError")
public class FlightListActivity extends MyBaseActivity implements OnClickListener,OnTouchListener{
	private ImageButton ib_date,ib_filter;
	private LinearLayout ib_sort_starttime,ib_sort_time,ib_sort_price,ll_sort,ll_prompt;
	private ListView lv_flight;
	private FlightAdapter adapter;
	/**
	 * Starts as the search bundle's date and is replaced by a clone of each calendar pick. Both
	 * the list request and the stop-info request format it as yyyy-MM-dd.
	 */
	private Calendar flyDate;
	private SimpleDateFormat ymdFormat=new SimpleDateFormat("yyyy-MM-dd");
	private TextView tv_date,tv_size;
	private FlightSearchBundle data;
	/**
	 * Each index list points into the option array beside it. A first index of 0 selects the "不限"
	 * entry that showFilterDialog puts at position 0, and filterList treats that, or an empty
	 * list, as no restriction for that category.
	 */
	private FlightFilterBundle filterData=new FlightFilterBundle();
	private ArrayList<String> sortList = new ArrayList<String>();
	private ImageView iv_arrow_starttime,iv_arrow_time,iv_arrow_price;
	/**
	 * Stays true until a date is picked in the calendar. It decides whether setData applies
	 * filterData or throws it away and shows the unfiltered list.
	 */
	private boolean isFirstSearch=true;
	/**
	 * Replaced on every successful list reply and never filtered in place, so each new filter
	 * starts again from the full response.
	 */
	private ArrayList<FlightListItemObject> flightList=new ArrayList<FlightListItemObject>();
	/**
	 * Same length and order as roomCodeList, so one index maps a cabin code to its display label.
	 */
	private String[] room_code_words;
	ArrayList<Calendar> startTimeList=new ArrayList<Calendar>();
	private SimpleDateFormat mdFormat=new SimpleDateFormat("MM月dd日");
	/**
	 * Set only by the sort headers; getView shows the duration column only while sorting by
	 * duration.
	 */
	private boolean isShowTime=false;
	private ArrayList<String> roomCodeList=new ArrayList<String>();
	/**
	 * Taken from the latest list reply and passed on to the detail screen with each tapped flight.
	 */
	private String guid;

	/**
	 * initBundle has to run first because initUI reads data and flyDate. The request is sent last,
	 * so the views that setData touches already exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_list);
		initBundle();
		initUI();
		getFlightList(flyDate);
	}
	private void initUI() {
		FlightTitleThreeLayout titleLayout=new FlightTitleThreeLayout(this);

		// The hyphen is left out of the length but kept in the title. Example: city names of 3 and
		// 4 characters give length 7, so the 8-character "AAA-BBBB" is cut to "AAA-BB...". Names
		// of 2 and 4 give length 6 and are shown in full.
		int length=data.getStartCity().length()+data.getEndCity().length();
		String result=data.getStartCity()+"-"+data.getEndCity();
		if(length>6){
			titleLayout.setTitle(result.substring(0,6)+"...");
		}else {
			titleLayout.setTitle(data.getStartCity() + "-" + data.getEndCity());
		}
		// The date and filter buttons belong to the title layout, not to the content view.
		ib_date = titleLayout.getIb_date();
        ib_filter=titleLayout.getIb_filter();
		ib_date.setOnClickListener(this);
		ib_filter.setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);

		tv_size = (TextView) findViewById(R.id.tv_size);

		tv_date.setText(ymdFormat.format(flyDate.getTime())+"出发");
		
		ib_sort_starttime = (LinearLayout) findViewById(R.id.ib_sort_starttime);
		ib_sort_time = (LinearLayout) findViewById(R.id.ib_sort_time);
		ib_sort_price = (LinearLayout) findViewById(R.id.ib_sort_price);
		// The sort headers react on touch-down, not on click; see onTouch.
		ib_sort_starttime.setOnTouchListener(this);
		ib_sort_time.setOnTouchListener(this);
		ib_sort_price.setOnTouchListener(this);
		iv_arrow_starttime = (ImageView) findViewById(R.id.iv_arrow_starttime);
		iv_arrow_time = (ImageView) findViewById(R.id.iv_arrow_time);
		iv_arrow_price = (ImageView) findViewById(R.id.iv_arrow_price);
		ll_sort=(LinearLayout)findViewById(R.id.ll_sort);
		ll_prompt=(LinearLayout)findViewById(R.id.ll_prompt);
		lv_flight=(ListView)findViewById(R.id.lv_flight);
		adapter=new FlightAdapter(flightList);
		lv_flight.setAdapter(adapter);
		lv_flight.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(FlightListActivity.this, "310");
				// The position indexes the adapter's list, which may be filtered and sorted, so
				// flightList would give the wrong flight here.
				FlightListItemObject itemObj=adapter.getFlightList().get(position);
				String startAirport=itemObj.getOriginAirportCode();
				String endAirport=itemObj.getArriveAirportCode();
				String startAirportName="";
				String endAirportName="";
				
				// Each lookup opens its own helper and closes it at once. If no airport matches,
				// the name stays "" and is sent that way.
				SqliteFlightCity sqlite = new SqliteFlightCity(getApplicationContext());
				ArrayList<FlightCity> startCityList = sqlite.getCityByCodeList(startAirport);
				sqlite.close();
				
				SqliteFlightCity sqlite2 = new SqliteFlightCity(getApplicationContext());
				ArrayList<FlightCity> endCityList = sqlite2.getCityByCodeList(endAirport);
				sqlite2.close();
				
				if(startCityList.size()>0){
					FlightCity cityObj=startCityList.get(0);
				    startAirportName=cityObj.getAirportName();
				}
				if(endCityList.size()>0){
					FlightCity cityObj=endCityList.get(0);
				    endAirportName=cityObj.getAirportName();
				}
				
				// Cabin codes are passed on only while a cabin filter is active. Example: codes
				// ["不限","Y","F"] with indices [1,2] give ["Y","F"]. With no filter the detail
				// screen gets an empty list.
				ArrayList<String> cabinRealList=new ArrayList<String>();
				if(!(filterData.getCabinIndexList().size()==0||filterData.getCabinIndexList().get(0)==0)){
					ArrayList<String> cabinCodeList = filterData.getCabinCodeList();
					ArrayList<Integer> cabinIndexList = filterData.getCabinIndexList();
					
					for (int i = 0; i < cabinIndexList.size(); i++) {
						cabinRealList.add(cabinCodeList.get(cabinIndexList.get(i)));
					}
				}
				Intent intent=new Intent(FlightListActivity.this,FlightDetailActivity.class);
				// The detail screen receives this activity's own launch extras, including the
				// "data" entry, along with the keys added below.
				Bundle bundle=getIntent().getExtras();
				bundle.putSerializable("FlightObject", itemObj);
				bundle.putString("startAirport", startAirportName);
				bundle.putString("endAirport", endAirportName);
				bundle.putStringArrayList("cabinTypeList", cabinRealList);
				bundle.putString("guid", guid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
		// Both resource arrays have to line up by index, because showFilterDialog looks up a code
		// in roomCodeList and uses that index into room_code_words.
		String [] room_codes=getResources().getStringArray(R.array.flight_roomCode);
		room_code_words=getResources().getStringArray(R.array.flight_roomCode_words);
		for (int i = 0; i < room_codes.length; i++) {
			roomCodeList.add(room_codes[i]);
		}
		
	}

    private void initBundle() {
		// A missing "data" extra would fail on the next line. Only the start-time filter is seeded
		// from the search; the company and cabin lists start empty, which means no restriction.
		data = (FlightSearchBundle) getIntent().getSerializableExtra("data");

        filterData.setStartTimeIndexList(data.getSelectIndexList());
		filterData.setStartTimeList(getResources().getStringArray(R.array.main_time));
		filterData.setCompanyIndexList(new ArrayList<Integer>());
		filterData.setCompanyList(new String[0]);
		filterData.setCabinIndexList(new ArrayList<Integer>());
		filterData.setCabinCodeList(new ArrayList<String>());

		flyDate = data.getFlyDate();
	}
	//日历弹出框
	private void showCalendarDialog(){
		MobclickAgent.onEvent(FlightListActivity.this, "307");
		// A new dialog is built on every call.
		CalendarReqData calendarData = new CalendarReqData();
		// The calendar opens on flyDate, with the same day as both start and end.
		calendarData.setCurCal(Calendar.getInstance());
		calendarData.setMaxCount(0);
		calendarData.setStartCal(flyDate);
		calendarData.setEndCal(flyDate);
		calendarData.setiOffSel(0);										//设置需要默认选中日期偏移天数
		calendarData.setAllCanSel(24);
		CalendarSelectDialog dialog = new CalendarSelectDialog(FlightListActivity.this, new CalendarDialogListener()
		{
			@Override
			public void refreshUI(CalendarReqData data)
            {
                // flyDate gets its own clone instead of sharing the dialog's Calendar object. A
                // null start leaves the date and the list as they are.
                Calendar tmpCalendar = data.getStartCal();
                if(tmpCalendar != null)
                {
                	flyDate=(Calendar)tmpCalendar.clone();
                	setDateView(flyDate);
                }	                
            }
		}, calendarData);
		dialog.showdialog();
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
	    	@Override
	        public void onDismiss(DialogInterface dialog)
	        {
	    		
	        }
	    });
	}
	private void setDateView(Calendar calendar){
		// Clearing the flag makes the coming setData drop the current filter and show the new
		// date's flights unfiltered.
		isFirstSearch=false;
		tv_date.setText(ymdFormat.format(calendar.getTime())+"出发");
		getFlightList(flyDate);
	}
	@Override
	public void onClick(View v) {
		if(v==ib_filter){
			showFilterDialog();
		}else if(v==ib_date){
			showCalendarDialog();
		}
		
	}
	
	/**
	 * One holder is kept per inflated row in its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		ImageView iv_icon;
		TextView tv_flightNo,tv_startAirport,tv_endAirport,tv_startTime,tv_endTime,tv_price,tv_tickets,tv_time,tv_zhida;
		Button btn_jingting;
	}
	/**
	 * Keeps the reference it is given. Sorting that list in place and then calling
	 * notifyDataSetChanged is how re-ordering reaches the screen.
	 */
	class FlightAdapter extends BaseAdapter
	{	
		private ArrayList<FlightListItemObject> flightList;    	 
		public FlightAdapter(ArrayList<FlightListItemObject> flightList){
			setFlightList(flightList);
		}
		
		@Override
		public int getCount() {
			return getFlightList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A non-null convertView is a recycled row, and its holder comes back from the tag.
			// Every field is set again below, because stale values from another flight remain.
			View row=convertView;
			ViewHolder viewHolder;
			if(row==null)
			{
				viewHolder=new ViewHolder();
				LayoutInflater inflater=getLayoutInflater();
				row=inflater.inflate(R.layout.flight_list_item, parent, false);
				viewHolder.iv_icon=(ImageView)row.findViewById(R.id.iv_icon);
				viewHolder.tv_flightNo=(TextView)row.findViewById(R.id.tv_flightNo);
				viewHolder.tv_startAirport=(TextView)row.findViewById(R.id.tv_startAirport);
				viewHolder.tv_endAirport=(TextView)row.findViewById(R.id.tv_endAirport);
				viewHolder.tv_startTime=(TextView)row.findViewById(R.id.tv_startTime);
				viewHolder.tv_endTime=(TextView)row.findViewById(R.id.tv_endTime);
				viewHolder.tv_price=(TextView)row.findViewById(R.id.tv_price);
				viewHolder.tv_tickets=(TextView)row.findViewById(R.id.tv_tickets);
				viewHolder.tv_time=(TextView)row.findViewById(R.id.tv_time);
				viewHolder.tv_zhida=(TextView)row.findViewById(R.id.tv_zhida);
				viewHolder.btn_jingting=(Button)row.findViewById(R.id.btn_jingting);
				row.setTag(viewHolder);
			}else
			{
				viewHolder=(ViewHolder)row.getTag();
			}
			FlightListItemObject itemObj=getFlightList().get(position);
			//航班号
			final String flightNo=itemObj.getFlightNo();
			String companyName=itemObj.getAirCompanyName();
			String typeName=itemObj.getEquipmentCode();
			String startAirport=itemObj.getOriginAirportCode();
			String endAirport=itemObj.getArriveAirportCode();
			String startDate=itemObj.getFlyOffDate();
			String endDate=itemObj.getArrivalDate();
			String companyCode=itemObj.getAirCompanyCode();
			String stopNum=itemObj.getStopNum();
			String startTime=itemObj.getFlyOffTime();
			String endTime=itemObj.getArrivalTime();
			// Date and time are joined into the "yyyy-MM-dd HH:mm" form that getFlyTime parses.
			startDate=startDate+" "+startTime;
			endDate=endDate+" "+endTime;
			
			String time=getFlyTime(startDate, endDate);
			
			// Only the first cabin supplies the price and ticket count shown, so each flight needs
			// at least one cabin. PriceComparator sorts on the same cabin.
			CabinListItemObject cabItemObj=itemObj.getCabinList().get(0);
			String price=cabItemObj.getClientTicketPrice();
			String tickets=cabItemObj.getTicketsNum();
			
			viewHolder.iv_icon.setImageDrawable(Tools.getCodeIcon(getResources(), companyCode));
			viewHolder.tv_flightNo.setText(companyName+typeName+"("+flightNo+")");

			// Each row opens two database helpers per bind to look up airport names. When no match
			// is found, the airport code is shown.
			SqliteFlightCity sqlite = new SqliteFlightCity(getApplicationContext());
			ArrayList<FlightCity> startCityList = sqlite.getCityByCodeList(startAirport);
			sqlite.close();
			
			SqliteFlightCity sqlite2 = new SqliteFlightCity(getApplicationContext());
			ArrayList<FlightCity> endCityList = sqlite2.getCityByCodeList(endAirport);
			sqlite2.close();
			
			if(startCityList.size()>0){
				FlightCity cityObj=startCityList.get(0);
			    viewHolder.tv_startAirport.setText(cityObj.getAirportName());
			}else{
				viewHolder.tv_startAirport.setText(startAirport);
			}
			if(endCityList.size()>0){
				FlightCity cityObj=endCityList.get(0);
			    viewHolder.tv_endAirport.setText(cityObj.getAirportName());
			}else{
				viewHolder.tv_endAirport.setText(endAirport);
			}
			
			viewHolder.tv_startTime.setText(startTime);
			viewHolder.tv_endTime.setText(endTime);
			// The price is truncated, not rounded: "1280.9" is shown as 1280.
			viewHolder.tv_price.setText("¥"+((int)Double.parseDouble(price)));
			// The value "A" hides the ticket label. Any other value is shown as a count.
			if("A".equals(tickets)){
				viewHolder.tv_tickets.setVisibility(View.GONE);
			}else{
				viewHolder.tv_tickets.setVisibility(View.VISIBLE);
				viewHolder.tv_tickets.setText("仅剩"+tickets+"张");
			}
			
			if(isShowTime){
				viewHolder.tv_time.setVisibility(View.VISIBLE);
				viewHolder.tv_time.setText(time+"分钟");
			}else{
				viewHolder.tv_time.setVisibility(View.GONE);
			}
			
			// stopNum must parse as an integer. The listener is set again on each bind, because a
			// recycled row may have shown another flight.
			if(Integer.parseInt(stopNum)>0){
				viewHolder.tv_zhida.setVisibility(View.GONE);
				viewHolder.btn_jingting.setVisibility(View.VISIBLE);
				viewHolder.btn_jingting.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(FlightListActivity.this, "309");
						getFlightStopInfo(flightNo);
					}
					
				});
			}else{
				viewHolder.tv_zhida.setVisibility(View.VISIBLE);
				viewHolder.btn_jingting.setVisibility(View.GONE);
			}
			return row;
		}
		public ArrayList<FlightListItemObject> getFlightList() {
			return flightList;
		}
		public void setFlightList(ArrayList<FlightListItemObject> flightList) {
			this.flightList = flightList;
		}
		
	}
	
	/**
	 * Each header keeps its state in its selected flag and its "up"/"down" tag. An unselected
	 * header becomes selected with "up"; a selected one flips. Example: touches on price give up,
	 * down, up, each followed by a re-sort and a refresh.
	 */
	private void changeButtonBg(LinearLayout ll,ImageView iv) {
		// Deselects the other two headers and puts their arrows back to the blue up icon.
		changeButtonBgDefault(ll);
		if (ll.isSelected()) {
			if ("up".equals(ll.getTag())) {
				ll.setTag("down");
				iv.setBackgroundResource(R.drawable.arrow_white_down);
			}else if("down".equals(ll.getTag())){
				ll.setTag("up");
				iv.setBackgroundResource(R.drawable.arrow_white_up);
				// Sorting runs with the legacy merge sort property set first. The default sort since
				// Java 7 may throw IllegalArgumentException on a comparator that breaks its
				// contract. The property must be set before each Collections.sort call that depends
				// on it.
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				// This extra ascending start-time sort runs only on a down-to-up flip, and the
				// sort for this header below runs after it.
				Collections.sort(adapter.getFlightList(), new DateComparator("up"));	
			}
		}else{
			ll.setSelected(true);
			ll.setTag("up");
			iv.setBackgroundResource(R.drawable.arrow_white_up);
		}
		
		// Logs one analytics event for each direction, then sorts with the comparator for this
		// header using the tag's direction.
		if (ll==ib_sort_starttime) {
			if ("up".equals(ll.getTag())) {
				MobclickAgent.onEvent(FlightListActivity.this, "301");
			}else if ("down".equals(ll.getTag())) {
				MobclickAgent.onEvent(FlightListActivity.this, "302");
			}
			isShowTime=false;
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(adapter.getFlightList(), new DateComparator((String)ll.getTag()));
		}else if (ll==ib_sort_time) {
			if ("up".equals(ll.getTag())) {
				MobclickAgent.onEvent(FlightListActivity.this, "303");
			}else if ("down".equals(ll.getTag())) {
				MobclickAgent.onEvent(FlightListActivity.this, "304");
			}
			isShowTime=true;
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(adapter.getFlightList(), new TimeComparator((String)ll.getTag()));
		}else if (ll==ib_sort_price) {
			if ("up".equals(ll.getTag())) {
				MobclickAgent.onEvent(FlightListActivity.this, "305");
			}else if ("down".equals(ll.getTag())) {
				MobclickAgent.onEvent(FlightListActivity.this, "306");
			}
			isShowTime=false;
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(adapter.getFlightList(), new PriceComparator((String)ll.getTag()));
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Called by changeButtonBg, and again by onActivityResult, so that only the header passed in
	 * stays selected.
	 */
	private void changeButtonBgDefault(LinearLayout ll) {
		if (ll == ib_sort_starttime) {
			ib_sort_time.setSelected(false);
			ib_sort_price.setSelected(false);
			iv_arrow_time.setTag("up");
			iv_arrow_time.setBackgroundResource(R.drawable.arrow_blue_up);
			iv_arrow_price.setTag("up");
			iv_arrow_price.setBackgroundResource(R.drawable.arrow_blue_up);
		} else if (ll == ib_sort_time) {
			ib_sort_starttime.setSelected(false);
			ib_sort_price.setSelected(false);
			iv_arrow_starttime.setTag("up");
			iv_arrow_starttime.setBackgroundResource(R.drawable.arrow_blue_up);
			iv_arrow_price.setTag("up");
			iv_arrow_price.setBackgroundResource(R.drawable.arrow_blue_up);
		} else if (ll == ib_sort_price) {
			ib_sort_time.setSelected(false);
			ib_sort_starttime.setSelected(false);
			iv_arrow_starttime.setTag("up");
			iv_arrow_starttime.setBackgroundResource(R.drawable.arrow_blue_up);
			iv_arrow_time.setTag("up");
			iv_arrow_time.setBackgroundResource(R.drawable.arrow_blue_up);
		}
	}
	/**
	 * The options come from flightList, the full response, so they include companies and cabins
	 * that the current filter hides. Position 0 of each list is "不限", which filterList reads as no
	 * restriction.
	 */
	private void showFilterDialog() {
		
		MobclickAgent.onEvent(FlightListActivity.this, "308");

		ArrayList<String> codeList = new ArrayList<String>();
		ArrayList<String> typeList = new ArrayList<String>();
		codeList.add("不限");
		typeList.add("不限");

		ArrayList<String> companyNameList = new ArrayList<String>();
		companyNameList.add("不限");
		for (int i = 0; i < flightList.size(); i++) {
			FlightListItemObject itemObj = flightList.get(i);
			String companyName = itemObj.getAirCompanyName();
			
			if (!companyNameList.contains(companyName)) {
				companyNameList.add(companyName);
			}
			ArrayList<CabinListItemObject> cabinList = itemObj.getCabinList();
			for (int j = 0; j < cabinList.size(); j++) {
				CabinListItemObject cabItemObj = cabinList.get(j);
				// A code missing from roomCodeList gives indexOf -1, and the array access throws
				// before either add runs. That code is skipped and typeList stays index-aligned
				// with codeList.
				if (!codeList.contains(cabItemObj.getBaseRoomCode())) {
					try {
						typeList.add(room_code_words[roomCodeList.indexOf(cabItemObj.getBaseRoomCode())]);
						codeList.add(cabItemObj.getBaseRoomCode());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		// Company and cabin indices already in filterData point into these rebuilt arrays. The
		// filter screen gets the whole bundle.
		filterData.setCabinList(typeList.toArray(new String[0]));
		filterData.setCabinCodeList(codeList);
		filterData.setCompanyList(companyNameList.toArray(new String[0]));

		Intent intent = new Intent(FlightListActivity.this,
				FlightFilterActivity.class);
		intent.putExtra("filterData", filterData);
		startActivityForResult(intent,123);
	}

	/**
	 * The reply reaches setData or setErrData, which recognise it by comparing strParam with
	 * SystemConfig.strParameter[4][0].
	 */
	private void getFlightList(Calendar date) {
		GetFlightListReqBody reqBody = new GetFlightListReqBody();
		reqBody.setArriveAirportCode(data.getArriveAirportCode());
		reqBody.setOriginAirportCode(data.getOriginAirportCode());
		reqBody.setFlyDate(ymdFormat.format(date.getTime()));
		
		// TypeToken keeps the generic type so the reply can be parsed as
		// ResponseTObject<GetFlightListResBody>.
		Type clazz = new TypeToken<ResponseTObject<GetFlightListResBody>>() {}.getType();
		getData(SystemConfig.strParameter[4], reqBody, clazz, 0,BaseActivityDataBundle.TypeNoTips);
	}
	/**
	 * Uses the search route and the date currently shown, so this stop lookup always matches the
	 * flights listed.
	 */
	private void getFlightStopInfo(String flightNo) {
		GetFlightStopInfoReqBody reqBody = new GetFlightStopInfoReqBody();
		reqBody.setArriveAirportCode(data.getArriveAirportCode());
		reqBody.setOriginAirportCode(data.getOriginAirportCode());
		reqBody.setFlyDate(ymdFormat.format(flyDate.getTime()));
		reqBody.setFlightNo(flightNo);
		
		Type clazz = new TypeToken<ResponseTObject<GetFlightStoInfoResBody>>() {}.getType();
		getData(SystemConfig.strParameter[5], reqBody, clazz);
	}
	/**
	 * On a failed list request, the list already shown stays. The sort bar is hidden and the
	 * prompt shown only when flightList is empty.
	 */
	@Override
	public void setErrData(ResponseHeaderObject header,String strParam) {
		super.setErrData(header,strParam);
		if(SystemConfig.strParameter[4][0].equals(strParam)){
			if(flightList!=null&&flightList.size()>0){
				ll_sort.setVisibility(View.VISIBLE);
				ll_prompt.setVisibility(View.GONE);
			}else{
				ll_sort.setVisibility(View.GONE);
				ll_prompt.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * The list reply replaces flightList and guid. Either the current filter is applied, or the
	 * filter is reset and the full list shown, and then the list is sorted by start time
	 * ascending.
	 */
	@SuppressLint("ParserError")
	@Override
	public void setData(Object obj,String strParam) {
		super.setData(obj, strParam);
		if(SystemConfig.strParameter[4][0].equals(strParam)){
			@SuppressWarnings("unchecked")
			ResponseTObject<GetFlightListResBody> de = (ResponseTObject<GetFlightListResBody>) obj;
			GetFlightListResBody resBody=de.getResBodyTObject();
			flightList=resBody.getFlightList();
			guid=resBody.getGuid();
			// Deselecting first makes the changeButtonBg call below select the header as "up"
			// instead of flipping it.
			ib_sort_starttime.setSelected(false);
			// On the first load, the start-time choice from the search bundle filters the list.
			// Later loads replace filterData with a new FlightFilterBundle.
			if(isFirstSearch){
				filterList(filterData);
			}else{
				filterData = new FlightFilterBundle();
				adapter = new FlightAdapter(flightList);
				lv_flight.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				tv_size.setText("共"+flightList.size()+"个航班信息");
				ll_sort.setVisibility(flightList.size()==0?View.GONE:View.VISIBLE);
				ll_prompt.setVisibility(flightList.size()==0?View.VISIBLE:View.GONE);
			}
			changeButtonBg(ib_sort_starttime, iv_arrow_starttime);
		}else if(SystemConfig.strParameter[5][0].equals(strParam)){
			@SuppressWarnings("unchecked")
			ResponseTObject<GetFlightStoInfoResBody> de = (ResponseTObject<GetFlightStoInfoResBody>) obj;
			GetFlightStoInfoResBody resBody=de.getResBodyTObject();
			String arrivalTime=resBody.getArrivalTime();
			String cityName=resBody.getCityName();
			String flyOffTime=resBody.getFlyOffTime();
			// The stop length runs from arrival to departure at the stop city; see
			// getFlyTimeByStopInfo.
			String str="经停城市："+cityName+"\n到达时间："+arrivalTime+"\n起飞时间："+flyOffTime+"\n经停时长："+getFlyTimeByStopInfo(arrivalTime, flyOffTime);
			Dialog dialog = new AlertDialog.Builder(FlightListActivity.this)
					.setTitle("经停信息")
					.setMessage(str)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			dialog.show();
		}
	}
	//航班总时长
	private String getFlyTime(String start,String end){
		// Turns two "yyyy-MM-dd HH:mm" strings into the string that DateTools.getHours2String
		// builds. TimeComparator parses that string as a double. A string that fails to parse
		// falls back to the current moment.
		SimpleDateFormat ymdhmFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dStart=new Date();
		Date dEnd=new Date();
		try {
			dStart=ymdhmFormat.parse(start);
		} catch (ParseException e) {
			
		}
		try {
			dEnd=ymdhmFormat.parse(end);
		} catch (ParseException e) {
			
		}
		
		Calendar calStart=Calendar.getInstance();
		calStart.setTime(dStart);
		
		Calendar calEnd=Calendar.getInstance();
		calEnd.setTime(dEnd);
		
		return DateTools.getHours2String(calStart, calEnd);
	}
	//解析经停信息中的时长
	private String getFlyTimeByStopInfo(String start,String end){
		// Stop times have no date, so both parse onto the same epoch day. A string that fails to
		// parse falls back to the current moment.
		SimpleDateFormat hmFormat=new SimpleDateFormat("HH:mm");
		Date dStart=new Date();
		Date dEnd=new Date();
		try {
			dStart=hmFormat.parse(start);
		} catch (ParseException e) {
			
		}
		try {
			dEnd=hmFormat.parse(end);
		} catch (ParseException e) {
			
		}
		
		Calendar calStart=Calendar.getInstance();
		calStart.setTime(dStart);
		
		Calendar calEnd=Calendar.getInstance();
		calEnd.setTime(dEnd);
		
		return DateTools.getHoursMinute2String(calStart, calEnd);
	}
	/**
	 * Checks whether an "HH:mm" time falls in a "HH:mm-HH:mm" range, inclusive at both ends.
	 * Example: "12:00" in "06:00-12:00" is true and "05:59" is false. Any parse failure returns
	 * false, and the range must contain a "-".
	 */
	private boolean isFlyTime(String startTime,String time){
		SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm");
		Date dStart=new Date();
		try {
			dStart = hmFormat.parse(startTime);
		} catch (ParseException e) {
			return false;
		}
		String time1=time.split("-")[0];
		String time2=time.split("-")[1];
		
		Date dtime1=new Date();
		try {
			dtime1 = hmFormat.parse(time1);
		} catch (ParseException e) {
			return false;
		}
		
		Date dtime2=new Date();
		try {
			dtime2 = hmFormat.parse(time2);
		} catch (ParseException e) {
			return false;
		}
		
		return dStart.before(dtime1)||dStart.after(dtime2)?false:true;
	}
	/**
	 * Filters flightList into a new list in response order. A flight must pass every active
	 * category, and within a category one matching value is enough. The result gets a new adapter,
	 * and flightList is left untouched.
	 */
	private void filterList(FlightFilterBundle filterData){
		String[] startTimeList=filterData.getStartTimeList();
		ArrayList<Integer> startTimeIndexList=filterData.getStartTimeIndexList();
		ArrayList<String> startTimeRealList=new ArrayList<String>();
		// Turns selected indices into values. An index outside its option array would throw here.
		for (int i = 0; i < startTimeIndexList.size(); i++) {
			startTimeRealList.add(startTimeList[startTimeIndexList.get(i)]);
		}
		String[] companyList=filterData.getCompanyList();
		ArrayList<Integer> companyIndexList=filterData.getCompanyIndexList();
		ArrayList<String> companyRealList=new ArrayList<String>();
		for (int i = 0; i < companyIndexList.size(); i++) {
			companyRealList.add(companyList[companyIndexList.get(i)]);
		}
		ArrayList<String> cabinCodeList=filterData.getCabinCodeList();
		ArrayList<Integer> cabinIndexList=filterData.getCabinIndexList();
		ArrayList<String> cabinRealList=new ArrayList<String>();
		for (int i = 0; i < cabinIndexList.size(); i++) {
			cabinRealList.add(cabinCodeList.get(cabinIndexList.get(i)));
		}
		
		ArrayList<FlightListItemObject> showList=new ArrayList<FlightListItemObject>();
		for (int i = 0; i < flightList.size(); i++) {
			boolean cabinMatched=false;
			FlightListItemObject itemObj=flightList.get(i);
			ArrayList<CabinListItemObject> cabinListObj=itemObj.getCabinList();
			String startTime=itemObj.getFlyOffTime();
			
			// Runs for cabins only when a cabin filter is active; a flight passes if any of its
			// cabins has a selected base room code.
			if(!(cabinIndexList.size()==0||cabinIndexList.get(0)==0)){
				for (int j = 0; j < cabinListObj.size(); j++) {
					CabinListItemObject cabItem = cabinListObj.get(j);
					if(cabinRealList.contains(cabItem.getBaseRoomCode())){
						cabinMatched=true;
					}
				}
				if(!cabinMatched){
					continue;
				}
			}
			
			if(!(companyIndexList.size()==0||companyIndexList.get(0)==0)){
				String companyName=itemObj.getAirCompanyName();
				if(!companyRealList.contains(companyName)){
					continue;
				}
			}
			
			// Runs for start times only when a time filter is active; the flight passes if its
			// departure time falls in any selected range.
			if(!(startTimeIndexList.size()==0||startTimeIndexList.get(0)==0)){
				boolean timeMatched=false;
				for (int j = 0; j < startTimeRealList.size(); j++) {
					if(isFlyTime(startTime,startTimeRealList.get(j))){
						timeMatched=true;
					}
				}
				if(!timeMatched){
					continue;
				}
			}
			showList.add(itemObj);
		}
		// An empty result hides the sort bar and shows the prompt in its place.
		if(showList.size()==0){
			ll_sort.setVisibility(View.GONE);
			ll_prompt.setVisibility(View.VISIBLE);
		}else{
			ll_sort.setVisibility(View.VISIBLE);
			ll_prompt.setVisibility(View.GONE);
		}
		adapter = new FlightAdapter(showList);
		lv_flight.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tv_size.setText("共"+showList.size()+"个航班信息");
	}

	/**
	 * The parameter data here is the result Intent, and it hides the search bundle field of the
	 * same name inside this method. Only result code 1234 has any effect.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the returned filter and then resets the sort to start time ascending. The header
		// is deselected first, so changeButtonBg selects it as "up" rather than flipping it.
		if(resultCode==1234){
			filterData=(FlightFilterBundle)data.getSerializableExtra("filterData");
			filterList(filterData);
			ib_sort_starttime.setSelected(false);
			changeButtonBg(ib_sort_starttime, iv_arrow_starttime);

			// Forces the start-time header back to "up" and the white up arrow, whatever
			// changeButtonBg left, then sorts ascending by start time.
			changeButtonBgDefault(ib_sort_starttime);
			ib_sort_starttime.setTag("up");
			iv_arrow_starttime.setBackgroundResource(R.drawable.arrow_white_up);
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(adapter.getFlightList(), new DateComparator("up"));
			isShowTime=false;
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(adapter.getFlightList(), new DateComparator((String)ib_sort_starttime.getTag()));
		}
		
	}

	/**
	 * Only ACTION_DOWN changes the sort. Returning false passes the event on to the view's own
	 * handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == ib_sort_starttime) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeButtonBg(ib_sort_starttime, iv_arrow_starttime);
				break;
			default:
				break;
			}
		} else if (v == ib_sort_time) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeButtonBg(ib_sort_time, iv_arrow_time);
				break;
			default:
				break;
			}
		} else if (v == ib_sort_price) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeButtonBg(ib_sort_price, iv_arrow_price);
				break;
			default:
				break;
			}
		}
		return false;
	}
	/**
	 * Any direction other than "down" sorts ascending. A new formatter is built on every
	 * comparison.
	 */
	class DateComparator implements Comparator {
		private String type = "up";

		public DateComparator(String type) {
			this.type = type;
		}

		@Override
		public int compare(Object obj1, Object obj2) {
			SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm");
			String startTime = ((FlightListItemObject)obj1).getFlyOffTime();
			Date date1 = new Date();
			try {
				date1 = hmFormat.parse(startTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String startTime2 = ((FlightListItemObject)obj2).getFlyOffTime();
			Date date2 = new Date();
			try {
				date2 = hmFormat.parse(startTime2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if ("up".equals(type)) {
				// Only start times are compared, parsed as HH:mm, so flights on different days
				// with the same clock time tie and keep their order. A time that fails to parse
				// falls back to the current moment.
				return date1.compareTo(date2);
			}else if("down".equals(type)){
				return date2.compareTo(date1);
			}else{
				return date1.compareTo(date2);
			}
		}
	}
	/**
	 * The tie-breaking order is copied from the adapter's list when the comparator is built,
	 * before Collections.sort moves anything. It therefore reflects the order left by the previous
	 * sort.
	 */
	class TimeComparator implements Comparator {
		private String type = "up";
		private ArrayList<FlightListItemObject> order = new ArrayList<FlightListItemObject>(adapter.getFlightList());

		public TimeComparator(String type) {
			this.type = type;
		}

		/**
		 * Both durations come from getFlyTime, and Double.parseDouble throws NumberFormatException
		 * if that string is not numeric.
		 */
		@Override
		public int compare(Object obj1, Object obj2) {
			String startTime = ((FlightListItemObject)obj1).getFlyOffTime();
			String endTime = ((FlightListItemObject)obj1).getArrivalTime();
			String startDate = ((FlightListItemObject)obj1).getFlyOffDate();
			String endDate = ((FlightListItemObject)obj1).getArrivalDate();
			
			String time1=getFlyTime(startDate+" "+startTime, endDate+" "+endTime);
			double d1=Double.parseDouble(time1);
			String startTime2 = ((FlightListItemObject)obj2).getFlyOffTime();
			String endTime2 = ((FlightListItemObject)obj2).getArrivalTime();
			String startDate2 = ((FlightListItemObject)obj2).getFlyOffDate();
			String endDate2 = ((FlightListItemObject)obj2).getArrivalDate();
			String time2=getFlyTime(startDate2+" "+startTime2, endDate2+" "+endTime2);
			double d2=Double.parseDouble(time2);
			
			if ("up".equals(type)) {
				// When two durations are equal, their positions in the list as it was before this
				// sort decide the order, so the earlier item stays first. Each tie costs two linear
				// indexOf scans.
				if(d1==d2){
					int i1=order.indexOf(obj1);
					int i2=order.indexOf(obj2);
					return i1<i2?-1:1;
				}else{
					// Example: durations 90 and 120 with "up" return -1, so 90 comes first; with
					// "down" the 120 comes first.
					return d1>d2 ? 1 : -1;
				}
			}else if("down".equals(type)){
				if(d1==d2){
					int i1=order.indexOf(obj1);
					int i2=order.indexOf(obj2);
					return i1<i2?-1:1;
				}else{
					return d1>d2 ? -1 : 1;
				}
			}else{
				if(d1==d2){
					int i1=order.indexOf(obj1);
					int i2=order.indexOf(obj2);
					return i1<i2?-1:1;
				}else{
					return d1>d2 ? 1 : 1;
				}
			}
		}
	}
	/**
	 * Compares the first cabin's price, as getView shows it, and breaks ties by position in the
	 * order copied at construction.
	 */
	class PriceComparator implements Comparator {
		private String type = "up";
		private ArrayList<FlightListItemObject> order = new ArrayList<FlightListItemObject>(adapter.getFlightList());
		public PriceComparator(String type) {
			this.type = type;
		}
		@Override
		public int compare(Object obj1, Object obj2) {
			CabinListItemObject cabItemObj1=((FlightListItemObject)obj1).getCabinList().get(0);
			String price1=cabItemObj1.getClientTicketPrice();
			
			CabinListItemObject cabItemObj2=((FlightListItemObject)obj2).getCabinList().get(0);
			String price2=cabItemObj2.getClientTicketPrice();
			
			// Prices must be numeric strings; the same parse in getView would already have failed
			// on bad input.
			Double d1=Double.parseDouble(price1);
			Double d2=Double.parseDouble(price2);
			
			if ("up".equals(type)) {
				if(d1.doubleValue()==d2.doubleValue()){
					int i1=order.indexOf(obj1);
					int i2=order.indexOf(obj2);
					return i1<i2?-1:1;
				}else{
					return d1>d2 ? 1 : -1;
				}
			}else if("down".equals(type)){
				if(d1.doubleValue()==d2.doubleValue()){
					int i1=order.indexOf(obj1);
					int i2=order.indexOf(obj2);
					return i1<i2?-1:1;
				}else{
					// Example: prices 800 and 650 with "down" return -1, so 800 comes first; with
					// "up" 650 comes first.
					return d1>d2 ? -1 : 1;
				}
			}else{
				if(d1.doubleValue()==d2.doubleValue()){
					int i1=order.indexOf(obj1);
					int i2=order.indexOf(obj2);
					return i1<i2?-1:1;
				}else{
					return d1>d2 ? 1 : 1;
				}
			}
		}
	}

}
