/*
 * Adds a nullable AssigneeUserInfoId column to TmTask, with a foreign key to VPUserInfo, then
 * fills it for existing tasks. getScripts supplies the DDL variant for each step. apply then walks
 * every listed organization and makes it the default organization while its tasks are loaded,
 * updated and saved. The setting is cleared afterwards. Tasks in status 2, 3 or 4 take their
 * verifier as assignee; all other tasks take the assignee of their active stage.
 */
package app.db.migration;

import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog;

public class TmTaskAssigneePatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20161009";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			case 1:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TmTask ADD AssigneeUserInfoId number(11)",
						"ALTER TABLE TmTask ADD CONSTRAINT FKTmTask997049 FOREIGN KEY (AssigneeUserInfoId) REFERENCES VPUserInfo (Id)"
						});
			case 2:
				// This variant also adds an index with the constraint's name on the new column, in
				// the same statement as the constraint.
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TmTask ADD COLUMN AssigneeUserInfoId int(11)",
						"ALTER TABLE TmTask ADD INDEX FKTmTask997049 (AssigneeUserInfoId), ADD CONSTRAINT FKTmTask997049 FOREIGN KEY (AssigneeUserInfoId) REFERENCES VPUserInfo (Id)"
						});
			case 3:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TmTask ADD AssigneeUserInfoId int NULL",
						"ALTER TABLE TmTask ADD CONSTRAINT FKTmTask997049 FOREIGN KEY (AssigneeUserInfoId) REFERENCES VPUserInfo (Id)"
						});
			case 4:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TmTask ADD COLUMN AssigneeUserInfoId int4",
						"ALTER TABLE TmTask ADD CONSTRAINT FKTmTask997049 FOREIGN KEY (AssigneeUserInfoId) REFERENCES VPUserInfo (Id)"
						});
			case 5:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TmTask ADD COLUMN AssigneeUserInfoId integer",
						"ALTER TABLE TmTask ADD CONSTRAINT FKTmTask997049 FOREIGN KEY (AssigneeUserInfoId) REFERENCES VPUserInfo (Id)"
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
        for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                AppLog.ErrorLogger.log("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                // The organization is set as the default before the task query is built. The
                // finally block resets it to null so it does not carry over to the next
                // organization or to later code, even when a load or save throws.
                InstanceConfig.setDefaultOrganizationId(org.getId());
                TmTaskCriteria c = new TmTaskCriteria();
                TmTask[] tasks = c.listTmTask();
                // The cache lasts for one organization and maps a verifier id to its loaded user.
                // For example, ten tasks all verified by user 17 cause one load and nine cache
                // hits.
                Map<Integer, VPUserInfo> userCache = new HashMap<>();
                for (TmTask tsk : tasks) {
                    // tasks in status 2, 3 or 4 go to their verifier, all others to the active stage's assignee
                    if (tsk.getStatus() == 3
                            || tsk.getStatus() == 2
                            || tsk.getStatus() == 4) {
                        // A task in these statuses with no verifier keeps whatever assignee it
                        // already had, but it is still saved below.
                        if (tsk.getVerifyBy() != null) {
                            VPUserInfo uInfo = userCache.get(tsk.getVerifyBy());
                            if (uInfo == null) {
                                uInfo = VPUserInfoDAO.loadByUserInfoId(tsk.getVerifyBy().intValue());
                                userCache.put(tsk.getVerifyBy(), uInfo);
                            }
                            tsk.setAssignee(uInfo);
                        }
                    } else {
                        tsk.setAssignee(tsk.getActiveStage().getAssignTo());
                    }
                    // Each task is saved on its own, whichever branch set its assignee.
                    TmTaskDAO.save(tsk);
                }
            } finally {
                InstanceConfig.setDefaultOrganizationId((Integer) null);
            }
        }
        // Returning true reports success once every organization has been processed.
        return true;
    }


}
