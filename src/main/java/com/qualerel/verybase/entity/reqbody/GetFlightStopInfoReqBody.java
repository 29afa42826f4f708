/*
 * Carries airport codes, flight number and date for a stop information query as plain strings,
 * stored as given.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetFlightStopInfoReqBody {
	private String originAirportCode; // 机场简码
	private String arriveAirportCode; // 到达机场三字码
	private String flightNo; // 航班号
	/**
	 * Dashed yyyy-MM-dd here, unlike the compact yyyyMMdd date in GetFlightListReqBody, so a date
	 * passed between the two must be reformatted.
	 */
	private String flyDate; // 起飞日期 yyyy-MM-dd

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

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlyDate() {
		return flyDate;
	}

	public void setFlyDate(String flyDate) {
		this.flyDate = flyDate;
	}
}
