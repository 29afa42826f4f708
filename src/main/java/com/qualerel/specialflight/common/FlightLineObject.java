/*
 * Serializable bean describing one line between two airports. Each airport is held twice, as a
 * code and as a display name, and nothing here keeps the two in step. A line id and two type
 * strings complete it, all set and read through plain accessors with no checks.
 */
package com.qualerel.specialflight.common;

import java.io.Serializable;

public class FlightLineObject implements Serializable {
	/**
	 * 线路编号
	 */
	private String lineId;

	/**
	 * 始发地机场三字码
	 */
	private String orgAirportCode;

	/**
	 * 始发地机场中文
	 */
	private String orgAirport;

	/**
	 * 到达地机场三字码
	 */
	private String arriveAirportCode;

	/**
	 * 到达地机场中文
	 */
	private String arriveAirport;
	
	/**中转类型**/
	private String modifyType;
	
	/**航程类型**/
	private String version;

	/**
	 * Every property is a String that starts as null; no accessor validates, trims or derives a
	 * value.
	 */
	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getOrgAirportCode() {
		return orgAirportCode;
	}

	public void setOrgAirportCode(String orgAirportCode) {
		this.orgAirportCode = orgAirportCode;
	}

	public String getOrgAirport() {
		return orgAirport;
	}

	public void setOrgAirport(String orgAirport) {
		this.orgAirport = orgAirport;
	}

	/**
	 * The code and the name for the same airport are set separately, so a caller that changes one
	 * must also set the other.
	 */
	public String getArriveAirportCode() {
		return arriveAirportCode;
	}

	public void setArriveAirportCode(String arriveAirportCode) {
		this.arriveAirportCode = arriveAirportCode;
	}

	public String getArriveAirport() {
		return arriveAirport;
	}

	public void setArriveAirport(String arriveAirport) {
		this.arriveAirport = arriveAirport;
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
	
	
}
