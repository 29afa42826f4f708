/*
 * Adds nothing to GetFlightRuleResBody except its own serialVersionUID.
 */
package com.qualerel.specialflight.object;

import com.qualerel.verybase.entity.resbody.GetFlightRuleResBody;

public class RefundRuleInfoObject extends GetFlightRuleResBody {
	private static final long serialVersionUID = 1L;
}
