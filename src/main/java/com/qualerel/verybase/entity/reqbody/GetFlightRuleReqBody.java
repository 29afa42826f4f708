/*
 * Carries one rule string, stored and returned unchanged.
 */
package com.qualerel.verybase.entity.reqbody;

public class GetFlightRuleReqBody {

	private String rule;

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getRule() {
		return rule;
	}
}
