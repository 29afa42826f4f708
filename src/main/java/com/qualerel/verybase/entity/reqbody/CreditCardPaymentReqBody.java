/*
 * Carries a single encrypted payload string; this class neither encrypts nor decrypts it.
 */
package com.qualerel.verybase.entity.reqbody;

public class CreditCardPaymentReqBody {
	private String encryptedContent;

	public void setEncryptedContent(String encryptedContent) {
		this.encryptedContent = encryptedContent;
	}

	public String getEncryptedContent() {
		return encryptedContent;
	}
}
