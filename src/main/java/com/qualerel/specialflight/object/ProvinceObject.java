/*
 * Serializable province entry: a name and an id, both strings, exposed only through getters.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class ProvinceObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String provinceName;
	private String provinceId;

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}
}
