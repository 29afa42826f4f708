/*
 * Serializable passenger line of an order: type, insurance price, certificate number, name and
 * e-ticket number, all strings stored unchanged. insurancePrice is text, so a caller needing an
 * amount must parse it. Any field left unset reads back as null.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class OrderPassengerListObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String passengerType;
	private String insurancePrice;
	private String certNo;
	private String passengerName;
	private String eticketNo;

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(String insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getEticketNo() {
		return eticketNo;
	}
}
