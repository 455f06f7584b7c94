/*
 * Data-only patch that gives organizations lacking an expiry date one set 90 days after their
 * creation. It issues no SQL and does its work in apply, only when the instance configuration type
 * equals 1.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.sql.Timestamp;
import java.util.Calendar;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class OrganizationExpiryUpgrade extends DbPatch {
	
	@Override
	public String getVersion() {
		return "20130513";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}
	
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		InstanceConfig config = InstanceConfig.getInstance();
		if (config.getType() == 1) {
			VPOrganizationCriteria criteria = new VPOrganizationCriteria();
			// Restricting the query to null expiry dates leaves values that are already set
			// untouched, so running the patch again changes nothing.
			criteria.expiryDate.isNull();
			VPOrganization[] organizations = criteria.listVPOrganization();
			for (VPOrganization organization : organizations) {
				Calendar date = Calendar.getInstance();
				date.setTime(organization.getCreateDate());
				// Calendar.DATE adds calendar days: a creation time on day 10 gives an expiry on
				// day 100, at the same time of day.
				date.add(Calendar.DATE, 90);
				organization.setExpiryDate(new Timestamp(date.getTimeInMillis()));
				VPOrganizationDAO.save(organization);
			}
		}
		return true;
	}

}
