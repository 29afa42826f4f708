/*
 * Flattens several section adapters into one list, with each section giving a header row followed
 * by its own rows, in the order they were added. getItem and getView walk the sections,
 * subtracting each size (rows plus one) until the position falls inside one. getIndexList caches
 * header positions that getItemViewType, isEnabled and getPosition read, so call it after sections
 * are added or change size.
 */
package com.qualerel.verybase.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.qualerel.specialflight.activity.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分组列表：每组一个标题行（headers），其后是该组的行。
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;

	public final ArrayAdapter<String> headers;
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	// 各组标题行在列表中的位置
	private final ArrayList<Integer> indexList = new ArrayList<Integer>();

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.list_header_image);
	}

	/**
	 * Section names must be distinct, since a repeated name adds another header but replaces the
	 * map entry.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	public ArrayList<Integer> getIndexList() {
		indexList.clear();
		int position = 0;
		for (Adapter adapter : sections.values()) {
			indexList.add(position);
			// Example: sections of 3 and 2 rows give [0, 4], and getCount gives 7.
			position += adapter.getCount() + 1;
		}
		return indexList;
	}

	// 第headerIndex组的标题行位置，没有时为-1
	public int getPosition(int headerIndex) {
		return headerIndex >= 0 && headerIndex < indexList.size() ? indexList
				.get(headerIndex) : -1;
	}

	@Override
	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> entry : sections.entrySet()) {
			int size = entry.getValue().getCount() + 1;
			if (position == 0) {
				return entry.getKey();
			}
			// In that example, position 5 is not below 4, so it becomes 1, and the second section
			// returns its item 0.
			if (position < size) {
				return entry.getValue().getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Types are 0 for headers and 1 for rows, matching getViewTypeCount, so views are recycled
		// within their own type.
		return indexList.contains(position) ? TYPE_HEADER : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows can't be selected or clicked.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionIndex = 0;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return headers.getView(sectionIndex, convertView, parent);
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
			sectionIndex++;
		}
		// Reached only for positions at or past getCount.
		return null;
	}
}
