/*
 * Serializable passenger entry for an order submission, filled through setters only and never read
 * back here. Every field is a string, including insuranceNum and insuranceUintPrice, so no count
 * or amount is checked or computed.
 */
package com.qualerel.verybase.entity.flight;

import java.io.Serializable;

public class PassengerObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String certType;
	private String passengerType;
	private String gender;
	private String insuranceNum;
	private String passengerName;
	private String certNo;
	private String passengerBrith;
	/**
	 * Set separately from insuranceNum and insuranceUintPrice; nothing here checks that the three
	 * agree.
	 */
	private String insuranceCode;
	private String insuranceUintPrice;

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setInsuranceNum(String insuranceNum) {
		this.insuranceNum = insuranceNum;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setPassengerBrith(String passengerBrith) {
		this.passengerBrith = passengerBrith;
	}

	public void setInsuranceCode(String insuranceCode) {
		this.insuranceCode = insuranceCode;
	}

	public void setInsuranceUintPrice(String insuranceUintPrice) {
		this.insuranceUintPrice = insuranceUintPrice;
	}
}
