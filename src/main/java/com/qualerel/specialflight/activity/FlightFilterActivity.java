/*
 * Shows a three-row filter screen (departure period, airline, cabin) for a FlightFilterBundle
 * received in the launching intent, and hands the edited bundle back to the caller. Tapping a row
 * opens FlightFilterItemActivity with that row's labels and current selected indices. The request
 * code doubles as the result code the child echoes back, so onActivityResult knows which index
 * list in filterData to replace. FilterAdapter reads the label arrays and filterData to show each
 * row's current choice, and is refreshed after each child returns. The confirm button returns the
 * bundle with result code 1234, while the back button leaves without setting a result.
 */
package com.qualerel.specialflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.specialflight.bundledata.FlightFilterBundle;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 特惠机票筛选页
 */
public class FlightFilterActivity extends MyBaseActivity implements View.OnClickListener {
	private ListView listView;
	private Button backButton, okButton;
	private FilterAdapter adapter;
	/**
	 * Replaced in onCreate by the bundle from the intent; that extra must be present, because its
	 * company and cabin lists are read at once without a null check.
	 */
	private FlightFilterBundle filterData = new FlightFilterBundle();
	/**
	 * Label arrays passed to the child screen; the index lists in filterData point into these, so
	 * their order must match what the child displays.
	 */
	String[] startTimeList = new String[0], // 起飞时段
			companyList = new String[0], // 航空公司
			cabinList = new String[0];// 舱位信息
	private String[] listStrings = { "起飞时段", "航空公司", "舱位信息" };

	/**
	 * Used both as request codes and as the result codes the child returns; onActivityResult
	 * switches on the returned code, so these must stay distinct from each other and from
	 * RESULT_CANCELED (0).
	 */
	private final int M_RESULT_START_TIME = 123, M_RESULT_COMPANY = 124, M_RESULT_CABIN = 125;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_filter_layout);
		listView = (ListView) findViewById(R.id.lv_filter_list);

		TitleTwoLayout titleBar = new TitleTwoLayout(this);
		titleBar.setTitle("筛选");
		titleBar.setRightBtnVisible();
		titleBar.btn_right.setText(R.string.ok);
		backButton = titleBar.btn_back;
		okButton = titleBar.btn_right;

		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 获取数据
		filterData = (FlightFilterBundle) getIntent().getSerializableExtra("filterData");
		// Departure periods come from a resource rather than the bundle; storing them into
		// filterData below keeps the returned bundle's labels aligned with the indices chosen
		// here.
		startTimeList = getResources().getStringArray(R.array.main_time);
		companyList = filterData.getCompanyList();
		cabinList = filterData.getCabinList();
		//真正起飞时间
		filterData.setStartTimeList(startTimeList);

		adapter = new FilterAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(FlightFilterActivity.this, FlightFilterItemActivity.class);
				// Positions 0 to 2 match listStrings; title, datas, indexList and resultCode are
				// the extra keys FlightFilterItemActivity reads.
				int resultCode = 0;
				switch (position) {
				case 0:
					MobclickAgent.onEvent(FlightFilterActivity.this, "401");
					resultCode = M_RESULT_START_TIME;
					intent.putExtra("title", "起飞时段");
					intent.putExtra("datas", startTimeList);
					intent.putExtra("indexList", filterData.getStartTimeIndexList());
					break;
				case 1:
					MobclickAgent.onEvent(FlightFilterActivity.this, "402");
					resultCode = M_RESULT_COMPANY;
					intent.putExtra("title", "航空公司");
					intent.putExtra("datas", companyList);
					intent.putExtra("indexList", filterData.getCompanyIndexList());
					break;
				case 2:
					MobclickAgent.onEvent(FlightFilterActivity.this, "403");
					resultCode = M_RESULT_CABIN;
					intent.putExtra("title", "舱位信息");
					intent.putExtra("datas", cabinList);
					intent.putExtra("indexList", filterData.getCabinIndexList());
					break;
				}
				intent.putExtra("resultCode", resultCode);
				startActivityForResult(intent, resultCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the child without confirming sets no result, so data is null and the
		// current selections stay as they were.
		if (null != data) {
			@SuppressWarnings("unchecked")
			ArrayList<Integer> indexArrayList = (ArrayList<Integer>) data.getSerializableExtra("indexListResult");
			switch (resultCode) {
			case M_RESULT_START_TIME:
				filterData.setStartTimeIndexList(indexArrayList);
				break;
			case M_RESULT_COMPANY:
				filterData.setCompanyIndexList(indexArrayList);
				break;
			case M_RESULT_CABIN:
				filterData.setCabinIndexList(indexArrayList);
				break;
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			showToast("您取消了筛选操作", false);
			onBackPressed();
		} else if (v == okButton) {
			Intent intent = new Intent();
			intent.putExtra("filterData", filterData);
			// The caller receives the whole bundle, including the start time labels written in
			// onCreate.
			setResult(1234, intent);
			finish();
		}
	}

	/**
	 * Builds a row's summary: with no selection it shows the first label, otherwise it joins the
	 * chosen labels in index-list order with commas, e.g. labels {A, B, C} and indices [2, 0] give
	 * "C,A". Indices at or past the array length add nothing, and an empty label array makes the
	 * first branch throw, which getView catches.
	 */
	private String getPromptText(String[] stringArray, ArrayList<Integer> indexArrayList) {
		StringBuffer stringBuffer = new StringBuffer();
		String result;
		if (null == indexArrayList || indexArrayList.size() == 0) {
			stringBuffer.append(stringArray[0]);
			result = stringBuffer.toString();
		} else {
			for (int i = 0; i < indexArrayList.size(); i++) {
				for (int j = 0; j < stringArray.length; j++) {
					if (j == indexArrayList.get(i)) {
						if (i > 0) {
							stringBuffer.append("," + stringArray[j]);
						} else {
							stringBuffer.append(stringArray[j]);
						}
					}
				}
			}
			result = stringBuffer.toString();
		}

		return result;
	}

	/**
	 * One row per entry of listStrings; getItem and getItemId both return the position, since rows
	 * are identified only by index.
	 */
	class FilterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listStrings.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, so convertView is never reused.
			convertView = layoutInflater.inflate(R.layout.flight_filter_adapter, null);
			TextView titleTextView = (TextView) convertView.findViewById(R.id.tv_filter_title);
			TextView promptTextView = (TextView) convertView.findViewById(R.id.tv_filter_prompt);
			titleTextView.setText(listStrings[position % listStrings.length]);

			// An exception while building a prompt is printed, and the row still shows its title
			// with the prompt left as the layout defines it.
			try {
				switch (position) {
				case 0:
					promptTextView.setText(getPromptText(startTimeList, filterData.getStartTimeIndexList()));
					break;
				case 1:
					promptTextView.setText(getPromptText(companyList, filterData.getCompanyIndexList()));
					break;
				case 2:
					promptTextView.setText(getPromptText(cabinList, filterData.getCabinIndexList()));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}
}
