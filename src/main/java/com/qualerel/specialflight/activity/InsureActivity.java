/*
 * Lets the user pick one flight insurance option from a list and returns the chosen position to
 * the caller. onCreate takes the list and the previous choice from the launching intent. When that
 * list is empty, it requests the list through getData, and setData appends the reply. The adapter
 * draws each row and, from iPosition, also refills the detail panel below the list. Tapping a row
 * moves the selection into both iPosition and index, and the right title button sends index back
 * with result code 1 and closes.
 */
package com.qualerel.specialflight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.specialflight.object.InsureObject;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;
import com.qualerel.verybase.entity.reqbody.GetFlightInsuranceListReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightInsuranceListResBody;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 保险类型
 * 
 */
public class InsureActivity extends MyBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	
	/** titleLayout **/
	private TitleHomeLayout titleLayout;	
	
	/** ListView **/
	private ListView lv_insure;
	
	/** insure_detail **/
	private LinearLayout insure_detail;
	
	/** 保险名称 **/
	private TextView tv_insure_name;
	
	/** 保险费 **/
	private TextView tv_insure_price;
	
	/** 保险额 **/
	private TextView tv_insure_coverage;
	
	/** 定制适配器 @see adapter **/
	private ListViewAdapter adapter;
	
	/** 所有保险数据集合 **/
	private ArrayList<InsureObject> interList = new ArrayList<InsureObject>();
	
	/** 定位上一次索引 **/
	private int iPosition = 0;
	
	/** 索引值**/
	private int index = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_insure);
		
		titleLayout = new TitleHomeLayout(this);
		titleLayout.btn_right.setVisibility(View.VISIBLE);
		titleLayout.btn_right.setText(R.string.ok);
		titleLayout.btn_back.setText(R.string.back);
		titleLayout.btn_right.setOnClickListener(this);
		titleLayout.setTitle(R.string.flight_insure_type);
		
		// init runs before the intent data is read so that lv_insure, adapter and insure_detail
		// exist for either branch below.
		init();
		
		
		
		Intent intent=getIntent();
		// Both extras are expected here. The passed list replaces the field's empty list, and
		// because the adapter reads interList on each call, it sees the new list without being
		// rebuilt.
		interList = (ArrayList<InsureObject>) intent.getExtras().getSerializable("Insure_interList");
		index = intent.getExtras().getInt("Insure_index");
		// iPosition drives the checkbox and detail panel, while index is what gets returned. Both
		// start at the caller's previous choice, which getInt gives as 0 when the key is absent.
		iPosition = index;
		// An empty list means nothing is loaded yet, so it is fetched and the list and detail
		// panel stay hidden until setData fills it; otherwise they are shown at once.
		if (interList.size() == 0) {
			getInsureData();
		} else {
			lv_insure.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			insure_detail.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 初始化控件
	 * 
	 */
	private void init() {
		
		lv_insure = (ListView) findViewById(R.id.flight_insure_lv);
		lv_insure.setOnItemClickListener(this);
		lv_insure.setVisibility(View.GONE);		
		adapter = new ListViewAdapter(getApplicationContext());		
		lv_insure.setAdapter(adapter);
		
		insure_detail = (LinearLayout) findViewById(R.id.insure_detail);
		insure_detail.setVisibility(View.GONE);
		
		tv_insure_name = (TextView) findViewById(R.id.tv_insure_name);
		tv_insure_price = (TextView) findViewById(R.id.tv_insure_price);
		tv_insure_coverage = (TextView) findViewById(R.id.tv_insure_coverage);	
	}
	
	/**
	 * 获取保险列表
	 */
	public void getInsureData() {

		GetFlightInsuranceListReqBody reqBody = new GetFlightInsuranceListReqBody();
		// The TypeToken keeps the full generic reply type, which is passed with the request;
		// setData later casts the reply back to this same type.
		Type clazz = new TypeToken<ResponseTObject<GetFlightInsuranceListResBody>>() {
		}.getType();

		getData(SystemConfig.strParameter[10], reqBody, clazz);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		// super.setData runs for every reply, but only the one whose key matches the first element
		// of the strParameter[10] entry used in getInsureData is handled here.
		if (strParam.equals(SystemConfig.strParameter[10][0])) {
			lv_insure.setVisibility(View.VISIBLE);
			ResponseTObject<GetFlightInsuranceListResBody> res = (ResponseTObject<GetFlightInsuranceListResBody>) obj;        
			ResponseTBaseObject<GetFlightInsuranceListResBody> resBase=res.getResponse();
			GetFlightInsuranceListResBody update = resBase.getBody();
			
			// Items are appended to interList rather than replacing it. The redraw then also fills
			// the detail panel from the item at iPosition.
			for (InsureObject item : update.getInsuranceList()) {    
				interList.add(item);
			}  		
			adapter.notifyDataSetChanged();
			insure_detail.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 定制适配器
	 * 
	 * 
	 */
	public class ListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		/** 构造函数 **/
		public ListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count is read from interList at each call, so notifyDataSetChanged after
			// interList changes is enough to redraw.
			return interList.size();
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
			ViewHolder holder;
			// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.flight_insure_lv_item,
						null);
				holder.tv_lv_insure = (TextView) convertView
						.findViewById(R.id.insure_text);
				holder.tv_lv_hint = (TextView) convertView
						.findViewById(R.id.insure_hint);
				holder.ck_lv_insure = (CheckBox) convertView
						.findViewById(R.id.insure_checkbox);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
					
			String suggestPrice=interList.get(position).getSuggestedPrice();
			
			// A price containing a dot loses its last three characters, so "20.00" shows as
			// "20元/份"; a price without a dot is shown unchanged.
			if (suggestPrice.contains(".")) {
				String newPrice=suggestPrice.substring(0, suggestPrice.length()-3);
				holder.tv_lv_insure.setText(newPrice+"元/份");
			}else{
				holder.tv_lv_insure.setText(suggestPrice + "元/份");
			}
			
			
			
			String insuranceCoverage=interList.get(position).getInsuranceCoverage();
			holder.tv_lv_hint.setText("(保额"+insuranceCoverage+"万)");

		
			// Only the row at iPosition is checked. A recycled row must be reset to unchecked
			// here, or it would keep the state of the row it last showed.
			if (position == iPosition) {

				holder.ck_lv_insure.setChecked(true);

			} else {

				holder.ck_lv_insure.setChecked(false);
			}

			// 显示当前选中保险的详情
			String insure_name = interList.get(iPosition).getInsuranceName();
			String price = interList.get(iPosition).getSuggestedPrice();
			String insure_price;
			if (price.contains(".")) {
				insure_price = price.substring(0, price.length() - 3);
			} else {
				insure_price = price;
			}
			String insure_coverage = interList.get(iPosition).getInsuranceCoverage();
			// These views sit outside the list but are refilled from iPosition's item on every row
			// draw, so the notifyDataSetChanged after a tap also updates them.
			tv_insure_name.setText("1、保险名称：" + insure_name);
			tv_insure_price.setText("4、保险费：" + insure_price + "元/份");
			tv_insure_coverage.setText("5、保额：飞机意外伤害保险" + insure_coverage + "万");

			return convertView;
		}
	}
	
	/**
	 * viewholder
	 * 
	 * 
	 */
	public final class ViewHolder {
		public TextView tv_lv_insure;
		public TextView tv_lv_hint;
		public CheckBox ck_lv_insure;
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {
			
		// Confirming with an empty list only shows a toast and keeps the screen open.
		if (v == titleLayout.btn_right) {	
			
			if (interList.size()==0) {
				Utilities.showToast("保险信息有误",this);
			} else {				
				
				// The analytics key uses the text before the dot, so "120.00" gives "120" and
				// records that price's event; prices other than the four listed record nothing.
				String price = interList.get(index).getSuggestedPrice();			
				String temp="";
				if (price.contains(".")) {
					temp=price.substring(0,price.indexOf("."));
				}else{
					temp=price;
				}
				
			    if (temp.equals("20")) {  	    	
			    	MobclickAgent.onEvent(this, "601");
				}else if (temp.equals("40")) {			
					MobclickAgent.onEvent(this, "602");
				}else if (temp.equals("120")) {				
					MobclickAgent.onEvent(this, "603");
				}else if (temp.equals("200")) {				
					MobclickAgent.onEvent(this, "604");
				}		
			
				Intent intent = new Intent();			
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the already selected row does nothing. Otherwise both positions move together
		// and the redraw updates the checkboxes and the detail panel.
		if (iPosition != position) {
			iPosition = position;			
			index=position;			
			adapter.notifyDataSetChanged();
		}
	}



}
