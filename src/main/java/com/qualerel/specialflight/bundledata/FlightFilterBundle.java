/*
 * Extends the start-time filter with airline and cabin choices: the arrays hold the options shown,
 * and the index lists hold chosen positions into them. Lists start empty and arrays start null.
 * Setters store, and getters return, the same objects, so edits made through a getter change the
 * bundle itself.
 */
package com.qualerel.specialflight.bundledata;

import java.util.ArrayList;

/**
 * 航班筛选条件：起飞时段（FlightTimeBundle）、航空公司和舱位，各带选中的下标。
 */
public class FlightFilterBundle extends FlightTimeBundle {
	private static final long serialVersionUID = 1L;

	private String[] companyList;
	private String[] cabinList;
	private ArrayList<Integer> companyIndexList = new ArrayList<Integer>();
	private ArrayList<Integer> cabinIndexList = new ArrayList<Integer>();
	/**
	 * Filled separately from cabinIndexList; nothing here keeps the two the same length.
	 */
	private ArrayList<String> cabinCodeList = new ArrayList<String>();

	public String[] getCompanyList() {
		return companyList;
	}

	public void setCompanyList(String[] companyList) {
		this.companyList = companyList;
	}

	public String[] getCabinList() {
		return cabinList;
	}

	public void setCabinList(String[] cabinList) {
		this.cabinList = cabinList;
	}

	public ArrayList<Integer> getCompanyIndexList() {
		return companyIndexList;
	}

	public void setCompanyIndexList(ArrayList<Integer> companyIndexList) {
		this.companyIndexList = companyIndexList;
	}

	public ArrayList<Integer> getCabinIndexList() {
		return cabinIndexList;
	}

	public void setCabinIndexList(ArrayList<Integer> cabinIndexList) {
		this.cabinIndexList = cabinIndexList;
	}

	public ArrayList<String> getCabinCodeList() {
		return cabinCodeList;
	}

	public void setCabinCodeList(ArrayList<String> cabinCodeList) {
		this.cabinCodeList = cabinCodeList;
	}
}
