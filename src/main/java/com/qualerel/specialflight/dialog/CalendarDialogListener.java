/*
 * Callback that CalendarSelectDialog invokes with its request data once a date choice is
 * confirmed.
 */
package com.qualerel.specialflight.dialog;

public interface CalendarDialogListener {
	public void refreshUI(CalendarReqData data);
}
