/*
 * Lets the user pick a flight city and returns it to the calling activity through setResult. The
 * user can type into an auto-complete box, tap a name in a sectioned city list, or tap a recent
 * search. onCreate loads the search history, then initView calls GetCityList. GetCityList reads
 * the cities from the local database, removes two airports, groups the city names by the tags from
 * resources, adds hot cities and history, and fills the name and pinyin arrays that the
 * auto-complete uses. A side index bar scrolls the city list to the touched section. downloadData
 * fetches the list from the server, and setData stores it and rebuilds the views.
 */
package com.qualerel.verybase.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.common.FlightCityHistory;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.database.SqliteFlightCityHistory;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.reqbody.GetFlightCityListReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightCityListResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CitySelectActivity extends MyBaseActivity implements
		AdapterView.OnItemClickListener {

	private AutoCompleteTextView mAutoCompleteTextView;
	private ListView mCityList;
	private ListView mTagList;
	private CityAdapter mCityAdapter;
	private SeparatedListAdapter mCityListAdapter;
	/**
	 * Maps each section tag to the city names shown under it; GetCityList creates the groups and
	 * getListData adds the history rows.
	 */
	private HashMap<String, ArrayList<String>> cityGroups;
	private HashMap<String, String[]> sectionCities;
	/**
	 * Holds only the tags after the first three that ended up with at least one city.
	 */
	private String[] sectionKeys;
	/**
	 * Default suggestions; GetCityList replaces both arrays with the name and pinyin of every
	 * loaded city, in the same order, so index i in each refers to the same city.
	 */
	private String[] city_name = { "上海", "北京", "广州" };
	private String[] city_pinyin = { "shanghai", "beijing", "guangzhou" };
	private ArrayList<FlightCityHistory> historyList;
	/**
	 * Tags come from R.array.cityTag; the tag at index 0 is skipped everywhere whenever the
	 * history list is empty.
	 */
	private String[] tags;
	private ArrayList<FlightCity> cityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_select_flight);

		TitleTwoLayout titleTwoLayout = new TitleTwoLayout(CitySelectActivity.this);
		titleTwoLayout.setTitle(getIntent().getStringExtra("titleName"));

		titleTwoLayout.btn_back.setText(R.string.citySelect_left);
		SqliteFlightCityHistory sqlite = new SqliteFlightCityHistory(
				getApplicationContext());
		// Loaded here because GetCityList reads its size when it creates the groups, before
		// getListData reloads it.
		historyList = sqlite.getCityList();
		sqlite.close();

		initView();
	}

	private void initView() {
		// Must run first: it sets tags, cityGroups, city_name and city_pinyin, which every
		// following step reads.
		GetCityList();
		mCityAdapter = new CityAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, city_name,
				city_pinyin);

		mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoTextView_start);
		mAutoCompleteTextView.setAdapter(mCityAdapter);
		// Suggestions appear after the first typed character.
		mAutoCompleteTextView.setThreshold(1);

		mAutoCompleteTextView.setHint(getIntent().getStringExtra("hintName"));
		mAutoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// A null input type stops the soft keyboard from opening again once a
						// suggestion has been picked.
						mAutoCompleteTextView.setInputType(InputType.TYPE_NULL);
						String cityName = mAutoCompleteTextView.getText()
								.toString();
						sendResult(cityName);
					}
				});

		// 2.init citylist;
		mCityListAdapter = new SeparatedListAdapter(this);
		sectionCities = new HashMap<String, String[]>();
		ArrayList<String> keyList = new ArrayList<String>();
		// Uses the same skip rule as GetCityList; a skipped tag has no group in cityGroups. Tags
		// whose group is empty get no section at all.
		for (int i = 0; i < tags.length; i++) {
			if (i == 0 && historyList.size() == 0) {
				continue;
			}
			String key = tags[i];
			ArrayList<String> alc = cityGroups.get(key);
			if (alc.size() > 0) {
				sectionCities.put(tags[i], alc.toArray(new String[0]));
				if (i > 2) {
					keyList.add(key);
				}
				mCityListAdapter.addSection(key, new ArrayAdapter<String>(this,
						R.layout.list_item, alc));
			}
		}

		sectionKeys = keyList.toArray(new String[0]);
		mCityListAdapter.getIndexList();

		mCityList = (ListView) findViewById(R.id.flightCityList);
		mCityList.setAdapter(mCityListAdapter);
		mCityList.setFocusable(true);
		mCityList
				.setOnItemClickListener(new ListView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// With history shown, position 0 is taken to be the history header and
						// positions 1 to historyList.size() the history rows, so position p maps
						// to entry p-1. For example, with 3 entries, positions 1–3 return a route
						// and later positions send the tapped row's text to sendResult.
						if (historyList.size() > 0) {
							if (position > 0 && position <= historyList.size()) {
								FlightCityHistory cityHistory = historyList
										.get(position - 1);
								SqliteFlightCityHistory sqliteStart = new SqliteFlightCityHistory(
										getApplicationContext());
								SqliteFlightCityHistory sqliteArrive = new SqliteFlightCityHistory(
										getApplicationContext());
								FlightCity startCity = sqliteStart
										.getFlightCity(
												cityHistory.getStartCityName(),
												cityHistory.getStartAirport());
								FlightCity arriveCity = sqliteArrive
										.getFlightCity(
												cityHistory
														.getArriveCityName(),
												cityHistory.getArriveAirport());
								sqliteStart.close();
								sqliteArrive.close();
								// If either city is not found in the database, an error toast is
								// shown and the activity stays open.
								if (startCity == null || arriveCity == null) {
									Utilities.showToast("数据有误",getApplication());
									return;
								}
								Intent data = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("StartCity", startCity);
								bundle.putSerializable("ArriveCity", arriveCity);
								data.putExtras(bundle);
								// Result code 11 carries a whole route under StartCity and
								// ArriveCity, while sendResult uses code 1 with a single
								// FlightCity.
								setResult(11, data);
								finish();
							} else {
								String cityName = ((TextView) view).getText()
										.toString();
								sendResult(cityName);
							}
						} else {
							String cityName = ((TextView) view).getText()
									.toString();
							sendResult(cityName);
						}
					}
				});

		// sidebar
		mTagList = (ListView) findViewById(R.id.flightTagList);
		ViewTreeObserver vto = mTagList.getViewTreeObserver();
		// The index rows are sized from the bar's own height, which is known only after layout. So
		// the first pre-draw that sees a stored height of 0 records the height and width and
		// redraws. The listener only runs at draw time, after the adapter below has been set.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (((MyListAdapter) mTagList.getAdapter()).iListHeight == 0) {
					((MyListAdapter) mTagList.getAdapter()).iListHeight = mTagList
							.getHeight();
					((MyListAdapter) mTagList.getAdapter()).iListWidth = mTagList
							.getWidth();
					((MyListAdapter) mTagList.getAdapter())
							.notifyDataSetChanged();
				}
				return true;
			}
		});

		mTagList.setAdapter(new MyListAdapter(layoutInflater, SystemConfig.strings));
		mTagList.setOnTouchListener(new View.OnTouchListener() {
			// Kept across the touch events this listener receives.
			int touchIndex;
			String section = "";

			public boolean onTouch(View v, MotionEvent event) {
				touchIndex = mTagList.pointToPosition((int) event.getX(),
						(int) event.getY());

				// Lifting or cancelling the touch clears the highlighted letter.
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					((MyListAdapter) mTagList.getAdapter()).iSel = -1;
					((MyListAdapter) mTagList.getAdapter())
							.notifyDataSetChanged();
				} else {
					if (touchIndex >= 0) {
						// Touches outside any row give -1 and are ignored; the clamp keeps the
						// index inside SystemConfig.strings, so the modulo then leaves it
						// unchanged.
						if (touchIndex >= SystemConfig.strings.length) {
							touchIndex = SystemConfig.strings.length - 1;
						}
						section = SystemConfig.strings[touchIndex
								% SystemConfig.strings.length];
						// Scrolls only when the finger reaches a different letter, so repeated
						// move events on the same row do nothing.
						if (touchIndex != ((MyListAdapter) mTagList
								.getAdapter()).iSel) {
							int headersIndex = mCityListAdapter.headers
									.getPosition(section);
							// A letter with no section gives -1; then the list does not scroll,
							// but the highlight still moves to that letter.
							if (headersIndex != -1) {
								int index = mCityListAdapter
										.getPosition(headersIndex);
								if (index != -1) {
									mCityList.setSelection(index);
									mTagList.setItemChecked(index, true);
								}
							}
							((MyListAdapter) mTagList.getAdapter()).iSel = touchIndex;
							((MyListAdapter) mTagList.getAdapter())
									.notifyDataSetChanged();
						}
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String s = ((TextView) view).getText().toString();
        // Treats the tapped text as a section header name and scrolls the city list to that
        // section when it exists.
        int headersIndex = mCityListAdapter.headers.getPosition(s);
        if (headersIndex != -1) {
            int index = mCityListAdapter.getPosition(headersIndex);
            if (index != -1) {
                mCityList.setSelection(index);
            }
        }
	}

	/**
	 * Linear search over cityList that does not stop at a match, so with two entries of the same
	 * city name the later one is returned. With no match, a toast is shown and the activity stays
	 * open.
	 */
	private void sendResult(String startCityName) {
		FlightCity startCity = null;
        int len = cityList.size();
        for(int i = 0; i < len; i++) {
        	  if(startCityName.equals(cityList.get(i).getCity())) {
        		  startCity = cityList.get(i);
        	  }
        }
        
        if (startCity == null ) {
            Toast.makeText(getApplicationContext(),"没有相关数据", Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("FlightCity", startCity);
            data.putExtras(bundle);
            setResult(1, data);
            finish();
        }
	}

    public void GetCityList(){
    	getCityListFromDB(this,new FlightCity());

    	// A removed entry moves the rest up, so the index steps back to check the next one.
    	if(cityList.size()!=0){
	    	// remove 虹桥 and 南苑.
	    	FlightCity temp =null;
	    	for(int i=0;i<cityList.size();i++){
	    		temp = cityList.get(i);
	    		
	    		// An entry is removed when either its airport name or its airport code matches.
	    		if(temp.getAirportName().equals("北京南苑机场")||temp.getAirportCode().equals("NAY")){
	    			cityList.remove(temp);
	    			i--;
	    		}else if(temp.getAirportName().equals("上海虹桥国际机场")||temp.getAirportCode().equals("SHA")){
	    			cityList.remove(temp);
	    			i--;
	    		}
	    	}
    	}
    	//配置城市索引列表
    	tags = getResources().getStringArray(R.array.cityTag);
		cityGroups = new HashMap<String, ArrayList<String>>();
		// Creates one empty group per tag, skipping index 0 under the same rule as initView.
		for (int i = 0; i < tags.length; i++) {
			if (i == 0 && historyList.size() == 0) {
				continue;
			}
			cityGroups.put(tags[i], new ArrayList<String>());
		}
		
		ArrayList<String> nameCN = new ArrayList<String>();
		ArrayList<String> namePY = new ArrayList<String>();
		// If a city's pinyin initial has no group, get returns null and add throws. The catch then
		// skips the rest of the cities and all hot cities, while nameCN and namePY keep what was
		// added before that point.
		try {
			for(int i=0;i<cityList.size();i++){
				FlightCity city = cityList.get(i);
				nameCN.add(city.getCity());
				namePY.add(city.getCityPY());
				cityGroups.get(city.getCityPYF()).add(city.getCity());
			}

			SqliteFlightCity sqlite = new SqliteFlightCity(getApplicationContext());
			ArrayList<FlightCity> hotCityList = sqlite.getHotCityList();
			sqlite.close();
			if (hotCityList.size() != 0) {
				for (int i = 0; i < hotCityList.size(); i++) {
					FlightCity hotCity = hotCityList.get(i);
					// Hot cities are added to the group named 热门城市 in addition to their own letter
					// group.
					cityGroups.get("热门城市").add(hotCity.getCity());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		city_name = nameCN.toArray(new String[0]);
		city_pinyin = namePY.toArray(new String[0]);
		// Runs last because it needs the groups created above; it reloads the history and fills
		// the recent-search group.
		getListData();
    }
    public void downloadData(){

    	GetFlightCityListReqBody reqBody = new GetFlightCityListReqBody();
		reqBody.setDataVersion("0");
    	
    	Type clazz = new TypeToken<ResponseTObject<GetFlightCityListResBody>>() {
    	}.getType();
    	// Entry 3 of strParameter selects the city-list request; setData recognises its response
    	// by strParameter[3][0].
    	this.getData(SystemConfig.strParameter[3], reqBody,clazz);
    }
    
    @Override
    public void setData(Object obj, String strParam) {
    	super.setData(obj, strParam);
    	// setData receives every response; only the city-list response is handled here.
    	if(strParam.equals(SystemConfig.strParameter[3][0])){
	    	ResponseTObject<GetFlightCityListResBody> rt = (ResponseTObject<GetFlightCityListResBody>) obj;
			GetFlightCityListResBody resBody = rt.getResBodyTObject();
			
			ArrayList<FlightCity> ltobj = resBody.getFlightCityList();
			// An empty list only shows a toast; in both cases the view is then rebuilt from
			// whatever the database holds.
			if (ltobj.isEmpty() || ltobj.size() == 0) {
				Toast.makeText(getApplicationContext(),"没有数据",
						Toast.LENGTH_LONG).show();
			} else {
				saveObjToSqlite(this, ltobj);
			}
			initView();
    	}
    }
    
  //保存到数据库
  	public void saveObjToSqlite(Activity context, ArrayList<FlightCity> list){
  		SqliteFlightCity sqlite = new SqliteFlightCity(getApplicationContext());
  		sqlite.insertCityList(list);
  		sqlite.close();
  	}
  	
  	//从数据库中获得数据
  	public void getCityListFromDB(Activity context, FlightCity obj){
  		SqliteFlightCity sqlite = new SqliteFlightCity(getApplicationContext());
		cityList = sqlite.getCityList();
		sqlite.close();
  	}
  	
  	private void getListData() {
		SqliteFlightCityHistory sqlite = new SqliteFlightCityHistory(
				getApplicationContext());
		historyList = sqlite.getCityList();
		sqlite.close();
		if (historyList != null && historyList.size() != 0) {
			for (int i = 0; i < historyList.size(); i++) {
				FlightCityHistory cityHistory = historyList.get(i);
				// Each history row reads as start city, the separator 至, then arrival city.
				cityGroups.get("最近搜索").add(
						cityHistory.getStartCityName() + "  至  "
								+ cityHistory.getArriveCityName());
			}
		}
	}
}
