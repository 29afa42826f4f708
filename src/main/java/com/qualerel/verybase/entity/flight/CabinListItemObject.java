/*
 * Holds one cabin offer's codes, adult and child prices, remaining seats, rule and discount,
 * filled and read through setters and getters. Every field is a string with no parsing or checks,
 * so numeric values may hold any text or stay null. The class is Serializable so instances can be
 * serialized as part of a flight entry.
 */
package com.qualerel.verybase.entity.flight;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the JVM derives one from the class shape; adding,
 * removing or renaming fields changes it and stops older serialized instances from being read.
 */
public class CabinListItemObject implements Serializable {

	/** 真实舱位编码 */
	private String realRoomCode;
	/** 出售价(成人,包含机建和燃油) */
	private String systemTicketPrice;
	/**
	 * Child counterpart of the sale price above, kept as a separate string with no link to the
	 * adult value.
	 */
	private String sysChildTicketPrice;
	/** 底层的舱位编码 */
	private String baseRoomCode;
	/** 底层出售价 */
	private String systemBaseTicketPrice;
	/**
	 * Child counterpart of the base sale price.
	 */
	private String sysBaseChildTicketPrice;
	/** 客户价(成人) */
	private String clientTicketPrice;
	/**
	 * Child counterpart of the client price.
	 */
	private String clientChildPrice;
	/** 剩余席位 */
	private String ticketsNum;
	/** 航班规则 */
	private String rule;
	/** 航班折扣 */
	private String discount;

	public String getRealRoomCode() {
		return realRoomCode;
	}

	public void setRealRoomCode(String realRoomCode) {
		this.realRoomCode = realRoomCode;
	}

	public String getSystemTicketPrice() {
		return systemTicketPrice;
	}

	public void setSystemTicketPrice(String systemTicketPrice) {
		this.systemTicketPrice = systemTicketPrice;
	}

	public String getSysChildTicketPrice() {
		return sysChildTicketPrice;
	}

	public void setSysChildTicketPrice(String sysChildTicketPrice) {
		this.sysChildTicketPrice = sysChildTicketPrice;
	}

	public String getBaseRoomCode() {
		return baseRoomCode;
	}

	public void setBaseRoomCode(String baseRoomCode) {
		this.baseRoomCode = baseRoomCode;
	}

	public String getSystemBaseTicketPrice() {
		return systemBaseTicketPrice;
	}

	public void setSystemBaseTicketPrice(String systemBaseTicketPrice) {
		this.systemBaseTicketPrice = systemBaseTicketPrice;
	}

	public String getSysBaseChildTicketPrice() {
		return sysBaseChildTicketPrice;
	}

	public void setSysBaseChildTicketPrice(String sysBaseChildTicketPrice) {
		this.sysBaseChildTicketPrice = sysBaseChildTicketPrice;
	}

	public String getClientTicketPrice() {
		return clientTicketPrice;
	}

	public void setClientTicketPrice(String clientTicketPrice) {
		this.clientTicketPrice = clientTicketPrice;
	}

	public String getClientChildPrice() {
		return clientChildPrice;
	}

	public void setClientChildPrice(String clientChildPrice) {
		this.clientChildPrice = clientChildPrice;
	}

	public String getTicketsNum() {
		return ticketsNum;
	}

	public void setTicketsNum(String ticketsNum) {
		this.ticketsNum = ticketsNum;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
