/*
 * Serializable flight status entry: flight number, from and to cities, planned and actual
 * departure and arrival times, and status. All are strings read through getters. The times are
 * text as received, so comparing planned against actual needs parsing first.
 */
package com.qualerel.verybase.entity.flight;

import java.io.Serializable;

public class FlightDynamicItemObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String flightNo;
	private String fromCityName;
	private String toCityName;
	private String planFlyOffTime;
	private String actualFlyOffTime;
	private String planArriveTime;
	private String actualplanArriveTime;
	private String flightStatus;

	public String getFlightNo() {
		return flightNo;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public String getToCityName() {
		return toCityName;
	}

	public String getPlanFlyOffTime() {
		return planFlyOffTime;
	}

	public String getActualFlyOffTime() {
		return actualFlyOffTime;
	}

	public String getPlanArriveTime() {
		return planArriveTime;
	}

	public String getActualplanArriveTime() {
		return actualplanArriveTime;
	}

	public String getFlightStatus() {
		return flightStatus;
	}
}
