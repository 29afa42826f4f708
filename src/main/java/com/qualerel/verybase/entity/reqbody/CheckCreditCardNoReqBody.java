/*
 * Request body holding a card type and a card number, set through setters only.
 */
package com.qualerel.verybase.entity.reqbody;

public class CheckCreditCardNoReqBody {
	private String cardType;
	private String creditCardNo;

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCreditCardNo(String creditCardNo) {
		this.creditCardNo = creditCardNo;
	}
}
