/*
 * Groups a list of flights with a guid string; both stay null until set, and the setter keeps the
 * given list without copying it.
 */
package com.qualerel.verybase.entity.flight;

import java.util.ArrayList;

public class FlightListObject {
	/**
	 * 航班信息
	 */
	private ArrayList<FlightListItemObject> flights;

	private String guid;

	public void setFlights(ArrayList<FlightListItemObject> flights) {
		this.flights = flights;
	}

	public ArrayList<FlightListItemObject> getFlights() {
		return flights;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return guid;
	}
}
