/*
 * Serializable reply body with no fields; it carries no data.
 */
package com.qualerel.verybase.entity.resbody;

import java.io.Serializable;

public class CreditCardPaymentResBody implements Serializable {
	private static final long serialVersionUID = 1L;
}
