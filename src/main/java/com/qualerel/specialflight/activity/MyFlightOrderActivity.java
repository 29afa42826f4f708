/*
 * Shows the user's saved flight orders in a list, loaded once from a local order database when the
 * screen is created. Each row turns its airport codes into city names through a second database
 * lookup. The adapter reads the activity's arrayList field on every call, so the list shows
 * whatever that field holds at layout time. Tapping a row opens the detail screen with that
 * order's id. The phone label opens the dialer, and the back key asks for confirmation before
 * returning to the search screen with an exit flag.
 */
package com.qualerel.specialflight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.specialflight.database.NewSqliteMyFlightOrder;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.layout.BottomLayout;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.specialflight.object.NewSqliteMyFlightOrderObject;

import java.util.ArrayList;

public class MyFlightOrderActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private LinearLayout myorder_lv_linearlayout;
	private ListView myOrder_listView;
	private TextView myorder_hint;
	private TextView tv_phone;

	private String orderId;
	private ListViewAdapter adapter;
	/**
	 * Starts as an empty list so that getCount returns 0 if the list lays out before getMyOrder
	 * has replaced it.
	 */
	private ArrayList<NewSqliteMyFlightOrderObject> arrayList = new ArrayList<NewSqliteMyFlightOrderObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_myorder);
		TitleTwoLayout titleTwoLayout = new TitleTwoLayout(this);
		titleTwoLayout.btn_back.setVisibility(View.GONE);
		titleTwoLayout.setTitle(R.string.flight_myorder_title);
		// Must run before the emptiness check, because that check uses myorder_lv_linearlayout and
		// myorder_hint, which stay null until init finds them.
		init();
		// The adapter was attached in init while this field still held the empty list; because
		// getCount and getView read the field, this loaded list is what the rows show.
		arrayList = getMyOrder();
		// With no orders, the list container is hidden and the hint is shown; otherwise both keep
		// the visibility set in the layout.
		if (arrayList.size() == 0) {
			myorder_lv_linearlayout.setVisibility(View.GONE);
			myorder_hint.setVisibility(View.VISIBLE);
		}
		new BottomLayout(this);

	}

	private void init() {
		myorder_lv_linearlayout = (LinearLayout) this
				.findViewById(R.id.myorder_lv_linearlayout);
		myOrder_listView = (ListView) findViewById(R.id.myorder_lv);
		myOrder_listView.setOnItemClickListener(this);

		myorder_hint = (TextView) findViewById(R.id.myorder_hint);

		adapter = new ListViewAdapter(getApplicationContext());
		myOrder_listView.setAdapter(adapter);

		// 电话
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(R.string.phone);
		// setFlags replaces every flag, so anti-aliasing has to be turned back on after this call,
		// not before it.
		tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_phone.getPaint().setAntiAlias(true);

		tv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:4000000123"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Opens the order database, reads every row, and closes the helper before returning the list.
	 */
	private ArrayList<NewSqliteMyFlightOrderObject> getMyOrder() {
		NewSqliteMyFlightOrder myOrder = new NewSqliteMyFlightOrder(
				MyFlightOrderActivity.this);
		ArrayList<NewSqliteMyFlightOrderObject> arrayList = myOrder
				.getAllMyFlightOrderData();
		myOrder.close();
		return arrayList;
	}

	/**
	 * 显示订单数据的adapter
	 */
	public class ListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row is inflated and its child views cached in a ViewHolder tag only when convertView
		 * is null; a reused row gets its holder back from the tag, and every displayed field is
		 * rewritten so no text from an earlier position remains.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder pHolder;
			if (convertView == null) {
				pHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.flight_myorder_item, null);
				pHolder.tv_time = (TextView) convertView
						.findViewById(R.id.myorder_item_tv_top);
				pHolder.tv_flightNo = (TextView) convertView
						.findViewById(R.id.myorder_item_tv_center);
				pHolder.tv_bottom = (TextView) convertView
						.findViewById(R.id.myorder_item_tv_bottom);
				pHolder.img_icon = (ImageView) convertView
						.findViewById(R.id.myorder_item_img);
				pHolder.tv_price = (TextView) convertView
						.findViewById(R.id.myorder_item_tv_price);
				convertView.setTag(pHolder);
			} else {
				pHolder = (ViewHolder) convertView.getTag();
			}

			String time = arrayList.get(position).getFlyOffTime();
			pHolder.tv_time.setText("起飞时间：" + time);

			String company = arrayList.get(position).getAirCompanyName();
			String flightNo = arrayList.get(position).getFlightNo();
			// The company name and flight number are joined with no separator, so a name "X" and
			// number "123" display as "X123".
			pHolder.tv_bottom.setText(company + flightNo);

			String origin = getCityByCode(arrayList.get(position)
					.getOriginAirportCode());
			String arrive = getCityByCode(arrayList.get(position)
					.getArriveAirportCode());
			// getCityByCode turns a missing city into "", so the empty-string test is the usual
			// way a row reaches the hidden branch.
			if (origin == null || arrive == null || "".equals(origin)
					|| "".equals(arrive)) {
				pHolder.tv_flightNo.setVisibility(View.GONE);
			} else {
				// VISIBLE has to be set explicitly because a recycled row may still be GONE from
				// an earlier position.
				pHolder.tv_flightNo.setVisibility(View.VISIBLE);
				pHolder.tv_flightNo.setText(origin + "-" + arrive);
			}

			String price = arrayList.get(position).getTotalPrice();
			pHolder.tv_price.setText("¥" + price);

			return convertView;
		}

	}

	/**
	 * Holds a row's child views so findViewById runs only once for each inflated row.
	 */
	public final class ViewHolder {
		public TextView tv_time;
		public TextView tv_flightNo;
		public TextView tv_bottom;
		public ImageView img_icon;
		public TextView tv_price;
	}

	/**
	 * 点击订单条目，进入该机票详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyFlightOrderActivity.this,
				MyFlightOrderDetailActivity.class);
		// position is used directly as an index into arrayList. This holds only while the list
		// view has no header rows.
		intent.putExtra("orderId", arrayList.get(position).getOrderId());
		startActivity(intent);
	}

	/**
	 * Back is consumed by returning true, so the activity is not finished by default handling;
	 * every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openOptionsDialog();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void openOptionsDialog() {
		new AlertDialog.Builder(this).setTitle("离开").setMessage("你确定要离开？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The search screen is brought forward with CLEAR_TOP, which removes the
						// activities above it in the task, and it receives the "exit" flag; this
						// screen then finishes itself.
						Bundle bd = new Bundle();
						bd.putBoolean("exit", true);
						Intent intent = new Intent(MyFlightOrderActivity.this,
								FlightSearchActivity.class);
						intent.putExtras(bd);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only dismisses the dialog, so this screen stays open.
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 机场代码换成对应的城市名称，查不到时返回空串
	 */
	private String getCityByCode(String code) {
		// Each call opens and closes its own city database helper, and getView calls this twice
		// for every row it binds.
		SqliteFlightCity sql = new SqliteFlightCity(
				MyFlightOrderActivity.this.getApplicationContext());
		String result = sql.getCityByCode(code);
		sql.close();
		if (result == null) {
			result = "";
		}
		return result;
	}

}
