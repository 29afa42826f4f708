package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class GetCountyListByCityIdReqBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityId;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
