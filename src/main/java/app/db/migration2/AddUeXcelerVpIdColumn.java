/*
 * A database patch that adds a nullable 16-character UeXcelerVpId column to TWProject. It then
 * gives every existing project, in each organization, a freshly generated id. The DDL variant
 * comes from getStep. apply fills the column by making each organization the InstanceConfig
 * default while its projects are listed and saved.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog;
import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/** Adds the TWProject.UeXcelerVpId column and fills it in all organizations. */
public class AddUeXcelerVpIdColumn extends DbPatch {

	@Override
	public String getVersion() {
		return "20180208";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 add the same single column, each in its dialect's syntax. SQL Server states
		// NULL explicitly, MySQL and SQLite need ADD COLUMN, and any other step returns null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD UeXcelerVpId varchar2(16)",
			});
		case 2: // MySql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN UeXcelerVpId varchar(16)",
			});
		case 3: // SQL Server
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD UeXcelerVpId varchar(16) NULL",
			});
		case 4: // Postgre
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD UeXcelerVpId varchar(16)",
			});
		case 5: // SQLite
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN UeXcelerVpId varchar(16)",
			});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession oldSession) throws PersistentException {
    	// A failure in one organization stops the loop, which leaves later organizations' projects
    	// without a value.
    	for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
    	    try { 
    	    	AppLog.ErrorLogger.log("Patch TWProjet UeXcelerVpId for organization: " + org.getId() + " (" + org.getDomain() + ")...");
        	    InstanceConfig.setDefaultOrganizationId(org.getId());
        	    // The criteria is built after the default organization is set. Each project gets
        	    // its own newId result, which must fit in 16 characters.
        	    for (TWProject o : new TWProjectCriteria().listTWProject()) {
        	    	o.setUeXcelerVpId(AppLog.IdGenerator.newId());
        	    	TWProjectDAO.save(o);
        	    }
    	    } finally {
        	    // Cleared in finally, so the default organization is reset even if a save throws.
        	    InstanceConfig.setDefaultOrganizationId(null);
    	    }
    	}
	    return true;
	}

}
