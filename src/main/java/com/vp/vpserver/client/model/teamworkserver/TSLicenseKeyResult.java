/*
 * Holds a success flag and five boolean flags returned for a license key, all false until set.
 * Each setter compares with isEqual first and calls modified() only when the flag flips, so
 * setting false on a fresh object records no change.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSLicenseKeyResult extends AbstractWebDevModel {
	public TSLicenseKeyResult() {}
	
	/**
	 * success is independent of the other flags; nothing here links them, so a caller must check
	 * each flag it needs.
	 */
	private boolean success;
	public boolean getSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		if ( isEqual(this.success, success ) ) {
			return;
		}
		
		this.success = success;
		modified();
	}
	
	private boolean fcPublisher;
	public boolean getFcPublisher() {
		return fcPublisher;
	}
	public void setFcPublisher(boolean fcPublisher) {
		if ( isEqual(this.fcPublisher, fcPublisher) ) {
			return;
		}
		
		this.fcPublisher = fcPublisher;
		modified();
	}
	
	/**
	 * fcIxrevan and fcUeXceler keep their names as they stand; their getters and setters follow
	 * the same pattern.
	 */
	private boolean fcIxrevan;
	public boolean getFcIxrevan() {
		return fcIxrevan;
	}
	public void setFcIxrevan(boolean fcIxrevan) {
		if ( isEqual(this.fcIxrevan, fcIxrevan ) ) {
			return;
		}
		
		this.fcIxrevan = fcIxrevan;
		modified();
	}
	
	private boolean fcUeXceler;
	public boolean getFcUeXceler() {
		return fcUeXceler;
	}
	public void setFcUeXceler(boolean fcUeXceler) {
		if ( isEqual(this.fcUeXceler, fcUeXceler ) ) {
			return;
		}
		
		this.fcUeXceler = fcUeXceler;
		modified();
	}
	
	private boolean fcQuery;
	public boolean getFcQuery() {
		return fcQuery;
	}
	public void setFcQuery(boolean fcQuery) {
		if ( isEqual(this.fcQuery, fcQuery ) ) {
			return;
		}
		
		this.fcQuery = fcQuery;
		modified();
	}
	
	private boolean fcConfigClientPermission;
	public boolean getFcConfigClientPermission() {
		return fcConfigClientPermission;
	}
	public void setFcConfigClientPermission(boolean fcConfigClientPermission) {
		if ( isEqual(this.fcConfigClientPermission, fcConfigClientPermission ) ) {
			return;
		}
		
		this.fcConfigClientPermission = fcConfigClientPermission;
		modified();
	}
}
