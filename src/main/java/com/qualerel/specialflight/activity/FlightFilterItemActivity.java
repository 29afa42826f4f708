/*
 * Lets the user tick entries of one filter category and returns the ticked positions to the caller
 * under "indexListResult", using the result code the caller supplied. Row 0 acts as an "all" entry
 * kept exclusive of the others. The click listener unchecks the other rows when row 0 is chosen,
 * and switches to row 0 when every other row is ticked or when nothing is ticked. initItemsUI
 * restores the incoming selection before any click happens.
 */
package com.qualerel.specialflight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;

import java.util.ArrayList;

public class FlightFilterItemActivity extends MyBaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	private ListView listView;
	private Button backButton, okButton;
	private ArrayList<Integer> indexArrayList = new ArrayList<Integer>();
	private String[] items;
	private int resultCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_filter_layout);
		listView = (ListView) findViewById(R.id.lv_filter_list);

		TitleTwoLayout titleBar = new TitleTwoLayout(this);
		titleBar.setTitle(getIntent().getStringExtra("title"));
		titleBar.setRightBtnVisible();
		titleBar.btn_right.setText(R.string.ok);
		backButton = titleBar.btn_back;
		okButton = titleBar.btn_right;
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The list may be null. initItemsUI handles that case, and onClick starts a new list.
		indexArrayList = (ArrayList<Integer>) getIntent().getSerializableExtra("indexList");
		items = getIntent().getStringArrayExtra("datas");
		// Echoed back by setResult so the caller can tell which category this was; 111 is used
		// when the extra is missing.
		resultCode = getIntent().getIntExtra("resultCode", 111);

		// adapters
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_check, items);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		initItemsUI(indexArrayList);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int len = listView.getCount();
				if (position == 0) {// 点击“所有”
					for (int i = 1; i < len; i++) {
						listView.setItemChecked(i, false);
					}
				} else {// 点击其他项
					boolean isAllItemChecked = true;
					for (int i = 1; i < len; i++) {
						if (!listView.isItemChecked(i)) {
							isAllItemChecked = false;
						}
					}
					if (isAllItemChecked) {// 如果除了“所有”项其他项都勾选即可执行勾选“所有”项
						// performItemClick toggles row 0 on and calls this listener again with
						// position 0, which clears rows 1 onward, so ticking the last remaining
						// specific row collapses the choice into row 0.
						listView.performItemClick(view, 0, id);
					} else {// 否则执行不勾选“所有项”
						listView.setItemChecked(0, false);
					}
				}

				// An empty selection is never left standing: if the user unchecks the last ticked
				// row, including row 0 itself, row 0 is toggled back on.
				boolean isAllItemNoChecked = true;
				for (int i = 0; i < len; i++) {
					if (listView.isItemChecked(i)) {
						isAllItemNoChecked = false;
						break;
					}
				}
				if (isAllItemNoChecked) {
					listView.performItemClick(view, 0, id);
				}
			}

		});
	}

	/**
	 * 按已选下标勾选列表项，无已选项时勾选第一项
	 */
	private void initItemsUI(ArrayList<Integer> indexArrayList) {
		// items.length equals the list's row count, because the adapter is built on the same
		// array.
		int len = items.length;
		if (null == indexArrayList || indexArrayList.size() == 0) {
			listView.setItemChecked(0, true);
		} else {
			for (int i = 0; i < indexArrayList.size(); i++) {
				for (int j = 0; j < len; j++) {
					// Indices that are not below items.length are ignored.
					if (j == indexArrayList.get(i)) {
						listView.setItemChecked(j, true);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			onBackPressed();
		} else if (okButton == v) {
			// Positions are collected from the list's check state in ascending order, so a result
			// of [0] means the "all" row.
			indexArrayList = new ArrayList<Integer>();
			for (int i = 0; i < listView.getCount(); i++) {
				if (listView.isItemChecked(i)) {
					indexArrayList.add(i);
				}
			}
			getIntent().putExtra("indexListResult", indexArrayList);
			// The result is set before onBackPressed so the finishing screen delivers it; the back
			// button path sets none, and the caller then gets no data.
			setResult(resultCode, getIntent());
			onBackPressed();
		}
	}

}
