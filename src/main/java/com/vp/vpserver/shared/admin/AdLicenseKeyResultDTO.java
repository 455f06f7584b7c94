package com.vp.vpserver.shared.admin;

public class AdLicenseKeyResultDTO implements java.io.Serializable {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
