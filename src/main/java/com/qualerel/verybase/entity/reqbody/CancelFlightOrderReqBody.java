package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class CancelFlightOrderReqBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String cancelReasonId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCancelReasonId(String cancelReasonId) {
		this.cancelReasonId = cancelReasonId;
	}
}
