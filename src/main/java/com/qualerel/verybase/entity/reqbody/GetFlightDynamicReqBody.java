/*
 * Flight status query body with from and to city codes and a flight number; only flightNo can be
 * read back.
 */
package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class GetFlightDynamicReqBody implements Serializable {
	private String fromCityCode;
	private String toCityCode;
	private String flightNo;

	public void setFromCityCode(String fromCityCode) {
		this.fromCityCode = fromCityCode;
	}

	public void setToCityCode(String toCityCode) {
		this.toCityCode = toCityCode;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
}
