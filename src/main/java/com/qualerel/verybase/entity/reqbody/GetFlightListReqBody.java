/*
 * Carries origin and arrival airport codes and a fly date for a flight list query; setters store
 * values exactly as given, so matching the documented code and yyyyMMdd date formats is left to
 * the caller.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetFlightListReqBody {
	/** 标准机场缩写。如：杭州即HGH,XMN */
	private String originAirportCode;
	/** 标准机场缩写。如：杭州即HGH,XMN */
	private String arriveAirportCode;
	/** 时间字符串格式为("yyyyMMdd") */
	private String flyDate;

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

	public void setFlyDate(String flyDate) {
		this.flyDate = flyDate;
	}

	public String getFlyDate() {
		return flyDate;
	}

}
