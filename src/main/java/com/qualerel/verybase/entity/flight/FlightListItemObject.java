/*
 * Describes one flight in a list: departure and arrival airports, dates and times, flight number,
 * equipment, carrier, taxes and stop count, plus the cabins offered on it. Every field except the
 * cabin list is a string with no parsing or checks, so dates, times and amounts keep whatever
 * format the source supplies. Serializing an instance with a cabin list works only because
 * CabinListItemObject is Serializable as well.
 */
package com.qualerel.verybase.entity.flight;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No explicit serialVersionUID, so changing the fields changes the derived one and breaks reading
 * older serialized instances.
 */
public class FlightListItemObject implements Serializable {

	/**
	 * Cabin offers for this flight; null until setCabinList is called.
	 */
	private ArrayList<CabinListItemObject> cabinList;

	/** 起飞机场 */
	private String originAirportCode;

	/** 标准区号 */
	private String boardPoint;

	/** 目的地机场 */
	private String arriveAirportCode;
	/** 标准区号 */
	private String offPoint;
	/** 起飞日期 */
	private String flyOffDate;
	/** 起飞时间 */
	private String flyOffTime;
	/** 到达日期 */
	private String arrivalDate;
	/** 到达时间 */
	private String arrivalTime;
	/** 这架飞机的航班号 */
	private String flightNo;
	/** 机型编号 */
	private String equipmentCode;
	/** 航空公司编号 */
	private String airCompanyCode;
	/** 航空公司名称 */
	private String airCompanyName;

	/** 机场费 */
	private String airPortTax;
	/**
	 * Child counterpart of the airport tax.
	 */
	private String airPortTaxChild;
	/** 燃油费 */
	private String airOilTax;
	/**
	 * Child counterpart of the fuel tax; its name puts child first, unlike airPortTaxChild.
	 */
	private String childAirOilTax;

	/** 几次停留 */
	private String stopNum;

	public void setOriginAirportCode(String originAirportCode) {
		this.originAirportCode = originAirportCode;
	}

	public String getOriginAirportCode() {
		return originAirportCode;
	}

	public void setBoardPoint(String boardPoint) {
		this.boardPoint = boardPoint;
	}

	public String getBoardPoint() {
		return boardPoint;
	}

	public void setArriveAirportCode(String arriveAirportCode) {
		this.arriveAirportCode = arriveAirportCode;
	}

	public String getArriveAirportCode() {
		return arriveAirportCode;
	}

	public void setOffPoint(String offPoint) {
		this.offPoint = offPoint;
	}

	public String getOffPoint() {
		return offPoint;
	}

	public void setFlyOffDate(String flyOffDate) {
		this.flyOffDate = flyOffDate;
	}

	public String getFlyOffDate() {
		return flyOffDate;
	}

	public void setFlyOffTime(String flyOffTime) {
		this.flyOffTime = flyOffTime;
	}

	public String getFlyOffTime() {
		return flyOffTime;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setEquipmentCode(String equipmentCode) {
		this.equipmentCode = equipmentCode;
	}

	public String getEquipmentCode() {
		return equipmentCode;
	}

	public void setAirCompanyCode(String airCompanyCode) {
		this.airCompanyCode = airCompanyCode;
	}

	public String getAirCompanyCode() {
		return airCompanyCode;
	}

	public void setAirCompanyName(String airCompanyName) {
		this.airCompanyName = airCompanyName;
	}

	public String getAirCompanyName() {
		return airCompanyName;
	}

	public void setAirPortTax(String airPortTax) {
		this.airPortTax = airPortTax;
	}

	public String getAirPortTax() {
		return airPortTax;
	}

	public void setAirPortTaxChild(String airPortTaxChild) {
		this.airPortTaxChild = airPortTaxChild;
	}

	public String getAirPortTaxChild() {
		return airPortTaxChild;
	}

	public void setAirOilTax(String airOilTax) {
		this.airOilTax = airOilTax;
	}

	public String getAirOilTax() {
		return airOilTax;
	}

	public void setChildAirOilTax(String childAirOilTax) {
		this.childAirOilTax = childAirOilTax;
	}

	public String getChildAirOilTax() {
		return childAirOilTax;
	}

	public void setStopNum(String stopNum) {
		this.stopNum = stopNum;
	}

	public String getStopNum() {
		return stopNum;
	}

	/**
	 * Stores the caller's list itself, so the caller and this object share it.
	 */
	public void setCabinList(ArrayList<CabinListItemObject> cabinList) {
		this.cabinList = cabinList;
	}

	/**
	 * Returns the stored list, not a copy, so edits made through it change this object.
	 */
	public ArrayList<CabinListItemObject> getCabinList() {
		return cabinList;
	}
}
