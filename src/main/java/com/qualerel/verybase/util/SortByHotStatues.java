/*
 * Compares cities by their hot-sort number in ascending order; equal numbers compare as 0.
 */
package com.qualerel.verybase.util;

import com.qualerel.verybase.entity.FlightCity;

import java.util.Comparator;

// 按热门等级（HotSort，数字小的在前）排序
public class SortByHotStatues implements Comparator<FlightCity> {
	@Override
	public int compare(FlightCity c1, FlightCity c2) {
		return Integer.valueOf(c1.getHotSort()).compareTo(
				Integer.valueOf(c2.getHotSort()));
	}
}
