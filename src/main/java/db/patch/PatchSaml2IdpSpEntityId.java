/*
 * Database patch that adds an SpEntityID column to the Saml2IdP table, then sets that column for
 * the stored identity providers in each organization. getScripts returns the ALTER TABLE variant
 * for the current step. apply loops over organization ids and scopes each pass to one
 * organization.
 */
package db.patch;

import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPCriteria;
import com.vp.vpserver.server.model.Saml2IdPDAO;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog;

public class PatchSaml2IdpSpEntityId extends DbPatch {

	@Override
	public String getVersion() {
		return "20200225";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 each give a syntax variant of the same column addition. Any other step gets
		// null.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE Saml2IdP ADD SpEntityID varchar2(255)",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE Saml2IdP ADD COLUMN SpEntityID varchar(255)",
			});

		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE Saml2IdP ADD SpEntityID varchar(255) NULL",
			});

		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE Saml2IdP ADD SpEntityID varchar(255)",
			});

		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE Saml2IdP ADD COLUMN SpEntityID varchar(255)",
			});

		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		// There are no separate data scripts, because the data update runs in apply.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {

		VPOrganizationCriteria orgCriteria = new VPOrganizationCriteria();
		// Projecting only the id makes list() return numbers instead of loading whole organization
		// entities.
		orgCriteria.setProjection(Projections.property("id"));
		for (Number orgId : (List<Number>) orgCriteria.list()) {
			int idx = orgId.intValue();
			try {
				AppLog.ErrorLogger.log("Patch Saml2IdP.SpEntityID for organization: " + idx + "...");
				// scope the following queries to this organization
				InstanceConfig.setDefaultOrganizationId(idx);

				Saml2IdPCriteria idpCriteria = new Saml2IdPCriteria();
				for (Saml2IdP idp : idpCriteria.listSaml2IdP()) {
					// Every provider in the organization gets the same value, and any earlier
					// value is overwritten.
					idp.setSpEntityID("/saml2/");
					Saml2IdPDAO.save(idp);
				}
				VPServerDesignPersistentManager.instance().getSession().flush();
			} finally {
				// Because this runs in finally, the organization scope is reset even when a save
				// fails. Clearing the session stops loaded providers from piling up across
				// organizations.
				InstanceConfig.setDefaultOrganizationId(null);
				VPServerDesignPersistentManager.instance().getSession().clear();
			}
		}
		// Failures surface as exceptions, so reaching this point means every organization was
		// processed.
		return true;
	}

}
