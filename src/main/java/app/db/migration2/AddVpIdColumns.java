/*
 * A database patch that adds a nullable 16-character VpId column to nine tables and fills it for
 * every row in every organization. getScripts returns the dialect-specific DDL for the step from
 * getStep. apply then walks the organizations: it makes each one the InstanceConfig default, sets
 * VpId on each table's rows and saves them, and clears the default in a finally block. User
 * stories reuse their existing model id as VpId, or get a new id stored in both fields when they
 * have none. All other tables get a fresh id per row.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScReleaseDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog;
import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/** Adds VpId columns to the listed tables and fills them in all organizations. */
public class AddVpIdColumns extends DbPatch {

	/**
	 * Returns the constant version string exactly as written, including its trailing letter.
	 */
	@Override
	public String getVersion() {
		return "20180122a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 each add the same nine VpId columns, labelled by database below. The table
		// list must stay identical across the branches and in step with apply's loops, so each
		// setter has a column to write.
		switch (getStep()) {
		// Oracle uses varchar2 and ADD without COLUMN; there is no default, so existing rows start
		// as NULL until apply fills them.
		case 1: // Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD VpId varchar2(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD VpId varchar2(16)",
					"ALTER TABLE UxUserStoryConversation ADD VpId varchar2(16)",
					"ALTER TABLE UxSprint ADD VpId varchar2(16)",
					"ALTER TABLE UxTag ADD VpId varchar2(16)",
					"ALTER TABLE UxUserStoryStatus ADD VpId varchar2(16)",
					"ALTER TABLE ScCard ADD VpId varchar2(16)",
					"ALTER TABLE ScRelease ADD VpId varchar2(16)",
					"ALTER TABLE VPUserInfo ADD VpId varchar2(16)",
			});
		// MySQL needs the ADD COLUMN form with varchar.
		case 2: // MySql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxUserStoryConversation ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxSprint ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxTag ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxUserStoryStatus ADD COLUMN VpId varchar(16)",
					"ALTER TABLE ScCard ADD COLUMN VpId varchar(16)",
					"ALTER TABLE ScRelease ADD COLUMN VpId varchar(16)",
					"ALTER TABLE VPUserInfo ADD COLUMN VpId varchar(16)",
			});
		// SQL Server states NULL explicitly so existing rows can hold the empty column before
		// apply runs.
		case 3: // SQL Server
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD VpId varchar(16) NULL",
					"ALTER TABLE UxUserStoryConfirmation ADD VpId varchar(16) NULL",
					"ALTER TABLE UxUserStoryConversation ADD VpId varchar(16) NULL",
					"ALTER TABLE UxSprint ADD VpId varchar(16) NULL",
					"ALTER TABLE UxTag ADD VpId varchar(16) NULL",
					"ALTER TABLE UxUserStoryStatus ADD VpId varchar(16) NULL",
					"ALTER TABLE ScCard ADD VpId varchar(16) NULL",
					"ALTER TABLE ScRelease ADD VpId varchar(16) NULL",
					"ALTER TABLE VPUserInfo ADD VpId varchar(16) NULL",
			});
		// PostgreSQL has the Oracle shape but uses varchar.
		case 4: // Postgre
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD VpId varchar(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD VpId varchar(16)",
					"ALTER TABLE UxUserStoryConversation ADD VpId varchar(16)",
					"ALTER TABLE UxSprint ADD VpId varchar(16)",
					"ALTER TABLE UxTag ADD VpId varchar(16)",
					"ALTER TABLE UxUserStoryStatus ADD VpId varchar(16)",
					"ALTER TABLE ScCard ADD VpId varchar(16)",
					"ALTER TABLE ScRelease ADD VpId varchar(16)",
					"ALTER TABLE VPUserInfo ADD VpId varchar(16)",
			});
		// SQLite takes one column per ALTER statement with ADD COLUMN.
		case 5: // SQLite
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxUserStoryConversation ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxSprint ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxTag ADD COLUMN VpId varchar(16)",
					"ALTER TABLE UxUserStoryStatus ADD COLUMN VpId varchar(16)",
					"ALTER TABLE ScCard ADD COLUMN VpId varchar(16)",
					"ALTER TABLE ScRelease ADD COLUMN VpId varchar(16)",
					"ALTER TABLE VPUserInfo ADD COLUMN VpId varchar(16)",
			});
		// Any other step returns null instead of statements.
		default:
			return null;
		}
	}

	/**
	 * No raw data scripts; all values are set through the ORM in apply.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Fills VpId in every listed table for each organization and returns true when all are done.
	 * Any exception propagates out of apply after the finally block has reset the default
	 * organization.
	 */
	@Override
	protected boolean apply(PersistentSession oldSession) throws PersistentException {
    	// A failure in one organization ends the loop, so organizations after it keep NULL VpId
    	// values.
    	for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
    	    try { 
    	    	AppLog.ErrorLogger.log("Patch UeXceler VpId for organization: " + org.getId() + " (" + org.getDomain() + ")...");
        	    // Set before the criteria objects below are built, so each list query is created
        	    // while this organization is the default.
        	    InstanceConfig.setDefaultOrganizationId(org.getId());
        	    for (UxUserStory o : new UxUserStoryCriteria().listUxUserStory()) {
        	    	// A user story that already has a model id copies it into VpId; for example,
        	    	// model id "A1" gives VpId "A1". One without a model id gets a new id written
        	    	// to both fields, so afterwards the two fields are equal for every user story.
        	    	String vpId = o.getModelId();
        	    	if (vpId == null) {
        	    		vpId = AppLog.IdGenerator.newId();
        	    		o.setModelId(vpId);
        	    	}
        	    	o.setVpId(vpId);
        	    	// This one save stores both the VpId and any model id generated just above.
        	    	UxUserStoryDAO.save(o);
        	    }
        	    // The remaining tables have no such link: each row gets its own new id from a
        	    // separate newId call, which must fit the varchar(16) column.
        	    for (UxUserStoryConfirmation o : new UxUserStoryConfirmationCriteria().listUxUserStoryConfirmation()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	UxUserStoryConfirmationDAO.save(o);
        	    }
        	    for (UxUserStoryConversation o : new UxUserStoryConversationCriteria().listUxUserStoryConversation()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	UxUserStoryConversationDAO.save(o);
        	    }
        	    for (UxSprint o : new UxSprintCriteria().listUxSprint()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	UxSprintDAO.save(o);
        	    }
        	    for (UxTag o : new UxTagCriteria().listUxTag()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	UxTagDAO.save(o);
        	    }
        	    for (UxUserStoryStatus o : new UxUserStoryStatusCriteria().listUxUserStoryStatus()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	UxUserStoryStatusDAO.save(o);
        	    }
        	    for (ScCard o : new ScCardCriteria().listScCard()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	ScCardDAO.save(o);
        	    }
        	    for (ScRelease o : new ScReleaseCriteria().listScRelease()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	ScReleaseDAO.save(o);
        	    }
        	    for (VPUserInfo o : new VPUserInfoCriteria().listVPUserInfo()) {
        	    	o.setVpId(AppLog.IdGenerator.newId());
        	    	VPUserInfoDAO.save(o);
        	    }
    	    } finally {
        	    // Runs on success or failure, so the default organization is never left set to the
        	    // last one processed.
        	    InstanceConfig.setDefaultOrganizationId(null);
    	    }
    	}
		// Reached only after every organization has been filled; failures come out as exceptions,
		// not as false.
		return true;
	}

}
