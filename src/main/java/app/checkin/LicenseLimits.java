package app.checkin;

import app.license.LicenseManager2;

/**
 * The limits the server licence sets on a request (RateLimits.checkInvitationLimit): only a full,
 * valid server licence lifts the invitation quota.
 */
public class LicenseLimits {
	private final boolean fullLicense;

	private LicenseLimits(boolean fullLicense) {
		this.fullLicense = fullLicense;
	}

	/** The limits of the server licence as LicenseManager2 reports it now. */
	public static LicenseLimits defaultLimits() {
		return new LicenseLimits(LicenseManager2.getInstance().isLicenseValid());
	}

	public boolean isFullLicense() {
		return fullLicense;
	}
}
