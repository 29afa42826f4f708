/*
 * Serializable bean holding seven string properties: ids, names and airports for a start side and
 * an arrival side, plus a time. It has plain getters and setters with no checks or defaults, so
 * every property stays null until its setter runs.
 */
package com.qualerel.specialflight.common;

import java.io.Serializable;

public class FlightCityHistory implements Serializable{
	private String startCityId;
	private String arriveCityId;
	private String startCityName;
	private String arriveCityName;
	private String startAirport;
	private String arriveAirport;
	/**
	 * The time is kept as a plain string; nothing here parses or checks its format.
	 */
	private String time;
	
	/**
	 * Each getter returns the stored reference as is, and each setter overwrites it with any
	 * value, null included.
	 */
	public String getStartCityId() {
		return startCityId;
	}
	public void setStartCityId(String startCityId) {
		this.startCityId = startCityId;
	}
	public String getArriveCityId() {
		return arriveCityId;
	}
	public void setArriveCityId(String arriveCityId) {
		this.arriveCityId = arriveCityId;
	}
	public String getStartCityName() {
		return startCityName;
	}
	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}
	public String getArriveCityName() {
		return arriveCityName;
	}
	public void setArriveCityName(String arriveCityName) {
		this.arriveCityName = arriveCityName;
	}
	public String getStartAirport() {
		return startAirport;
	}
	public void setStartAirport(String startAirport) {
		this.startAirport = startAirport;
	}
	public String getArriveAirport() {
		return arriveAirport;
	}
	public void setArriveAirport(String arriveAirport) {
		this.arriveAirport = arriveAirport;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
