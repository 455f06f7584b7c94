/*
 * Holds a single trusted-device expiry setting as a boxed Integer, so it can be null, which an int
 * field could not hold; unboxing a null value into an int throws NullPointerException.
 */
package com.vp.vpserver.shared.admin;

public class AdTrustedDeviceSettingsDTO implements java.io.Serializable {
	private Integer trustedDeviceExpiredTime;

	public Integer getTrustedDeviceExpiredTime() {
		return trustedDeviceExpiredTime;
	}

	public void setTrustedDeviceExpiredTime(Integer trustedDeviceExpiredTime) {
		this.trustedDeviceExpiredTime = trustedDeviceExpiredTime;
	}
}
