/*
 * Builds the nested request map. The constructor links header and body into request, PartParameter
 * names the service, and appendMaptoBody merges in the body fields.
 */
package com.qualerel.verybase.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求：{"request":{"header":{"serviceName":接口名},"body":{...}}}
 */
public class RequestObject {
	private final Map<String, Object> request = new HashMap<String, Object>();
	private final transient Map<String, Object> header = new HashMap<String, Object>();
	private final transient Map<String, Object> body = new HashMap<String, Object>();

	public RequestObject() {
		request.put("header", header);
		request.put("body", body);
	}

	public void PartParameter(String serviceName) {
		header.put("serviceName", serviceName);
	}

	/**
	 * A key already in the body is overwritten by the new value.
	 */
	public void appendMaptoBody(Map<String, Object> map) {
		body.putAll(map);
	}
}
