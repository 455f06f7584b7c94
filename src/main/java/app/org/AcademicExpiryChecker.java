/*
 * Deactivates active non-manager users in every organization whose type equals 1 once their
 * license expiry date has passed. run first checks that the server is ready and then lists the
 * matching organization ids. For each organization it sets the default organization id so that
 * user queries read that organization, and it loads each user's license. A failed query is logged.
 * The finally block clears the organization id and closes any open session, whatever happened
 * before.
 */
package app.org;

import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.bootstrap.VPServerManager;
import app.checkin.License;
import v.AppLog.ErrorLogger;

public class AcademicExpiryChecker implements Runnable {
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if(!VPServerManager.isReady()) {
			return;
		}
		
		ErrorLogger.debug("Academic check member expiry");
		try {
			VPOrganizationCriteria c = new VPOrganizationCriteria();
			c.type.eq((short) 1);
			c.setProjection(Projections.property("id"));
			java.util.List<Number> orgs = c.list();
			if(orgs.isEmpty()) {
				return;
			}
			
			long now = System.currentTimeMillis();
			for(Number _org : orgs) {
				int orgId = _org.intValue();
				
				// The user criteria below read from whichever organization is set here, so this
				// must come before the query for each organization.
				InstanceConfig.setDefaultOrganizationId(orgId);
				VPUserCriteria c2 = new VPUserCriteria();
				c2.createInfoCriteria().active.eq(true);
				c2.managerRole.eq(false);
				
				for(VPUser user : c2.listVPUser()) {
					String onlineLicense = user.getOnlineLicense();
					License license = License.loadLicense(user.getInfo().getEmail(), onlineLicense);
					
					// A license with no expiry date is never deactivated, and one expiring exactly
					// at now is kept until a later run.
					if(license.getExpiryDate() != null && license.getExpiryDate() < now) {
						ErrorLogger.debug("Academic deactive user " + user.getInfo().getEmail() + " at org " + orgId);
						
						user.getInfo().setActive(false);
						user.setTwActive(false);
						VPUserDAO.save(user);
					}
				}
			}
			
		} catch (PersistentException e) {
			ErrorLogger.error(e);
		} finally {
			InstanceConfig.setDefaultOrganizationId(null);
			try {
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
				if(session != null) {
					session.close();
				}
			} catch (PersistentException e) {
				ErrorLogger.error(e);
			}
		}
	}
}
