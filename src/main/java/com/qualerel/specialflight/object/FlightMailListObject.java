/*
 * Serializable entry with a name, description, price and code, all strings read through getters.
 * cooperationPrice is text, so a caller needing a number must parse it.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class FlightMailListObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mailName;
	private String mailDesc;
	private String cooperationPrice;
	private String mailCode;

	public String getMailName() {
		return mailName;
	}

	public String getMailDesc() {
		return mailDesc;
	}

	public String getCooperationPrice() {
		return cooperationPrice;
	}

	public String getMailCode() {
		return mailCode;
	}
}
