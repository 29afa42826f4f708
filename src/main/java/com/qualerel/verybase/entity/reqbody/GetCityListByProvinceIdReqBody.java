package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class GetCityListByProvinceIdReqBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String provinceId;

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
