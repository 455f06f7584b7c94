/*
 * Recomputes the milestones hash for every client view of one project from the newest milestone
 * modification time. Each view's setting decides whether that time covers all milestones or only
 * open ones. Any error is logged and not thrown.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import org.hibernate.criterion.Projections;

import app.task.RefreshController;
import app.task.TaskManagementService;
import v.AppLog;

public class MilestoneRefresh extends RefreshTask {
	public MilestoneRefresh(MilestoneRefreshGroup owner, int id, int subId) {
		super(owner, id, subId);
		this.owner = owner;
	}

	final MilestoneRefreshGroup owner;

	@Override
	public void refresh() {
		try {
			TmMilestoneCriteria c2 = new TmMilestoneCriteria();
			c2.twProjectId.eq(getId());
			c2.setProjection(Projections.max("modifiedAt"));
			Number latestModifiedAll = (Number)c2.uniqueResult();
			// same criteria restricted to open milestones
			c2.status.notIn(TaskManagementService.readOnlyStatusCriteria());
			// The status filter is added to the criteria already holding the project restriction
			// and max projection, so this second query gives the newest modification time among
			// open milestones only.
			Number latestModifiedOpen = (Number)c2.uniqueResult();
			ServerRefreshHash[] hashes = RefreshController.getInstance()
					.getHashesByProject(getId());
			for (ServerRefreshHash hash : hashes) {
				// Views that hide closed milestones use the all-milestones maximum when the
				// open-only query returns null, as when the project has no open milestone.
				if (hash.isShowClosedMilestones())
					hash.setMilestonesHash(latestModifiedAll.longValue());
				else
					hash.setMilestonesHash((latestModifiedOpen != null ? latestModifiedOpen
							: latestModifiedAll).longValue());
			}
		}
		catch (Throwable e) {
			AppLog.ErrorLogger.logError(e);
		}
	}
}
