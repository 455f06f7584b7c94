/*
 * Checks one user's licence online for the organization's domain and the given login. Then, with
 * that organization set as the temporary default, it either refreshes the user's licence or
 * removes the licence and its expiry date and saves the user. Afterwards it restores the previous
 * default organization id and closes the persistence session.
 */
package app.checkin;

import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

class UserLicenseClearTask implements Runnable {
    final AuthenticationService owner;
    final VPOrganization organization;
    final LicenseData callback;
    final String loginName;
    final String password;
    final int userId;

    UserLicenseClearTask(AuthenticationService service, VPOrganization organization, LicenseData callback,
            String loginName, String password, int userId) {
        owner = service;
        this.organization = organization;
        this.callback = callback;
        this.loginName = loginName;
        this.password = password;
        this.userId = userId;
    }

    @Override
    public void run() {
        String domain = organization.getDomain();
        // Runs before the try block, so if it throws, the default id is not changed and the
        // session is not closed here.
        boolean success = AuthenticationService.validateLicenseOnline(callback, domain, loginName, password);
        int previousId = InstanceConfig.getDefaultOrganizationId();
        try {
            InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organization.getId()));
            // A false result clears the licence outright; only a successful online check keeps it,
            // by refreshing it.
            if (success) {
                MemberResource.updateLicenseImpl(new int[] { userId });
            } else {
                // Loaded while the organization context set just above is in force.
                VPUser user = VPUserDAO.loadVPUserByORMID(userId);
                user.setLicense(null);
                VPUserUtils.setLicenseExpiryDate(user, null);
                VPUserDAO.save(user);
                ErrorLogger.logInfo("[checkUserLicenseWithCS] Clear license for user " + user.getInfo().getEmail());
            }
        } catch (PersistentException ignored) {
            ErrorLogger.logError(ignored);
        } finally {
            // Once the try is entered, the id is restored and the session closed on every path.
            InstanceConfig.setDefaultOrganizationId(Integer.valueOf(previousId));
            try {
                VPServerDesignPersistentManager.instance().getSession().close();
            } catch (PersistentException ignored) {
                ErrorLogger.logError(ignored);
            }
        }
    }
}
