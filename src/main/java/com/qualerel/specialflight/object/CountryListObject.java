/*
 * Serializable entry pairing countyName with countyId, both strings, exposed only through getters.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class CountryListObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String countyName;
	private String countyId;

	public String getCountyName() {
		return countyName;
	}

	public String getCountyId() {
		return countyId;
	}
}
