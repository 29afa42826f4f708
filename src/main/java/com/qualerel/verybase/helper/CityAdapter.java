/*
 * The adapter starts with no rows. getFilter lazily builds one Filter and reuses it:
 * performFiltering collects matches from the parallel names and pinyins arrays, and publishResults
 * replaces the adapter's rows with them.
 */
package com.qualerel.verybase.helper;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 城市名自动完成：输入是城市名或其拼音的开头时列出该城市（显示城市名）。
 */
public class CityAdapter<T> extends ArrayAdapter<String> {
	private final String[] names;
	private final String[] pinyins;
	private Filter filter;

	public CityAdapter(Context context, int resource, String[] names,
			String[] pinyins) {
		super(context, resource, new ArrayList<String>());
		this.names = names;
		this.pinyins = pinyins;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					ArrayList<String> list = new ArrayList<String>();
					if (constraint != null) {
						String input = constraint.toString().trim()
								.toLowerCase(Locale.US);
						for (int i = 0; i < names.length; i++) {
							// pinyins must be at least as long as names. A null pinyin becomes "",
							// which can still match by name but not by pinyin.
							String pinyin = pinyins[i] == null ? "" : pinyins[i]
									.toLowerCase(Locale.US);
							// Empty or all-space input gives no rows, and list.contains drops
							// repeated names such as a city listed once per airport. For example,
							// "Bei" becomes "bei" and matches pinyin "beijing".
							if (input.length() > 0 && !list.contains(names[i])
									&& (names[i].startsWith(input) || pinyin
											.startsWith(input))) {
								list.add(names[i]);
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = list;
					results.count = list.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Runs on the UI thread; clear then addAll swaps the old matches for the new
					// ones.
					clear();
					addAll((ArrayList<String>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
