/*
 * Base for helpers that hold a user and that user's license as it was before an update, and act in
 * updated once the update is done.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;

public abstract class UpdateLicenseHelper<LicenseInfo> {

	public final VPUser _vpUser;
	public final LicenseInfo _licenseInfo;

	public UpdateLicenseHelper(VPUser vpUser, LicenseInfo licenseInfo) {
		_vpUser = vpUser;
		_licenseInfo = licenseInfo;
	}

	public abstract void updated(ArrayList<UpdateLicenseHelper<?>> HELPER_LIST);
}
