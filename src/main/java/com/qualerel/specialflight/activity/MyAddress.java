/*
 * Lists the receiver addresses stored in the local SQLite table and lets the user make one the
 * default by tapping a row, delete one by long-pressing it, open the add screen from the title
 * bar's right button, or open a row's detail screen from its right-hand area. Each read or write
 * opens a fresh SqliteAddress and closes it straight after. The field arrayList is the one list
 * the adapter reads, and it is reloaded in onCreate, in onResume and after a delete. The adapter
 * is then told to redraw.
 */
package com.qualerel.specialflight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.specialflight.database.SqliteAddress;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.specialflight.object.SqliteAddressObject;
import com.qualerel.verybase.util.Utilities;

import java.util.ArrayList;

/**
 * 新增、编辑、修改、删除联系人收货地址
 * 
 */

public class MyAddress extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, View.OnClickListener{
	private LinearLayout myaddress_lv_linearlayout;
	private ListView myaddress_lv;
	/**
	 * Shared with the adapter, which reads this field on every call, so assigning it a new list
	 * from getMyAddress takes effect after notifyDataSetChanged without rebuilding the adapter.
	 */
	private ArrayList<SqliteAddressObject> arrayList=new ArrayList<SqliteAddressObject>();
	/**
	 * Only filled in onItemClick, to see which stored rows are flagged as default before a new
	 * default is saved.
	 */
	private ArrayList<SqliteAddressObject> addList=new ArrayList<SqliteAddressObject>();
	private TextView myaddress_hint;
	private ListViewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_address);
		TitleTwoLayout titleTwoLayout = new TitleTwoLayout(this);
		// The right button is hidden by the shared title layout until shown here and relabelled as
		// the add button.
		titleTwoLayout.btn_right.setVisibility(View.VISIBLE);
		titleTwoLayout.btn_right.setText("增加");
		titleTwoLayout.setTitle(R.string.myaddress_title);
		// 跳转至增加地址activity
		titleTwoLayout.btn_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAddress.this,AddMyAddressActivity.class);
				startActivity(intent);
			}
		});
		
		// Views and the adapter must exist before the list is loaded, because the empty case below
		// hides a view that init looks up.
		init();
		arrayList=getMyAddress();
		// With no addresses, the list's container is hidden and the hint text shown instead;
		// onResume, which always follows onCreate, runs the same check again.
		if(arrayList.size()==0){
			myaddress_lv_linearlayout.setVisibility(View.GONE);
			myaddress_hint.setVisibility(View.VISIBLE);
		}
	}
	
	private void init(){
		myaddress_lv_linearlayout=(LinearLayout)findViewById(R.id.myaddress_lv_linearlayout);
		myaddress_hint=(TextView)findViewById(R.id.myaddress_hint);
		myaddress_lv=(ListView)findViewById(R.id.myaddress_lv);
		myaddress_lv.setOnItemClickListener(this);
		// The adapter only uses the context to get a LayoutInflater.
		adapter=new ListViewAdapter(getApplicationContext());
		myaddress_lv.setAdapter(adapter);
		myaddress_lv.setOnItemLongClickListener(this);
	}
	// 取出本地收件地址记录
	private ArrayList<SqliteAddressObject> getMyAddress() {
		SqliteAddress myAddress=new SqliteAddress(this);
		// The whole table is read in one call; the database is closed before the list is returned.
		ArrayList<SqliteAddressObject> address=myAddress.getAllAddressData();
		myAddress.close();
		return address;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// 修改对应列表项的默认收件地址
		String left_name=arrayList.get(position).getReceiverName();
		// Position indexes arrayList directly, which holds because the list view has no header
		// rows and the adapter shows arrayList in order.
		String left_province=arrayList.get(position).getProvince();
		String left_city=arrayList.get(position).getCity();
		String left_country=arrayList.get(position).getCountry();
		String left_detail=arrayList.get(position).getDetailAddress();
		String left_phone=arrayList.get(position).getPhoneNumber();
		String left_postCode=arrayList.get(position).getPostCode();
		String left_provinceId=arrayList.get(position).getProvinceId();
		String left_cityId=arrayList.get(position).getCityId();
		String left_countryId=arrayList.get(position).getCountryId();
		String left_id=arrayList.get(position).getId();
		// A new object is built from every field of the tapped row, so updateData receives the
		// complete row with only its default flag changed.
		SqliteAddressObject object=new SqliteAddressObject();
		object.setId(left_id);
		object.setReceiverName(left_name);
		object.setPhoneNumber(left_phone);
		object.setPostCode(left_postCode);
		object.setProvince(left_province);
		object.setCity(left_city);
		object.setCountry(left_country);
		object.setDetailAddress(left_detail);
		object.setProvinceId(left_provinceId);
		object.setCityId(left_cityId);
		object.setCountryId(left_countryId);
		addList=getIsDefaultData();
		// updateIsDefault is called once for each stored row flagged "1", and not at all when none
		// is. For example, with rows A (default) and B, tapping B makes one updateIsDefault call,
		// then saves B with flag "1".
		for(int m=0;m<addList.size();m++){
			if("1".equals(addList.get(m).getIsDefault())){
				SqliteAddress update=new SqliteAddress(this);
				update.updateIsDefault();
				update.close();
			}
		}
		// The flag is set only after the loop, so the tapped row is written with "1" last.
		object.setIsDefault("1");
		SqliteAddress update=new SqliteAddress(this);
		update.updateData(object);
		update.close();
		// Picking a default closes this screen at once; the list is not redrawn.
		finish();
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 删除列表项对应收件人信息（对话框）
		
		final String delete_id=arrayList.get(position).getId();
		new AlertDialog.Builder(this)    
		.setTitle("删除常用地址")      
		.setMessage("确定要删除该常用地址记录？")   
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {    
			public void onClick(DialogInterface dialog, int which) {  
			delete(delete_id);
			Utilities.showToast("删除成功", MyAddress.this);
			// After deleting, the list is read again from the database rather than edited in
			// memory, so the view matches the table.
			arrayList.clear();
			arrayList=getMyAddress();
			if(arrayList.size()==0){
				// This branch hides the list view itself, not its container, so an empty result
				// after a delete toggles a different view than onCreate does.
				myaddress_lv.setVisibility(View.GONE);
				myaddress_hint.setVisibility(View.VISIBLE);
			}
			else{
				myaddress_lv.setVisibility(View.VISIBLE);
				myaddress_hint.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			    }
				})   
				 .setNegativeButton("取消", new DialogInterface.OnClickListener() {    
			public void onClick(DialogInterface dialog, int which) {   
				dialog.cancel();  
			}   
		}).show();
		// The long press is consumed, so the row's click does not follow it.
		return true;
	}
	
	// 删除表中记录
	private void delete(String id){
		// One record is removed by its id string; the helper is closed after the single call.
		SqliteAddress delete=new SqliteAddress(this);
		delete.deleteSingle(id);
		delete.close();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list after returning from the add or detail screens.
		arrayList.clear();
		arrayList = getMyAddress();
		if(arrayList.size()==0){
			myaddress_lv.setVisibility(View.GONE);
			myaddress_hint.setVisibility(View.VISIBLE);
		}
		else{
			myaddress_lv.setVisibility(View.VISIBLE);
			myaddress_hint.setVisibility(View.GONE);
			// The container is shown again as well, since onCreate may have hidden it when the
			// table was empty.
			myaddress_lv_linearlayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	 /**
	  * Holds the child views of one row layout, stored as the row's tag so that a reused row skips
	  * the findViewById lookups.
	  */
	 public final class ViewHolder{
	        public TextView tv_name;
	        public TextView tv_detail;
	        public TextView tv_country;
	        public ImageView icon;
	        public CheckBox ck;
	        public RelativeLayout right;
	        public LinearLayout left;
	    }
	 //查询表所有数据
	 private ArrayList<SqliteAddressObject> getIsDefaultData(){
			// Reads the same full table as getMyAddress, through its own database helper.
			SqliteAddress add=new SqliteAddress(this);
			ArrayList<SqliteAddressObject> addList=add.getAllAddressData();
			add.close();
			return addList;
		}


	/**
	 * Reads the outer arrayList on every call, so its count and rows follow whatever list the
	 * activity holds at that moment.
	 */
	public class ListViewAdapter extends BaseAdapter { // BaseAdapter是一个抽象类，要想用它必须自己去实现父类的抽象方法
		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
        public int getCount() {
            return arrayList.size();
        }

        @Override 
        public Object getItem(int position) {
            // The activity's click handlers index arrayList by position, so they do not rely on
            // getItem or getItemId.
            return null;
        }

        @Override 
        public long getItemId(int position) { 
            return 0;
        }
     

        /**
         * 布局样式,也即将XML样式 转为 View
         */  
        public View getView(int position, View convertView, ViewGroup parent) { 
            ViewHolder holder=null;
            // A null convertView means a new row has to be inflated; otherwise the recycled row's
            // cached holder is reused.
            if (convertView==null){
                holder=new ViewHolder();
                convertView = inflater.inflate(R.layout.flight_address_item, null);
                holder.tv_name=(TextView)convertView.findViewById(R.id.myaddress_name);
                holder.tv_detail=(TextView)convertView.findViewById(R.id.myaddress_detail);
                holder.icon=(ImageView)convertView.findViewById(R.id.myaddress_icon);
                holder.right=(RelativeLayout)convertView.findViewById(R.id.rl_right);
                holder.left=(LinearLayout)convertView.findViewById(R.id.myaddress_item_left);
                holder.ck=(CheckBox)convertView.findViewById(R.id.myaddress_ck);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            String name=arrayList.get(position).getReceiverName();
            // Null names are shown as an empty string.
            if (name==null||"".equals(name)) name="";
            holder.tv_name.setText(name);
            
            String province=arrayList.get(position).getProvince();
            String city=arrayList.get(position).getCity();
            String country=arrayList.get(position).getCountry();
            if (province==null||"".equals(province)) province="";
            if (city==null||"".equals(city)) city="";
            if (country==null||"".equals(country)) country="";
            String detail=arrayList.get(position).getDetailAddress();
            if (detail==null||"".equals(detail)) detail="";
            // The address parts are joined with no separator, so province "P", city "C", a null
            // country and detail "D" show as "PCD".
            holder.tv_detail.setText(province+city+country+detail);
            String ck=arrayList.get(position).getIsDefault();
            // The check box is ticked only for the exact string "1"; the else branch is needed
            // because a recycled row may still be ticked from the row it showed before.
            if ("1".equals(ck)){
            	holder.ck.setChecked(true);
            }
            else holder.ck.setChecked(false);
            
            // Field values are copied into final locals at bind time, so the click sends the data
            // from the last time this row was bound.
            final String right_name=arrayList.get(position).getReceiverName();
            final String right_province=arrayList.get(position).getProvince();
            final String right_city=arrayList.get(position).getCity();
            final String right_country=arrayList.get(position).getCountry();
            final String right_detail=arrayList.get(position).getDetailAddress();
            final String right_isDefault=arrayList.get(position).getIsDefault();
            final String right_phone=arrayList.get(position).getPhoneNumber();
            final String right_postCode=arrayList.get(position).getPostCode();
            final String right_provinceId=arrayList.get(position).getProvinceId();
            final String right_cityId=arrayList.get(position).getCityId();
            final String right_countryId=arrayList.get(position).getCountryId();
            final String right_id=arrayList.get(position).getId();
            // A new listener is attached on every bind, replacing the one a recycled row carried
            // for its earlier position.
            holder.right.setOnClickListener(new View.OnClickListener(){
            	@Override
				public void onClick(View v) {
            		// Every field of the row, including the default flag, is passed to the detail
            		// screen as a string extra under these keys.
            		Intent intent_right = new Intent(MyAddress.this,MyDetailAddressActivity.class);
            		intent_right.putExtra("id", right_id);
            		intent_right.putExtra("name", right_name);
            		intent_right.putExtra("phone", right_phone);
            		intent_right.putExtra("postCode", right_postCode);
            		intent_right.putExtra("province", right_province);
            		intent_right.putExtra("city", right_city);
            		intent_right.putExtra("country", right_country);
            		intent_right.putExtra("provinceId", right_provinceId);
            		intent_right.putExtra("cityId", right_cityId);
            		intent_right.putExtra("countryId", right_countryId);
            		intent_right.putExtra("detail", right_detail);
            		intent_right.putExtra("isDefault", right_isDefault);
            		startActivity(intent_right);
                }
            });// end right
            
            return convertView; 
        }  
        }
	@Override
	public void onClick(View v) {
	}
}
