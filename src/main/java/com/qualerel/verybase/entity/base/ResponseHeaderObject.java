/*
 * Holds the reply header strings and reduces them to one message.
 */
package com.qualerel.verybase.entity.base;

/**
 * 应答头：rspType "0" 且 rspCode "0000" 为成功。
 */
public class ResponseHeaderObject {
	private String rspType;
	private String rspCode;
	private String rspDesc;

	// 成功时为"0"，否则为应答的描述
	public String getMessage() {
		// Both must match. For example, rspType "0" with rspCode "0001" falls through and returns
		// rspDesc, or "" when it is null.
		if ("0".equals(rspType) && "0000".equals(rspCode)) {
			return "0";
		}
		return rspDesc == null ? "" : rspDesc;
	}

	public String getRspType() {
		return rspType;
	}

	public void setRspType(String rspType) {
		this.rspType = rspType;
	}

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspDesc() {
		return rspDesc;
	}

	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
}
