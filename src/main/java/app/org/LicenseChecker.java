/*
 * Decides a user's licence edition from several sources and combines them in canUse. The helpers
 * each decode one source, a stored licence, an online licence or a role licence, and return 0 or
 * false when that source is absent. canUse checks them from highest threshold to lowest and stops
 * at the first that passes.
 */
package app.org;

import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;
import app.license2.License;
import app.license2.LicenseLoader;

import com.vp.vpserver.server.model.VPUser;

import org.orm.PersistentException;

public class LicenseChecker {

	public static int getOnlineLicenseLevel(VPUser user, boolean isEval) {
		if (user.getOnlineLicense() != null) {
			String email = user.getInfo().getEmail();
			// Decoding uses the user's email together with the stored online licence; the edition
			// returned depends on whether evaluation is requested.
			return app.checkin.License.loadLicense(email, user.getOnlineLicense()).getEffectivePrimaryEdition(isEval);
		}
		return 0;
	}

	public static int getLicenseLevel(VPUser user) {
		if (user.getLicense() != null) {
			LicenseData licenseData = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
			if (licenseData != null && licenseData.isLicensed()) {
				return licenseData.getEdition();
			}
		}
		return 0;
	}

	public static boolean hasFullLicense(VPUser user) {
		if (user.getLicense() != null) {
			LicenseData licenseData = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
			if (licenseData != null) {
				// A decoded licence of type 2 counts as full, whether or not it is currently
				// licensed.
				return licenseData.getType() == 2;
			}
		}
		return false;
	}

	public static boolean hasValidLicense(VPUser user) {
		if (user.getLicense() != null) {
			LicenseData licenseData = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
			return licenseData.isLicensed();
		}
		return false;
	}

	/**
	 * Reads the licence through LicenseLoader; the evaluation edition is used when isEval is true,
	 * otherwise the normal edition.
	 */
	public static int getRoleLevel(VPUser user, boolean isEval) throws PersistentException {
		License license = LicenseLoader.forUser(user).getLicense();
		if (license != null) {
			if (isEval) {
				return license.getEvaluationEdition();
			}
			return license.getEdition();
		}
		return 0;
	}

	public static boolean canUse(VPUser user, boolean isEval) throws PersistentException {
		return canUse(user, isEval, null);
	}

	/**
	 * Order matters: on an instance of type 1 a full licence denies use before admin rights are
	 * checked. Otherwise admins pass, then a local or stored edition of at least 7, an online
	 * edition of at least 5, and finally any role edition of at least 1. For example a user with
	 * stored edition 3 and online edition 5 passes at the online step.
	 */
	public static boolean canUse(VPUser user, boolean isEval, LicenseData localLicense) throws PersistentException {
		if (InstanceConfig.getInstance().getType() == 1 && hasFullLicense(user)) {
			return false;
		}
		if (user.getAdminRole() || user.getAdminSystem()) {
			return true;
		}
		int edition = localLicense != null ? localLicense.getEdition() : getLicenseLevel(user);
		if (edition >= 7) {
			return true;
		}
		edition = getOnlineLicenseLevel(user, isEval);
		if (edition >= 5) {
			return true;
		}
		edition = getRoleLevel(user, isEval);
		if (edition >= 1) {
			return true;
		}
		return false;
	}
}
