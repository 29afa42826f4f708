package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class GetOrderDetailReqBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
