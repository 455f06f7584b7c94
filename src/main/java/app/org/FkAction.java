package app.org;

import com.vp.vpserver.server.model.VPUser;

import app.checkin.License;
import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;

/**
 * The licence rule for 2FA sign-in: a member's own licence of Standard Edition or above (not
 * expired), or an active online subscription of Deluxe or above. The licences are read from the
 * member's signed licence columns; a column that does not verify counts as no licence.
 */
public class FkAction {

	/** The Standard Edition code in the member's licence data. */
	private static final int STANDARD_EDITION = 7;

	public static boolean supportsTwoFactor(VPUser user, boolean doEvaluation) {
		LicenseData data = desktopLicense(user);
		if (data != null && data.getEdition() >= STANDARD_EDITION
				&& (data.getExpiryDate() == 0 || data.getExpiryDate() > System.currentTimeMillis())) {
			return true;
		}
		License online = License.decode(user.getInfo().getEmail(), user.getOnlineLicense());
		return online != null && online.isValid() && online.getEditionLevel(doEvaluation) >= License.EDITION_DELUXE;
	}

	/**
	 * Whether a member who turned 2FA on must give a one-time password at sign-in: when 2FA is
	 * licensed to them, by their own licences or by the desktop licence the client signs in with
	 * (Standard Edition or above, not expired).
	 */
	public static boolean isOtpRequired(VPUser user, boolean doEvaluation, LicenseData clientLicense) {
		if (clientLicense != null && clientLicense.getEdition() >= STANDARD_EDITION
				&& (clientLicense.getExpiryDate() == 0 || clientLicense.getExpiryDate() > System.currentTimeMillis())) {
			return true;
		}
		return supportsTwoFactor(user, doEvaluation);
	}

	/** The member holds a licence of its own, but of an edition below Standard. */
	public static boolean isRestrictedLicense(VPUser user) {
		LicenseData data = desktopLicense(user);
		return data != null && data.isLicensed() && data.getEdition() < STANDARD_EDITION;
	}

	private static LicenseData desktopLicense(VPUser user) {
		return new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
	}
}
