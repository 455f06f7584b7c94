/*
 * Client-side license record of six fields, converted to and from AdQueryBaseLicenseDTO by the two
 * static methods. None of its setters call modified(), so the copying in fromDTO is plain
 * assignment with no notification.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;
import com.vp.vpserver.shared.admin.AdQueryBaseLicenseDTO;

public class QueryBaseLicense extends AbstractWebDevModel {

	private boolean isNoLicense;
	private boolean isInvalidLicense;
	private int quantity;
	private long expiryDate;
	private boolean isEvaluation;
	private String sn;

	/**
	 * Builds a new DTO and copies all six fields across. The argument must be non-null, since its
	 * getters are called directly.
	 */
	public static AdQueryBaseLicenseDTO toDTO(QueryBaseLicense queryBaseLicense) {
		AdQueryBaseLicenseDTO adQueryBaseLicenseDTO = new AdQueryBaseLicenseDTO();
		adQueryBaseLicenseDTO.setIsNoLicense(queryBaseLicense.isNoLicense());
		adQueryBaseLicenseDTO.setIsInvalidLicense(queryBaseLicense.isInvalidLicense());
		adQueryBaseLicenseDTO.setQuantity(queryBaseLicense.getQuantity());
		adQueryBaseLicenseDTO.setExpiryDate(queryBaseLicense.getExpiryDate());
		adQueryBaseLicenseDTO.setIsEvaluation(queryBaseLicense.isEvaluation());
		adQueryBaseLicenseDTO.setSn(queryBaseLicense.getSn());

		return adQueryBaseLicenseDTO;
	}

	/**
	 * Fills the caller-supplied instance rather than creating one, overwriting every field, and
	 * returns that same instance so the result can be assigned or chained.
	 */
	public static QueryBaseLicense fromDTO(AdQueryBaseLicenseDTO adQueryBaseLicenseDTO,
			QueryBaseLicense queryBaseLicense) {
		queryBaseLicense.setNoLicense(adQueryBaseLicenseDTO.getIsNoLicense());
		queryBaseLicense.setInvalidLicense(adQueryBaseLicenseDTO.getIsInvalidLicense());
		queryBaseLicense.setQuantity(adQueryBaseLicenseDTO.getQuantity());
		queryBaseLicense.setExpiryDate(adQueryBaseLicenseDTO.getExpiryDate());
		queryBaseLicense.setEvaluation(adQueryBaseLicenseDTO.getIsEvaluation());
		queryBaseLicense.setSn(adQueryBaseLicenseDTO.getSn());

		return queryBaseLicense;
	}

	public void setNoLicense(boolean isNoLicense) {
		this.isNoLicense = isNoLicense;
	}

	public boolean isNoLicense() {
		return isNoLicense;
	}

	public void setInvalidLicense(boolean isInvalidLicense) {
		this.isInvalidLicense = isInvalidLicense;
	}

	public boolean isInvalidLicense() {
		return isInvalidLicense;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setExpiryDate(long expiryDate) {
		this.expiryDate = expiryDate;
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Derived on each call rather than stored: compares the millisecond expiryDate with the
	 * current clock. An unset expiryDate of 0 therefore reports expired, and a value equal to the
	 * current millisecond does not.
	 */
	public boolean isExpired() {
		return expiryDate < System.currentTimeMillis();
	}

	public void setEvaluation(boolean isEvaluation) {
		this.isEvaluation = isEvaluation;
	}

	public boolean isEvaluation() {
		return isEvaluation;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}

}
