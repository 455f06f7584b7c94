/*
 * Carries the client's time-zone offset. As a boxed Integer, it is null when the client sends
 * none.
 */
package com.vp.selritia.model;

public class TWKSelritiaInitRequestData extends TWKSelritiaRequestData {

	private Integer timeZoneOffset;

	public Integer getTimeZoneOffset() {
		return timeZoneOffset;
	}
}
