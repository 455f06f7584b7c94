/*
 * Writes license expiry timestamps onto a VPUser. The online setter stores null only when no
 * online expiry was set before.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.VPUser;

public class VPUserUtils {
	
	public static void setLicenseExpiryDate(VPUser user, Long date) {
		user.setLicenseExpiryDate(date);
	}

	public static void setOnlineLicenseExpiryDate(VPUser user, Long date) {
		if(user.getOnlineLicenseExpiryDate()!=null && date == null)
			date = System.currentTimeMillis(); // clearing an existing expiry date expires it now instead
		user.setOnlineLicenseExpiryDate(date);
	}
}
