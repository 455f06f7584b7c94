/*
 * A database patch that adds a nullable 16-character BaggageId text column to nine tables. It then
 * gives each existing row of those tables a newly generated id, for every organization. getScripts
 * supplies the column DDL in the syntax of the dialect that getStep selects. apply fills the
 * values afterwards through the ORM, one organization at a time: it makes that organization the
 * InstanceConfig default, reads and saves each table's rows, and then clears the setting. apply
 * depends on the columns already existing, since its saves write values into them.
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

/** Adds BaggageId columns to the listed tables and fills them in all organizations. */
public class AddBaggageIdColumns extends DbPatch {

	/**
	 * Returns a constant version string for this patch; the value does not depend on the step or
	 * on any organization.
	 */
	@Override
	public String getVersion() {
		return "20180207";
	}

	/**
	 * Picks the DDL for the current step. Steps 1 to 5 each carry the same nine ALTER TABLE
	 * statements, written in the syntax of the database labelled below. The table list must stay
	 * identical across the branches so every dialect ends with the same columns, and it must match
	 * the tables that apply fills.
	 */
	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// Oracle uses varchar2 and a plain ADD without the COLUMN keyword; the column has no
		// default, so existing rows hold NULL until apply runs.
		case 1: // Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD BaggageId varchar2(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD BaggageId varchar2(16)",
					"ALTER TABLE UxUserStoryConversation ADD BaggageId varchar2(16)",
					"ALTER TABLE UxSprint ADD BaggageId varchar2(16)",
					"ALTER TABLE UxTag ADD BaggageId varchar2(16)",
					"ALTER TABLE UxUserStoryStatus ADD BaggageId varchar2(16)",
					"ALTER TABLE ScCard ADD BaggageId varchar2(16)",
					"ALTER TABLE ScRelease ADD BaggageId varchar2(16)",
					"ALTER TABLE VPUserInfo ADD BaggageId varchar2(16)",
			});
		// MySQL needs the ADD COLUMN form and a plain varchar type.
		case 2: // MySql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryConversation ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxSprint ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxTag ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryStatus ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE ScCard ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE ScRelease ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE VPUserInfo ADD COLUMN BaggageId varchar(16)",
			});
		// SQL Server states NULL explicitly, so the new column accepts the empty values that
		// existing rows start with.
		case 3: // SQL Server
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD BaggageId varchar(16) NULL",
					"ALTER TABLE UxUserStoryConfirmation ADD BaggageId varchar(16) NULL",
					"ALTER TABLE UxUserStoryConversation ADD BaggageId varchar(16) NULL",
					"ALTER TABLE UxSprint ADD BaggageId varchar(16) NULL",
					"ALTER TABLE UxTag ADD BaggageId varchar(16) NULL",
					"ALTER TABLE UxUserStoryStatus ADD BaggageId varchar(16) NULL",
					"ALTER TABLE ScCard ADD BaggageId varchar(16) NULL",
					"ALTER TABLE ScRelease ADD BaggageId varchar(16) NULL",
					"ALTER TABLE VPUserInfo ADD BaggageId varchar(16) NULL",
			});
		// PostgreSQL has the same shape as the Oracle form but uses varchar.
		case 4: // Postgre
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryConversation ADD BaggageId varchar(16)",
					"ALTER TABLE UxSprint ADD BaggageId varchar(16)",
					"ALTER TABLE UxTag ADD BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryStatus ADD BaggageId varchar(16)",
					"ALTER TABLE ScCard ADD BaggageId varchar(16)",
					"ALTER TABLE ScRelease ADD BaggageId varchar(16)",
					"ALTER TABLE VPUserInfo ADD BaggageId varchar(16)",
			});
		// SQLite uses ADD COLUMN with one column per ALTER statement, since SQLite cannot add
		// several columns in one statement.
		case 5: // SQLite
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE UxUserStory ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryConfirmation ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryConversation ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxSprint ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxTag ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE UxUserStoryStatus ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE ScCard ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE ScRelease ADD COLUMN BaggageId varchar(16)",
					"ALTER TABLE VPUserInfo ADD COLUMN BaggageId varchar(16)",
			});
		// Any step outside 1 to 5 gets null instead of statements.
		default:
			return null;
		}
	}

	/**
	 * No raw data scripts are given; the values are written by apply instead.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Fills BaggageId for every row of the nine tables, organization by organization, and returns
	 * true once all organizations have been processed.
	 */
	@Override
	protected boolean apply(PersistentSession oldSession) throws PersistentException {
    	// An exception for one organization leaves the loop, so later organizations keep NULL
    	// values; the finally block still runs before the exception leaves apply.
    	for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
    	    try { 
    	    	// Logs progress with the organization's id and domain before any of its rows are
    	    	// touched, so the last line logged names the organization where a failure
    	    	// happened.
    	    	AppLog.ErrorLogger.log("Patch UeXceler BaggageId for organization: " + org.getId() + " (" + org.getDomain() + ")...");
        	    // This is set before any criteria object is built, so every list query below is
        	    // created while this organization is the default. The criteria are constructed
        	    // afresh inside the loop for that reason.
        	    InstanceConfig.setDefaultOrganizationId(org.getId());
        	    // Each loop reads all rows the criteria returns, gives each row its own id from a
        	    // separate newId call and saves it at once. The generated id must fit the
        	    // varchar(16) column.
        	    for (UxUserStory o : new UxUserStoryCriteria().listUxUserStory()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	UxUserStoryDAO.save(o);
        	    }
        	    for (UxUserStoryConfirmation o : new UxUserStoryConfirmationCriteria().listUxUserStoryConfirmation()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	UxUserStoryConfirmationDAO.save(o);
        	    }
        	    for (UxUserStoryConversation o : new UxUserStoryConversationCriteria().listUxUserStoryConversation()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	UxUserStoryConversationDAO.save(o);
        	    }
        	    for (UxSprint o : new UxSprintCriteria().listUxSprint()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	UxSprintDAO.save(o);
        	    }
        	    for (UxTag o : new UxTagCriteria().listUxTag()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	UxTagDAO.save(o);
        	    }
        	    for (UxUserStoryStatus o : new UxUserStoryStatusCriteria().listUxUserStoryStatus()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	UxUserStoryStatusDAO.save(o);
        	    }
        	    for (ScCard o : new ScCardCriteria().listScCard()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	ScCardDAO.save(o);
        	    }
        	    for (ScRelease o : new ScReleaseCriteria().listScRelease()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	ScReleaseDAO.save(o);
        	    }
        	    for (VPUserInfo o : new VPUserInfoCriteria().listVPUserInfo()) {
        	    	o.setBaggageId(AppLog.IdGenerator.newId());
        	    	VPUserInfoDAO.save(o);
        	    }
    	    } finally {
        	    // Runs even when a save throws, so the default organization is not left pointing
        	    // at the last organization processed, on success or on failure.
        	    InstanceConfig.setDefaultOrganizationId(null);
    	    }
    	}
		// True comes back only after every organization has been processed; a failure surfaces as
		// an exception, not as false.
		return true;
	}

}
