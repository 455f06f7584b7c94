/*
 * Reports the outcome of a license key operation as six primitive booleans: one success flag and
 * five fc-prefixed flags. A fresh instance reads false for all six until a setter turns one on.
 */
package com.vp.vpserver.shared.admin;

public class AdLicenseKeyResultDTO implements java.io.Serializable {
	/**
	 * Success is its own field, apart from the fc flags. Nothing here ties them together, so fc
	 * flags can read true while success is false.
	 */
	private boolean success;
	private boolean fcPublisher;
	private boolean fcIxrevan;
	private boolean fcUeXceler;
	private boolean fcQuery;
	private boolean fcConfigClientPermission;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isFcPublisher() {
		return fcPublisher;
	}

	public void setFcPublisher(boolean fcPublisher) {
		this.fcPublisher = fcPublisher;
	}

	public boolean isFcIxrevan() {
		return fcIxrevan;
	}

	public void setFcIxrevan(boolean fcIxrevan) {
		this.fcIxrevan = fcIxrevan;
	}

	public boolean isFcUeXceler() {
		return fcUeXceler;
	}

	public void setFcUeXceler(boolean fcUeXceler) {
		this.fcUeXceler = fcUeXceler;
	}

	public boolean isFcQuery() {
		return fcQuery;
	}

	public void setFcQuery(boolean fcQuery) {
		this.fcQuery = fcQuery;
	}

	public boolean isFcConfigClientPermission() {
		return fcConfigClientPermission;
	}

	public void setFcConfigClientPermission(boolean fcConfigClientPermission) {
		this.fcConfigClientPermission = fcConfigClientPermission;
	}
}
