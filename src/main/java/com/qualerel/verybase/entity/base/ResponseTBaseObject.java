/*
 * Typed reply wrapper pairing a ResponseHeaderObject with a body of type T, both read-only.
 */
package com.qualerel.verybase.entity.base;

public class ResponseTBaseObject<T> {
	private ResponseHeaderObject header;
	private T body;

	public ResponseHeaderObject getHeader() {
		return header;
	}

	public T getBody() {
		return body;
	}
}
