/*
 * Serializable summary of a stored order: id, departure time, airline name, flight number, total
 * price and order time, each a string with a plain getter and setter. Prices and times are kept as
 * text, so sorting or summing needs parsing first. NewSqliteMyFlightOrderObject extends this row
 * with airport codes.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class SqliteMyFlightOrderObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String flyOffTime;
	private String airCompanyName;
	private String flightNo;
	private String totalPrice;
	private String orderTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getFlyOffTime() {
		return flyOffTime;
	}

	public void setFlyOffTime(String flyOffTime) {
		this.flyOffTime = flyOffTime;
	}

	public String getAirCompanyName() {
		return airCompanyName;
	}

	public void setAirCompanyName(String airCompanyName) {
		this.airCompanyName = airCompanyName;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
