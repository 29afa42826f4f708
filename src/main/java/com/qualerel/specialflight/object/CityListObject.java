/*
 * Serializable city entry: a name and its id, both strings, readable only through getters.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class CityListObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityName;
	private String cityId;

	public String getCityName() {
		return cityName;
	}

	public String getCityId() {
		return cityId;
	}
}
