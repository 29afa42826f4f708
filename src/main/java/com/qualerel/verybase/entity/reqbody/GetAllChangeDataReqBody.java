/*
 * Carries three version strings, for flight cities, hotel keywords and flight lines, matching
 * GetDataStatusReqBody field for field; the two share no type, so a change to one does not reach
 * the other.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetAllChangeDataReqBody {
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
