/*
 * Serializable insurance option with a name, code, coverage and suggested price, all strings read
 * only through getters.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class InsureObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Held as text; parse it before doing any arithmetic.
	 */
	private String suggestedPrice;
	private String insuranceCoverage;
	private String insuranceName;
	private String insuranceCode;

	public String getSuggestedPrice() {
		return suggestedPrice;
	}

	public String getInsuranceCoverage() {
		return insuranceCoverage;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public String getInsuranceCode() {
		return insuranceCode;
	}
}
