/*
 * Listener handed to each floating license: it ignores status changes and reports a fixed product
 * id.
 */
package app.checkin;

import core.licensing.LicenseListener;

class LicenseEventListener implements LicenseListener {

	final FloatingLicenseManager owner;

	LicenseEventListener(FloatingLicenseManager floatinglicensemanager) {
		owner = floatinglicensemanager;
	}

	public void statusChanged(int i) {
	}

	public String getProductId() {
		return "VP";
	}
}
