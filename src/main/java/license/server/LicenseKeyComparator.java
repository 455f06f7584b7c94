/*
 * Orders LSKeyInfo entries for the key list: compare casts both arguments and delegates to
 * compareKeyInfos, which ranks by access code and breaks ties by product.
 */
package license.server;

import com.vp.vpserver.client.model.licenseserver.LSKeyInfo;

import java.util.Comparator;

/**
 * Orders license keys by access code, then by product.
 */
class LicenseKeyComparator implements Comparator {
	final LicenseServerService service;
	LicenseKeyComparator(LicenseServerService service) {
		this.service = service;
	}

	public int compareKeyInfos(LSKeyInfo i1, LSKeyInfo i2) {
		// Null counts as empty, so keys without a code sort first.
		int ret = (i1.getAccessCode() == null ? "" : i1.getAccessCode()).compareTo(i2.getAccessCode() == null ? "" : i2.getAccessCode());
		if (ret == 0) {
			ret = i1.getProduct().compareTo(i2.getProduct());
		}
		return ret;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareKeyInfos((LSKeyInfo)o1, (LSKeyInfo)o2);
	}
}
