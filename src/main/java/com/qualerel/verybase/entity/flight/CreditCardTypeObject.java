/*
 * Describes one credit card type by name, code and a needTel flag, all plain strings with no
 * validation.
 */
package com.qualerel.verybase.entity.flight;

public class CreditCardTypeObject {
	private String creditCardName;
	/**
	 * Held as a string, so callers compare its text rather than a boolean.
	 */
	private String needTel;
	private String creditCardCode;

	public void setCreditCardName(String creditCardName) {
		this.creditCardName = creditCardName;
	}

	public String getCreditCardName() {
		return this.creditCardName;
	}

	public void setNeedTel(String needTel) {
		this.needTel = needTel;
	}

	public String getNeedTel() {
		return this.needTel;
	}

	public String getCreditCardCode() {
		return creditCardCode;
	}

	public void setCreditCardCode(String creditCardCode) {
		this.creditCardCode = creditCardCode;
	}
}
