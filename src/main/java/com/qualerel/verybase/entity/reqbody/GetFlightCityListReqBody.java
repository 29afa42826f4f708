/*
 * Carries one data version string for a flight city list request, stored unchanged.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetFlightCityListReqBody {

	private String dataVersion;

	public String getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

}
