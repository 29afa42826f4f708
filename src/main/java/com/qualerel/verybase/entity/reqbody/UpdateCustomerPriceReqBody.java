/*
 * Carries client adult, child and total prices with an order id, all as strings; the total is
 * stored on its own, and nothing here derives it or checks it against the adult and child prices,
 * so callers must keep them consistent.
 */
package com.qualerel.verybase.entity.reqbody;

public class UpdateCustomerPriceReqBody {

	// 成人价
	private String clientAdultPrice;

	// 儿童价
	private String clientChildPrice;

	// 总价
	private String clientTotalPrice;

	// 订票单号
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getClientAdultPrice() {
		return clientAdultPrice;
	}

	public void setClientAdultPrice(String clientAdultPrice) {
		this.clientAdultPrice = clientAdultPrice;
	}

	public String getClientChildPrice() {
		return clientChildPrice;
	}

	public void setClientChildPrice(String clientChildPrice) {
		this.clientChildPrice = clientChildPrice;
	}

	public String getClientTotalPrice() {
		return clientTotalPrice;
	}

	public void setClientTotalPrice(String clientTotalPrice) {
		this.clientTotalPrice = clientTotalPrice;
	}
}
