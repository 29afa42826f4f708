/*
 * Request body holding one province id.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetCityListByProvinceIdReqBody {
	private String provinceId;

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
