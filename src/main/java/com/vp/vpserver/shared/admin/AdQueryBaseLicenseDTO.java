/*
 * Holds a license query result as independent flags, a quantity, an expiry value stored as a long
 * and an sn string; nothing here checks that isNoLicense, isInvalidLicense and isEvaluation agree
 * with one another.
 */
package com.vp.vpserver.shared.admin;

public class AdQueryBaseLicenseDTO implements java.io.Serializable {
	private boolean isNoLicense;
	private boolean isInvalidLicense;
	private int quantity;
	/**
	 * Primitive long, so an expiry that was never set reads as 0 rather than null.
	 */
	private long expiryDate;
	private boolean isEvaluation;
	private String sn;

	/**
	 * These getters use the get prefix and keep "is" in the field name, so introspection reports
	 * properties named isNoLicense, isInvalidLicense and isEvaluation; renaming either the field
	 * or its accessors changes that property name.
	 */
	public boolean getIsNoLicense() {
		return isNoLicense;
	}

	public void setIsNoLicense(boolean isNoLicense) {
		this.isNoLicense = isNoLicense;
	}

	public boolean getIsInvalidLicense() {
		return isInvalidLicense;
	}

	public void setIsInvalidLicense(boolean isInvalidLicense) {
		this.isInvalidLicense = isInvalidLicense;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(long expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean getIsEvaluation() {
		return isEvaluation;
	}

	public void setIsEvaluation(boolean isEvaluation) {
		this.isEvaluation = isEvaluation;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
}
