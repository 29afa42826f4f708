package com.qualerel.specialflight.object;

/**
 * 本地订单表的一行：SqliteMyFlightOrderObject 加上起降机场三字码。
 */
public class NewSqliteMyFlightOrderObject extends SqliteMyFlightOrderObject {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String flyOffTime;
	private String airCompanyName;
	private String flightNo;
	private String totalPrice;
	private String originAirportCode;
	private String arriveAirportCode;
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

	public String getOriginAirportCode() {
		return originAirportCode;
	}

	public void setOriginAirportCode(String originAirportCode) {
		this.originAirportCode = originAirportCode;
	}

	public String getArriveAirportCode() {
		return arriveAirportCode;
	}

	public void setArriveAirportCode(String arriveAirportCode) {
		this.arriveAirportCode = arriveAirportCode;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
