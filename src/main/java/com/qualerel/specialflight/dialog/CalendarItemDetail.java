/*
 * Plain, non-serializable holder for one calendar cell: a Calendar date, two display strings, a
 * full flag and a price id. Values are stored as given with no checks, and isFull is text rather
 * than a boolean.
 */
package com.qualerel.specialflight.dialog;

import java.util.Calendar;

public class CalendarItemDetail {
	private Calendar calendar;
	private String show1;
	private String show2;
	private String isFull;
	private String priceId;

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public void setShow1(String show1) {
		this.show1 = show1;
	}

	public String getShow2() {
		return show2;
	}

	public void setShow2(String show2) {
		this.show2 = show2;
	}

	public String getIsFull() {
		return isFull;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}
}
