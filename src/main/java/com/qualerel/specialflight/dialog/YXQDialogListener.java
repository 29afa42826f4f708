/*
 * Callback through which the calendar dialog returns the confirmed year and month as strings.
 */
package com.qualerel.specialflight.dialog;

public interface YXQDialogListener {
	public void refreshUI(String year, String month);
}
