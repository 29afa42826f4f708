/*
 * Serializable row of the flight city table. All thirteen fields are strings with plain getters
 * and setters, and none is validated.
 */
package com.qualerel.verybase.entity;

import java.io.Serializable;

/**
 * 机票城市（一个机场一行）；modifyType 为同步时的变更类型，version 为数据版本。
 */
public class FlightCity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies this row. cityId alone can repeat, since each airport of a city has its own row
	 * sharing cityId and cityCode.
	 */
	private String flightCityId;
	private String cityId;
	private String city;
	/**
	 * cityPY, cityPYS and cityPYF are set independently of each other and of city; nothing here
	 * keeps them consistent.
	 */
	private String cityPY;
	private String cityPYS;
	private String cityPYF;
	private String cityCode;
	private String airportName;
	private String airportFullName;
	/**
	 * Per airport, whereas cityCode is shared by all airports of the city.
	 */
	private String airportCode;
	private String modifyType;
	/**
	 * Held as text, and comparing versions as strings puts "10" before "9", so parse the value
	 * before comparing.
	 */
	private String version;
	/**
	 * Also text; sorting by it needs parsing for the same reason.
	 */
	private String hotSort;

	public String getFlightCityId() {
		return flightCityId;
	}

	public void setFlightCityId(String flightCityId) {
		this.flightCityId = flightCityId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityPY() {
		return cityPY;
	}

	public void setCityPY(String cityPY) {
		this.cityPY = cityPY;
	}

	public String getCityPYS() {
		return cityPYS;
	}

	public void setCityPYS(String cityPYS) {
		this.cityPYS = cityPYS;
	}

	public String getCityPYF() {
		return cityPYF;
	}

	public void setCityPYF(String cityPYF) {
		this.cityPYF = cityPYF;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public String getAirportFullName() {
		return airportFullName;
	}

	public void setAirportFullName(String airportFullName) {
		this.airportFullName = airportFullName;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getModifyType() {
		return modifyType;
	}

	public void setModifyType(String modifyType) {
		this.modifyType = modifyType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getHotSort() {
		return hotSort;
	}

	public void setHotSort(String hotSort) {
		this.hotSort = hotSort;
	}
}
