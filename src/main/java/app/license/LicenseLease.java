/*
 * Pairs a parsed license key with the raw bytes it was read from, and returns both exactly as they
 * were stored.
 */
package app.license;

import lib.licensing.LicenseKey;

public class LicenseLease {
	private LicenseKey license;
	private byte[] data;
	public LicenseLease(LicenseKey license, byte[] data) {
		this.license = license;
		this.data = data;
	}
	public LicenseKey getLicense() {
		return license;
	}
	public byte[] getData() {
		return data;
	}
	
}
