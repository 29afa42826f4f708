/*
 * Adapter for the side index bar, with one row per string. Each row's height takes a share of the
 * measured bar height split into 26, and row iSel is drawn green. The host activity sets
 * iListHeight, iListWidth and iSel, then calls notifyDataSetChanged.
 */
package com.qualerel.verybase.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.specialflight.activity.R;

public class MyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] strs;
	/**
	 * Index of the highlighted row; -1 means none.
	 */
	public int iSel = -1;
	/**
	 * Stays 0 until the host measures the bar; until then rows keep their layout height.
	 */
	public int iListHeight =0;
	public int iListWidth =0;
	
	public MyListAdapter(LayoutInflater inflater, String[] strs) {
		this.inflater = inflater;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.listview_adapter_textview, null);
		TextView text = (TextView) view.findViewById(R.id.tv_text);
		if (iListHeight > 0) {
			// Spreads the remainder over the first rows. For a height of 530, 530 / 26 = 20
			// remainder 10, so rows 0–9 get 21 and the others get 20, totalling 530 over 26 rows.
			// The divisor stays 26 whatever the length of strs.
			int i = iListHeight % 26;
			int otheri = 0;
			if(i > 0 && position < i){
				otheri = 1;
			}
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (iListHeight / 26 )+otheri);
			text.setLayoutParams(param);
		}
		text.setText(strs[position]);
		if (position == iSel) {
			view.setBackgroundColor(0xff00ff00);
		} else {
			view.setBackgroundColor(0x00000000);
		}
		return view;
	}
}
