/*
 * Request body holding one city id.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetCountyListByCityIdReqBody {
	private String cityId;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
