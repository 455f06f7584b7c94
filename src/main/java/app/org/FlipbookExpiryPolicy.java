/*
 * Expiry policy for flipbooks. A member counts as valid only with a loaded, unexpired license
 * whose effective primary edition is at least 5. For an organization judged expired, it drafts the
 * older public assets of each folder-holding flipbook type. processOrg sets the default
 * organization id so that asset queries and draft calls act on that organization, and it clears
 * the id in finally.
 */
package app.org;

import com.vp.vpserver.server.diagram.rest.WDFlipbookResource;
import com.vp.vpserver.server.diagram.rest.WDFlipbookResource.DraftFlipbookValues;
import com.vp.vpserver.server.diagram.rest.WDFlipbookUtils;
import com.vp.vpserver.server.model.WebAssetCriteria;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.checkin.License;
import v.AppLog.ErrorLogger;

class FlipbookExpiryPolicy implements ExpiryPolicy {
	@Override
	public String getName() {
		return "flipbook";
	}

	@Override
	public boolean isMemberValid(ExpiringMember member) {
		// A missing license string yields no license, so the member is invalid.
		License license = null;
		if (member.onlineLicense != null) {
			license = License.loadLicense(member.email, member.onlineLicense);
		}

		if (license == null) {
			return false;
		}

		if (license.isExpired()) {
			return false;
		}

		if (license.getEffectivePrimaryEdition(true) >= 5) {
			return true;
		}

		return false;
	}

@Override
	public void processOrg(int orgId) {

		try {
			InstanceConfig.setDefaultOrganizationId(orgId);
			for(String type : WDFlipbookUtils.TYPES_HAS_FOLDER) {
				WebAssetCriteria c = new WebAssetCriteria();
				c.type.eq(type);
				c.isPublic.eq(true);
				c.lastModified.order(true);
				c.setProjection(Projections.property("assetId"));

				java.util.List<String> list = c.list();
				
				int count = list.size();
				// With 8 assets the loop below starts at index 8-5-1 = 2 and drafts indices 2, 1
				// and 0, leaving the last five in the list untouched.
				if (count <= 5) {
					continue;
				}

				// keep the 5 most recently modified, draft the older ones
				for(int i=count-5-1; i>=0; --i) {
					// Each draft has its own try, so a failure on one book is logged and the
					// remaining books are still drafted.
					try {
						String bookId = list.get(i);

						DraftFlipbookValues draftValues = WDFlipbookResource.calculateDraftFlipbookValues(bookId);
						WDFlipbookResource.draftFlipbookWithLock(draftValues.bookId, draftValues.folderId, draftValues.bookDTO, null, null);
						ErrorLogger.debug("draft " + type + " " + bookId + " for expired member at org " + orgId);
					} catch(Exception ex) {
						ErrorLogger.error(ex);
					}
				}
			}
		} catch (PersistentException e) {
			ErrorLogger.error(e);
		} finally {
			InstanceConfig.setDefaultOrganizationId(null);
		}
	}

}
