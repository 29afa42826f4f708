/*
 * Adds two string fields with plain accessors to the inherited order row. Because the parent is
 * Serializable, both sets of fields are serialized.
 */
package com.qualerel.specialflight.object;

/**
 * 本地订单表的一行：SqliteMyFlightOrderObject 加上起降机场三字码。
 */
public class NewSqliteMyFlightOrderObject extends SqliteMyFlightOrderObject {
	/**
	 * Fixed at 1, so compatible field changes keep old serialized objects readable; changing the
	 * value makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String originAirportCode;
	private String arriveAirportCode;

	public String getOriginAirportCode() {
		return originAirportCode;
	}

	public void setOriginAirportCode(String originAirportCode) {
		this.originAirportCode = originAirportCode;
	}

	public String getArriveAirportCode() {
		return arriveAirportCode;
	}

	public void setArriveAirportCode(String arriveAirportCode) {
		this.arriveAirportCode = arriveAirportCode;
	}
}
