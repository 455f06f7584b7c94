/*
 * Holds a cloud deployment's identity, licence, version and manager contact details as independent
 * fields. Each setter skips an equal value via isEqual, and otherwise stores the new one and calls
 * modified().
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class CloudInfo extends AbstractWebDevModel{

	private String domain;
	private String entryPoint;
	private String sn;
	private int orgId;
	/**
	 * expired and expiryDate are separate fields; setting one never updates the other, so callers
	 * must keep them consistent.
	 */
	private boolean expired;
	/**
	 * Stored as a raw long; the class applies no unit or time zone to it.
	 */
	private long expiryDate;
	private String productVersion;
	private String vpositoryVersion;
	private String managerName;
	private String managerEmail;
	private boolean upgradePending;
	private boolean onlineAcademic;
	
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		// Null to null is a no-op; null to a value, and a value back to null, both count as
		// changes.
		if(isEqual(this.domain, domain)){
			return;
		}
		this.domain = domain;
		modified();
	}
	public String getEntryPoint() {
		return entryPoint;
	}
	public void setEntryPoint(String entryPoint) {
		if(isEqual(this.entryPoint, entryPoint)){
			return;
		}
		this.entryPoint = entryPoint;
		modified();
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		if(isEqual(this.sn, sn)){
			return;
		}
		this.sn = sn;
		modified();
	}
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int orgId) {
		// orgId boxes to Integer, so an equal int skips modified().
		if(isEqual(this.orgId, orgId)){
			return;
		}
		this.orgId = orgId;
		modified();
	}
	
	public boolean getExpired(){
		return expired;
	}
	
	public void setExpired(boolean expired){
		if(isEqual(this.expired, expired)){
			return;
		}
		this.expired = expired;
		modified();
	}

	
	public long getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(long expiryDate) {
		// Example: on a LOAD object, setting the same expiry value twice flags MODIFY only on the
		// first call.
		if(isEqual(this.expiryDate, expiryDate)){
			return;
		}
		this.expiryDate = expiryDate;
		modified();
	}

	public String getProductVersion() {
		return productVersion;
	}
	
	/**
	 * Version strings compare by exact text; no version ordering is applied.
	 */
	public void setProductVersion(String productVersion) {
		if(isEqual(this.productVersion, productVersion)){
			return;
		}
		this.productVersion = productVersion;
		modified();
	}
	
	public String getVpositoryVersion() {
		return vpositoryVersion;
	}
	
	public void setVpositoryVersion(String vpositoryVersion) {
		if(isEqual(this.vpositoryVersion, vpositoryVersion)){
			return;
		}
		this.vpositoryVersion = vpositoryVersion;
		modified();
	}
	
	
	
	public String getManagerName() {
		return managerName;
	}
	
	public void setManagerName(String managerName) {
		if(isEqual(this.managerName, managerName)){
			return;
		}
		this.managerName = managerName;
		modified();
	}
	
	public String getManagerEmail() {
		return managerEmail;
	}
	
	public void setManagerEmail(String managerEmail) {
		if(isEqual(this.managerEmail, managerEmail)){
			return;
		}
		this.managerEmail = managerEmail;
		modified();
	}
	
	public boolean getUpgradePending() {
		return upgradePending;
	}
	
	public void setUpgradePending(boolean upgradePending) {
		// Like every boolean here, the flag defaults to false until it is set.
		if(isEqual(this.upgradePending, upgradePending)){
			return;
		}
		this.upgradePending = upgradePending;
		modified();
	}
	
	
	public boolean getOnlineAcademic(){
		return onlineAcademic;
	}
	
	public void setOnlineAcademic(boolean onlineAcademic){
		// While the object is in CREATE or LOADING, this stores the value without flagging a
		// change.
		if(isEqual(this.onlineAcademic, onlineAcademic)){
			return;
		}
		this.onlineAcademic = onlineAcademic;
		modified();
	}
	
	
	
	
}
