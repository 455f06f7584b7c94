/*
 * Result data whose detail is a single string rather than a TWKNotificationDetail.
 */
package com.vp.selritia.model;

public class TWKSelriTiaShowNotificationDetailResultData extends TWKSelritiaResultData {

	private String detail;

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
