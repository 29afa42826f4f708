/*
 * Exposes the inherited flight list under a second name: getFlightList returns exactly what
 * getFlights returns.
 */
package com.qualerel.verybase.entity.resbody;

import com.qualerel.verybase.entity.flight.FlightListItemObject;
import com.qualerel.verybase.entity.flight.FlightListObject;

import java.util.ArrayList;

/**
 * 航班查询的应答体：即查询结果 FlightListObject（flights、guid）。
 */
public class GetFlightListResBody extends FlightListObject {
	public ArrayList<FlightListItemObject> getFlightList() {
		return getFlights();
	}
}
