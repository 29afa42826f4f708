/*
 * Plain holder for month-picker state: a current Calendar, a maximum selection count, a month
 * offset and a selected month. The three ints start at 0. Nothing here checks or links the values.
 */
package com.qualerel.specialflight.dialog;

import java.util.Calendar;

public class CalendarForYXQReqData {
	private Calendar curCal;
	private int iMaxSel = 0;
	private int iOffset = 0;
	private int iSelMonth;
	public Calendar getCurCal() {
		return curCal;
	}
	public void setCurCal(Calendar curCal) {
		this.curCal = curCal;
	}
	public int getiOffset() {
		return iOffset;
	}
	public void setiOffset(int iOffset) {
		this.iOffset = iOffset;
	}
	public int getiMaxSel() {
		return iMaxSel;
	}
	public void setiMaxSel(int iMaxSel) {
		this.iMaxSel = iMaxSel;
	}
	public int getiSelMonth() {
		return iSelMonth;
	}
	public void setiSelMonth(int iSelMonth) {
		this.iSelMonth = iSelMonth;
	}
	
	

}
