/*
 * Serializable reply with a city name and its arrival and departure times as strings, readable
 * only through getters.
 */
package com.qualerel.verybase.entity.resbody;

import java.io.Serializable;

public class GetFlightStoInfoResBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String arrivalTime;
	private String cityName;
	private String flyOffTime;

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getCityName() {
		return cityName;
	}

	public String getFlyOffTime() {
		return flyOffTime;
	}
}
