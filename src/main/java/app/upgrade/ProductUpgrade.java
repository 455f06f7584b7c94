/*
 * Adds a Product column of up to 12 characters to VPOrganization, then fills it in apply. The
 * schema step runs per dialect, as in the other patches. The data step runs only when the instance
 * configuration type is 1 and stamps "vpuml" on each organization the query lists.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class ProductUpgrade extends DbPatch {
	
	@Override
	public String getVersion() {
		return "20130521";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// oracle
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD Product varchar2(12)",
			});
			//mysql
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN Product varchar(12)",
			});
			//mssql
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD Product varchar(12) NULL",
			});
			//postgres
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN Product varchar(12)",
			});
		// h2 (hsqldb)
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN Product varchar(12)",
			});
		}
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
			// Each organization this query returns gets the value, whether or not Product was
			// already set, unlike the expiry patch, which filters first.
			VPOrganization[] organizations = VPOrganizationDAO.listVPOrganizationByQuery(null, null);
			for (VPOrganization organization : organizations) {
				// "vpuml" is five characters, within the varchar(12) limit added above.
				organization.setProduct("vpuml");
				VPOrganizationDAO.save(organization);
			}
		}
		return true;
	}

}
