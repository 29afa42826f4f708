/*
 * Request body holding an order id and a cancel reason id, set through setters only.
 */
package com.qualerel.verybase.entity.reqbody;

public class CancelFlightOrderReqBody {
	private String orderId;
	private String cancelReasonId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCancelReasonId(String cancelReasonId) {
		this.cancelReasonId = cancelReasonId;
	}
}
