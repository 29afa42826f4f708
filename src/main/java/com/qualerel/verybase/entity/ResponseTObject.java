/*
 * Wraps a typed response so callers can read its header or body in one call; both of these getters
 * return null while no response has been set.
 */
package com.qualerel.verybase.entity;

import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.base.ResponseTBaseObject;

public class ResponseTObject<T> {

	ResponseTBaseObject<T> response;

	public ResponseTBaseObject<T> getResponse() {
		return response;
	}

	public void setResponse(ResponseTBaseObject<T> response) {
		this.response = response;
	}

	public ResponseHeaderObject getResHeaderObject() {
		return response == null ? null : response.getHeader();
	}

	public T getResBodyTObject() {
		return response == null ? null : response.getBody();
	}
}
