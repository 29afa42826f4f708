/*
 * Request body holding an order id and a needTotal value, both strings.
 */
package com.qualerel.verybase.entity.reqbody;

public class ValidatePaymentReqBody {
	private String orderId;
	private String needTotal;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNeedTotal(String needTotal) {
		this.needTotal = needTotal;
	}
}
