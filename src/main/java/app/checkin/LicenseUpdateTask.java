/*
 * Refreshes one user's licence in the context of a given organization. It swaps the instance's
 * default organization id to that organization's id and calls the member licence update for the
 * user. It then restores the previous id and closes the persistence session.
 */
package app.checkin;

import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

class LicenseUpdateTask implements Runnable {
    final AuthenticationService owner;
    final VPOrganization organization;
    final int userId;

    LicenseUpdateTask(AuthenticationService service, VPOrganization organization, int userId) {
        owner = service;
        this.organization = organization;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Saved so the finally block can restore it even when the update throws.
        int previousId = InstanceConfig.getDefaultOrganizationId();
        try {
            InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organization.getId()));
            MemberResource.updateLicenseImpl(new int[] { userId });
        } catch (PersistentException ignored) {
            ErrorLogger.logError(ignored);
        } finally {
            InstanceConfig.setDefaultOrganizationId(Integer.valueOf(previousId));
            try {
                // Closed on every path; a failure to close is logged separately.
                VPServerDesignPersistentManager.instance().getSession().close();
            } catch (PersistentException ignored) {
                ErrorLogger.logError(ignored);
            }
        }
    }
}
