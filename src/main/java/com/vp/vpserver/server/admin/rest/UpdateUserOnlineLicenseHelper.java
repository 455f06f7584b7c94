/*
 * Same flow as the AE helper, but driven by the user's online license. It captures the online
 * edition at creation and reloads it in updated. When the edition rises across the threshold of 5,
 * it switches to the user's organization and passes every "book" and "video-book" asset to
 * UpdateAELicenseHelper.handleAssets. handleAssets decides per asset what to queue.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

import java.util.ArrayList;

import app.org.InstanceConfig;
import app.checkin.License;

import v.AppLog.ErrorLogger;

public class UpdateUserOnlineLicenseHelper extends UpdateLicenseHelper<License> {

	public final int _edition;

	public UpdateUserOnlineLicenseHelper(VPUser vpUser, License licenseInfo) {
		super(vpUser, licenseInfo);
		_edition = _licenseInfo.getEdition(false);
	}

	public static void debug(String message) {
		ErrorLogger.debug("[UpdateUserOnlineLicenseHelper] [DEBUG] " + message);
	}

	public static void message(String message) {
		ErrorLogger.log("[UpdateUserOnlineLicenseHelper] [MESSAGE] " + message);
	}

	@Override
	public void updated(ArrayList<UpdateLicenseHelper<?>> HELPER_LIST) {
		try {
			// The license is reloaded from the user's email and stored online license, so it
			// reflects the state after the update.
			int edition = License.loadLicense(_vpUser.getInfo().getEmail(), _vpUser.getOnlineLicense()).getEdition(false);
			// Work runs only when the edition changed, the previous edition is at most 5 and the
			// new one is at least 5; for example 4 to 5 queues jobs, while 6 to 2 does nothing.
			if (_edition != edition) {
				if (_edition > 5) { // previous edition already above the threshold
				} else if (edition < 5) { // new edition still below the threshold
				} else {
					message("update flipbook assets");
					 InstanceConfig.setDefaultOrganizationId(Integer.valueOf(_vpUser.getOrgId()));
					String baseUrl = InstanceConfig.getOrganization().getDomain();
					WDAssetDTO[] books = WDAssetResource.listAssetsIncludeContent(new String[] {
						"book",
						"video-book"
					}) ;
					debug(books.length + " book(s)");
					// A failure on one book is logged and the rest continue.
					for (WDAssetDTO book : books) {
						try {
							UpdateAELicenseHelper.handleAssets(baseUrl, book.getId(), null);
						} catch (Exception e2) {
							ErrorLogger.error(e2);
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}
}
