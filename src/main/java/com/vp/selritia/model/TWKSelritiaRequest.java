package com.vp.selritia.model;

/**
 * One call of the SelriTia client protocol: what to do and its data.
 */
public class TWKSelritiaRequest implements java.io.Serializable {

	private TWKSelritiaRequestType requestType;
	private TWKSelritiaRequestData requestData;

	public TWKSelritiaRequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(TWKSelritiaRequestType requestType) {
		this.requestType = requestType;
	}

	public TWKSelritiaRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(TWKSelritiaRequestData requestData) {
		this.requestData = requestData;
	}
}
