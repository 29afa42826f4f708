/*
 * Request body for submitting a flight order: flight and cabin, client-side prices, contact,
 * delivery details and passengers. Every field is written only through its setter and stored
 * unchanged; nothing is derived or checked here.
 */
package com.qualerel.verybase.entity.reqbody;

import com.qualerel.verybase.entity.flight.PassengerObject;

import java.util.ArrayList;

public class FlightSubmitOrderReqBody {
	private String flightNo;
	private String roomCode;
	private String clientTicketPrice;
	private String clientChildPrice;
	/**
	 * Set on its own and not computed from the ticket and child prices, so keep it consistent with
	 * them whenever either changes.
	 */
	private String clientTotalPrice;
	private String linkMan;
	private String linkPhone;
	private String postType;
	private String guid;
	private String refId;
	/**
	 * A text count set apart from passengerList; nothing here keeps it equal to that list's size.
	 */
	private String passengerNum;
	/**
	 * Starts as an empty list, so the body carries an empty list rather than null if it is never
	 * set. setPassengerList stores the caller's list itself, so later edits to that list change
	 * this body.
	 */
	private ArrayList<PassengerObject> passengerList = new ArrayList<PassengerObject>();
	/**
	 * postProvince through postFee describe the delivery and stay null unless set.
	 */
	private String postProvince;
	private String postCity;
	private String postCounty;
	private String postAddress;
	private String postName;
	private String postPhone;
	private String postCode;
	private String postFee;

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public void setClientTicketPrice(String clientTicketPrice) {
		this.clientTicketPrice = clientTicketPrice;
	}

	public void setClientChildPrice(String clientChildPrice) {
		this.clientChildPrice = clientChildPrice;
	}

	public void setClientTotalPrice(String clientTotalPrice) {
		this.clientTotalPrice = clientTotalPrice;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setPassengerNum(String passengerNum) {
		this.passengerNum = passengerNum;
	}

	public void setPassengerList(ArrayList<PassengerObject> passengerList) {
		this.passengerList = passengerList;
	}

	public void setPostProvince(String postProvince) {
		this.postProvince = postProvince;
	}

	public void setPostCity(String postCity) {
		this.postCity = postCity;
	}

	public void setPostCounty(String postCounty) {
		this.postCounty = postCounty;
	}

	public void setPostAddress(String postAddress) {
		this.postAddress = postAddress;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public void setPostPhone(String postPhone) {
		this.postPhone = postPhone;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setPostFee(String postFee) {
		this.postFee = postFee;
	}
}
