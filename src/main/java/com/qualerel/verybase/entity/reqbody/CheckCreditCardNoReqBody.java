package com.qualerel.verybase.entity.reqbody;

import java.io.Serializable;

public class CheckCreditCardNoReqBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cardType;
	private String creditCardNo;

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCreditCardNo(String creditCardNo) {
		this.creditCardNo = creditCardNo;
	}
}
