/*
 * Recalculates the initial effort of a chosen set of sprint teams inside one database transaction,
 * and answers the caller with null on success or a message string otherwise. The request names a
 * project by its tw id and lists sprint team ids. The project must load before any team is
 * touched. Each listed team is then recalculated through ScSprintResource, stamped with the
 * current time and saved, and one commit follows the whole loop.
 */
package app.handler2;

import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScSprintResource;

import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.servercomm.UserSession;
import core.model.SprintEffortRequest;
import v.AppLog;

public class CalculateSprintEffortHandler extends JsonRequestHandler<SprintEffortRequest, String> {

	public CalculateSprintEffortHandler() {
		// Gives the base handler the request class, matching the first type argument.
		super(SprintEffortRequest.class);
	}

	@Override
	protected String handle(UserSession session, SprintEffortRequest object) {
		String twId = object.getProjectId();		
		try {
			PersistentSession persistentSession = VPServerDesignPersistentManager.instance().getSession();
			PersistentTransaction transaction = persistentSession.beginTransaction();
			try {
				TWProject project = TWProjectDAO.loadByTwId(twId);
				// An early return leaves the transaction uncommitted, so the finally block rolls
				// it back.
				if(project == null)
					return "Project not found";

				int[] sprintTeamIds = object.getSprintTeamIds();
				// A missing or empty id array is rejected before any criteria query is built.
				if(sprintTeamIds == null || sprintTeamIds.length <= 0)
					return "Sprint teams not specified";

				ScSprintTeamCriteria sprintTeamCriteria = new ScSprintTeamCriteria();
				// Ids that match no team are skipped, because the loop only sees the teams the
				// query returns.
				sprintTeamCriteria.sprintTeamId.in(sprintTeamIds);
				ScSprintTeam[] sprintTeams = sprintTeamCriteria.listScSprintTeam();
				for(ScSprintTeam sprintTeam: sprintTeams) {
					ScSprintResource.calculateSprintTeamInitialEffortImpl(sprintTeam);
					sprintTeam.setModifiedAt(System.currentTimeMillis());
					ScSprintTeamDAO.save(sprintTeam);
				}
				// All saves share this one commit, so a failure on any team leaves none of them
				// committed.
				transaction.commit();
				return null;
			} catch (Exception e) {
				AppLog.info(e);
				return e.getMessage();
			} finally {
				// After a commit the status no longer allows rollback, so this only undoes work
				// left open by an early return or an exception.
				if(transaction.getStatus().canRollback()) {
					transaction.rollback();
				}
			}
		} catch (Exception e) {
			// Covers failures to get the session or begin the transaction, which happen before the
			// inner try.
			return e.getMessage();
		}
	}

}
