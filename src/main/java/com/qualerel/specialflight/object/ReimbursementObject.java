/*
 * Serializable reimbursement option with price, name and code strings, each with a getter and
 * setter that store the value unchanged.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class ReimbursementObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String reim_price;
	private String reim_name;
	private String reim_code;

	public String getReim_price() {
		return reim_price;
	}

	public void setReim_price(String reim_price) {
		this.reim_price = reim_price;
	}

	public String getReim_name() {
		return reim_name;
	}

	public void setReim_name(String reim_name) {
		this.reim_name = reim_name;
	}

	public String getReim_code() {
		return reim_code;
	}

	public void setReim_code(String reim_code) {
		this.reim_code = reim_code;
	}
}
