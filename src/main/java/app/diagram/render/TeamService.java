/*
 * Public entry points for changing a project's teams. Create and remove run their action through
 * TransactionRunner. Updates look the team up by project and team id, run an UpdateTeamTask with a
 * delegate in a transaction, then call the delegate's postCommit. After each change,
 * ProjectSessionRegistry is told the project was modified and ScClientController that its teams
 * changed.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.scrum.rest.ScUpdateDelegate;

import java.util.List;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import app.org.TransactionRunner;
import app.events.ProjectSessionRegistry;

public class TeamService {

	public static void removeTeam(final int projectId, final int teamId) throws PersistentException, NotFoundException {
		// Notifications are sent only if the transaction returns normally. A NotFoundException
		// from DeleteTeamAction propagates and skips them.
		TransactionRunner.runInTransaction(new DeleteTeamAction(projectId, teamId));
		ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
		ScClientController.instance().projectTeamChanged(projectId);
	}

	public static ScTeam createTeam(final int projectId, final String name, final String description, final String vpId,
			final String baggageId) throws PersistentException {
		ScTeam team = TransactionRunner.runInTransaction(new CreateTeamAction(projectId, name, description, vpId,
				baggageId));

		// A null result skips the notifications and is returned as is.
		if (team != null) {
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().projectTeamChanged(projectId);
		}

		return team;
	}

	public static void renameTeam(final int projectId, final int teamId, final String name) throws PersistentException {
		applyTeamUpdate(projectId, teamId, new SetTeamNameDelegate(name));
	}

	public static void setTeamDescription(final int projectId, final int teamId, final String description)
			throws PersistentException {
		applyTeamUpdate(projectId, teamId, new SetTeamDescriptionDelegate(description));
	}

	public static void setTeamMembers(final int projectId, final int teamId, final List<Integer> memberIds)
			throws PersistentException {
		applyTeamUpdate(projectId, teamId, new MemberUpdateDelegate(memberIds, projectId));
	}

	public static void setTeamStatus(final int projectId, final int teamId, final Boolean active)
			throws PersistentException {
		applyTeamUpdate(projectId, teamId, new StatusUpdateDelegate(active));
	}

	private static void applyTeamUpdate(final int projectId, final int teamId, final ScUpdateDelegate<ScTeam> delegate)
			throws PersistentException {
		// The lookup runs before and outside the update transaction. When no team matches, the
		// method does nothing and throws nothing, unlike removeTeam.
		final ScTeamCriteria criteria = new ScTeamCriteria();
		criteria.projectId.eq(projectId);
		criteria.teamId.eq(teamId);
		final ScTeam team = criteria.uniqueScTeam();
		if (team != null) {
			TransactionRunner.runInTransaction(new UpdateTeamTask(delegate, team));
			// postCommit runs only after runInTransaction has returned, and before the
			// notifications are sent.
			delegate.postCommit(team);
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().projectTeamChanged(projectId);
		}
	}
}
