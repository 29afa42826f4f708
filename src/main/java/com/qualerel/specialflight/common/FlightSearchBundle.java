/*
 * Serializable holder for search input: two airport codes, two city strings, a departure Calendar
 * and a list of selected indexes. The accessors store and return the given references without
 * copying them.
 */
package com.qualerel.specialflight.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class FlightSearchBundle implements Serializable {
	
	/**
	 * 始发地三字码
	 */
	private String originAirportCode;
	/**
	 * 目的地三字码
	 */
	private String arriveAirportCode;
	/**
	 * 出发日期
	 */
	private Calendar flyDate;
	/**
	 * 始发城市
	 */
	private String startCity;
	/**
	 * 目的城市
	 */
	private String endCity;
	/**
	 * Starts as null. The getter hands out this same list, so a caller that adds to or removes
	 * from it changes the bundle's contents directly.
	 */
	private ArrayList<Integer> selectIndexList;
	
	public void setOriginAirportCode(String originAirportCode) {
		this.originAirportCode = originAirportCode;
	}
	public String getOriginAirportCode() {
		return originAirportCode;
	}
	public void setArriveAirportCode(String arriveAirportCode) {
		this.arriveAirportCode = arriveAirportCode;
	}
	public String getArriveAirportCode() {
		return arriveAirportCode;
	}
	/**
	 * The Calendar is stored by reference, so changing it after this call also changes the
	 * bundle's departure date.
	 */
	public void setFlyDate(Calendar flyDate) {
		this.flyDate = flyDate;
	}
	public Calendar getFlyDate() {
		return flyDate;
	}
	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}
	public String getStartCity() {
		return startCity;
	}
	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}
	public String getEndCity() {
		return endCity;
	}
	public ArrayList<Integer> getSelectIndexList() {
		return selectIndexList;
	}
	public void setSelectIndexList(ArrayList<Integer> selectIndexList) {
		this.selectIndexList = selectIndexList;
	}
	
}
