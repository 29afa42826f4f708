/*
 * Carries the same three version strings as GetAllChangeDataReqBody, for flight cities, hotel
 * keywords and flight lines, each stored and returned unchanged with no format check.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetDataStatusReqBody {
	private String flightCityVersion;
	private String hotelKeywordVersion;
	private String flightLineVersion;

	public String getFlightCityVersion() {
		return flightCityVersion;
	}

	public void setFlightCityVersion(String flightCityVersion) {
		this.flightCityVersion = flightCityVersion;
	}

	public String getHotelKeywordVersion() {
		return hotelKeywordVersion;
	}

	public void setHotelKeywordVersion(String hotelKeywordVersion) {
		this.hotelKeywordVersion = hotelKeywordVersion;
	}

	public String getFlightLineVersion() {
		return flightLineVersion;
	}

	public void setFlightLineVersion(String flightLineVersion) {
		this.flightLineVersion = flightLineVersion;
	}

}
