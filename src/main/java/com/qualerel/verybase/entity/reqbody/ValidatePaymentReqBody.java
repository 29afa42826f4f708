package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class ValidatePaymentReqBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String needTotal;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNeedTotal(String needTotal) {
		this.needTotal = needTotal;
	}
}
