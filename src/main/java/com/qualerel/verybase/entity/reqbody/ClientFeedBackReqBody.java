/*
 * Carries a feedback submission made of a mobile number, content, and role, channel and type
 * identifiers, all strings with plain accessors and no validation, so blank or null values pass
 * through unchanged.
 */
package com.qualerel.verybase.entity.reqbody;

public class ClientFeedBackReqBody {

	private String mobileNumber;
	private String feedbackContent;
	/**
	 * Role, channel and type are free strings; any allowed values come from whoever fills this
	 * body and are not checked here.
	 */
	private String feedbackRoleId;
	private String feedbackChannelId;
	private String feedbackType;

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getFeedbackRoleId() {
		return feedbackRoleId;
	}

	public void setFeedbackRoleId(String feedbackRoleId) {
		this.feedbackRoleId = feedbackRoleId;
	}

	public String getFeedbackChannelId() {
		return feedbackChannelId;
	}

	public void setFeedbackChannelId(String feedbackChannelId) {
		this.feedbackChannelId = feedbackChannelId;
	}

	public String getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}

}
