package core.license;

import java.util.Properties;

import core.licensing.LicenseListener;
import core.licensing.LicenseStatus;

/**
 * Stand-in for the licence client library's floating licence (the library is not served by any
 * registry): a lease taken from an outside licence server. The stand-in licence server refuses
 * every request, so no lease is ever held: request answers REFUSED, renew fails and release has
 * nothing to give back.
 */
public class FloatingLicense {
	private final String serverUrl;
	private final LicenseListener listener;
	private boolean held;

	public FloatingLicense(String protocol, String host, String port, LicenseListener listener) {
		this.serverUrl = protocol + host + (port != null ? ":" + port : "");
		this.listener = listener;
	}

	public LicenseStatus request(String product, String password, String feature, String userName, boolean offline,
			String origin, Properties requestProperties, boolean force) {
		held = false;
		listener.statusChanged(LicenseStatus.REFUSED);
		return new LicenseStatus(LicenseStatus.REFUSED, "Licence server " + serverUrl + " refused " + product + " for "
				+ userName + ".");
	}

	public boolean renew(String origin) {
		return held;
	}

	public void release(String origin) {
		held = false;
	}

	/**
	 * Minutes between renewals; a refused request leaves nothing to renew.
	 */
	public long getRenewalInterval() {
		return 0;
	}
}
