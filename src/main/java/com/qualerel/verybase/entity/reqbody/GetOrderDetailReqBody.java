/*
 * Request body holding one order id.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetOrderDetailReqBody {
	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
