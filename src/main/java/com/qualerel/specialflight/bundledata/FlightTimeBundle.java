/*
 * Serializable base of the flight filter bundles. The index list starts empty and is handed out by
 * reference, while startTimeList stays null until it is set.
 */
package com.qualerel.specialflight.bundledata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 起飞时段：时段列表（main_time）和选中的下标。
 */
public class FlightTimeBundle implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Positions into startTimeList.
	 */
	private ArrayList<Integer> startTimeIndexList = new ArrayList<Integer>();
	private String[] startTimeList;

	public ArrayList<Integer> getStartTimeIndexList() {
		return startTimeIndexList;
	}

	public void setStartTimeIndexList(ArrayList<Integer> startTimeIndexList) {
		this.startTimeIndexList = startTimeIndexList;
	}

	public String[] getStartTimeList() {
		return startTimeList;
	}

	public void setStartTimeList(String[] startTimeList) {
		this.startTimeList = startTimeList;
	}
}
