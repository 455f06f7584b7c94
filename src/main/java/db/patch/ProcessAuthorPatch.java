/*
 * Adds an AuthorProjectId column to VPProcessType and then fills in process data in a background
 * pass. getScripts picks the column DDL for the current step, and apply does no work. patchData
 * walks every organization id, sets it as the default organization, and re-imports processes from
 * that organization's projects through patchProjectAuthors. The session is flushed after each
 * organization, then cleared and the default organization reset.
 */
package db.patch;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.org.ProcessImporter;
import app.org.ProjectLoader;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.upgrade.BackgroundPatch;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog;
import core.files.FileChecker;

public class ProcessAuthorPatch extends DbPatch implements BackgroundPatch {

	@Override
	public String getVersion() {
		return "20190304";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The step picks one dialect's DDL; steps outside 1 to 5 return null.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPProcessType ADD AuthorProjectId varchar2(255)" });
		case 2: // mysql
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPProcessType ADD COLUMN AuthorProjectId varchar(255)" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPProcessType ADD AuthorProjectId varchar(255) NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPProcessType ADD AuthorProjectId varchar(255)" });
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPProcessType ADD COLUMN AuthorProjectId varchar(255)" });
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		// Nothing runs here; the data work is in patchData.
		return true;
	}

	@Override
	public boolean patchData() throws PersistentException {
		VPOrganizationCriteria organizationCriteria = new VPOrganizationCriteria();
		// With this projection, list() returns only id values as Numbers, which is why the loop
		// can read them that way.
		organizationCriteria.setProjection(Projections.property("id"));
		for (Number obj : (List<Number>) organizationCriteria.list()) {
			int organizationId = obj.intValue();
			try {
				AppLog.ErrorLogger.log("Patch process for organization: " + organizationId + "...");
				InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organizationId));
				// patchProjectAuthors runs while this organization id is the default, and flush
				// writes its changes before the finally block clears the session.
				patchProjectAuthors();
				VPServerDesignPersistentManager.instance().getSession().flush();
			} finally {
				// This runs even when an organization fails, so the default is reset and the
				// session emptied before the exception leaves the loop.
				InstanceConfig.setDefaultOrganizationId((Integer) null);
				VPServerDesignPersistentManager.instance().getSession().clear();
			}
		}
		return true;
	}

	private void patchProjectAuthors() throws PersistentException {
		try {
			// Process types are loaded once per organization and passed to every project's import.
			ArrayList processTypes = ProcessImporter.listProcessTypes();

			TWProjectCriteria cri = new TWProjectCriteria();
			cri.Deleted.eq(false);
			// Only projects that are not deleted and whose status is not 1 are read.
			cri.status.ne((short) 1);
			for (TWProject project : cri.listTWProject()) {
				UserSession us = ProjectLoader.findRevision(project.getTwId(), false);
				final String[] reason = new String[1];
				File processFile = ServerCommFacade.getInstance().getFileCached(us, project.getTwId(), null, reason);
				// Import runs only when a file came back, exists on disk and is not blocked by
				// FileChecker.
				if (processFile != null && processFile.exists() && !FileChecker.isBlocked(processFile)) {
					ProcessImporter.importProcesses(project, processFile, processTypes);
				}
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logException(e);
			// The exception is logged and rethrown, so patchData stops at the failing
			// organization.
			throw e;
		}
	}

}
