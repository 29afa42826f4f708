/*
 * Carries a date-selection request between a caller and CalendarSelectDialog. The dialog resets
 * curCal and moves iOffset while paging, reads startCal and endCal as the chosen range, and hands
 * this same object to the listener. A price map, looked up by yyyy-MM-dd strings, switches on
 * validation of the chosen days.
 */
package com.qualerel.specialflight.dialog;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarReqData {
	private Calendar curCal;
	private Calendar startCal;
	private Calendar endCal;
	private int maxCount = 20;// 0：表示可单选 其他的都表示天数
	/**
	 * Offset of the last month the dialog can page to; the default 2 allows offsets 0 to 2, which
	 * is three months.
	 */
	private int allCanSel = 2;
	/**
	 * Month currently shown, counted as an offset from curCal's month.
	 */
	private int iOffset = 0;
	private int iOffSel = 0;
	private HashMap<String, PriceShowObject> mapPrice;
	private boolean bHasPrice = false;
	public Calendar getCurCal() {
		return curCal;
	}
	public void setCurCal(Calendar curCal) {
		this.curCal = curCal;
	}
	public Calendar getStartCal() {
		return startCal;
	}
	public void setStartCal(Calendar startCal) {
		this.startCal = startCal;
	}
	public Calendar getEndCal() {
		return endCal;
	}
	public void setEndCal(Calendar endCal) {
		this.endCal = endCal;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public int getAllCanSel() {
		return allCanSel;
	}
	public void setAllCanSel(int allCanSel) {
		this.allCanSel = allCanSel;
	}
	public int getiOffset() {
		return iOffset;
	}
	public void setiOffset(int iOffset) {
		this.iOffset = iOffset;
	}
	public int getiOffSel() {
		return iOffSel;
	}
	public void setiOffSel(int iOffSel) {
		this.iOffSel = iOffSel;
	}
	public HashMap<String, PriceShowObject> getMapPrice() {
		return mapPrice;
	}
	public void setMapPrice(HashMap<String, PriceShowObject> mapPrice) {
		// Supplying a map is what turns on the dialog's price checks.
		setbHasPrice(true);
		this.mapPrice = mapPrice;
	}
	public boolean isbHasPrice() {
		return bHasPrice;
	}
	public void setbHasPrice(boolean bHasPrice) {
		this.bHasPrice = bHasPrice;
	}
	
}
