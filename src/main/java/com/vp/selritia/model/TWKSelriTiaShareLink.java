/*
 * One share link: an int sharedBy and a string shareCode, the same code field that the
 * disable-link request carries.
 */
package com.vp.selritia.model;

public class TWKSelriTiaShareLink implements java.io.Serializable {

	private int sharedBy;
	private String shareCode;

	public void setSharedBy(int sharedBy) {
		this.sharedBy = sharedBy;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
}
