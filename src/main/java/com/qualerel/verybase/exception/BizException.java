/*
 * Checked exception that keeps its message in errMessage as well as in the base message, together
 * with the cause.
 */
package com.qualerel.verybase.exception;

public class BizException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String errMessage;

	public BizException(String errMessage, Throwable cause) {
		super(errMessage, cause);
		this.errMessage = errMessage;
	}

	public String getErrMessage() {
		return errMessage;
	}
}
