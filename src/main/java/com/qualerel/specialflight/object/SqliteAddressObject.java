/*
 * Serializable delivery address: receiver, phone, post code, the place at three levels, a street
 * line, a default flag and a row id, all strings with plain accessors. No value is checked or
 * derived here, and unset fields read back as null.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;

public class SqliteAddressObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String receiverName;
	private String phoneNumber;
	private String postCode;
	/**
	 * Each place level is stored twice, as a display name here and as provinceId, cityId and
	 * countryId below. They are set separately, so code that changes one must change its partner
	 * to keep them matching.
	 */
	private String province;
	private String city;
	private String country;
	private String detailAddress;
	private String provinceId;
	private String cityId;
	private String countryId;
	/**
	 * A string, not a boolean, so compare its text; it is null until set.
	 */
	private String isDefault;
	/**
	 * Row id; it is kept apart from the address values.
	 */
	private String id;

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
