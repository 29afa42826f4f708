/*
 * Price entry with a full flag, a price id and a price, all strings, exposed only through getters.
 */
package com.qualerel.specialflight.dialog;

public class PriceShowObject {
	private String isFull;
	private String priceId;
	private String price;

	public String getIsFull() {
		return isFull;
	}

	public String getPriceId() {
		return priceId;
	}

	public String getPrice() {
		return price;
	}
}
