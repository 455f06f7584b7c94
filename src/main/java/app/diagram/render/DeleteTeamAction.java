/*
 * Deletes one team of a project as a TransactionWork unit whose execute returns null. The team is
 * looked up by project id and team id, and a missing team raises NotFoundException before anything
 * is deleted. Its members, its sprint teams and their members, and then the team itself are
 * deleted in that order. A negative size of 1024 per deleted row is summed, converted to megabytes
 * and subtracted from the project's trunk disk usage on cloud or embedded instances.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberDAO;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.TransactionWork;
import util.size.SizeFormatter;

final class DeleteTeamAction implements TransactionWork {
	final int projectId;
	final int teamId;

	DeleteTeamAction(final int projectId, final int teamId) {
		this.projectId = projectId;
		this.teamId = teamId;
	}

	public Void deleteTeam() throws PersistentException {
		final ScTeamCriteria criteria = new ScTeamCriteria();
		criteria.projectId.eq(this.projectId);
		criteria.teamId.eq(this.teamId);
		final ScTeam team = criteria.uniqueScTeam();

		if (team == null) {
			throw new NotFoundException("Team #" + this.teamId + " not found.");
		}

		// Worked example: a team with 2 members and one sprint team holding 3 members gives -2048
		// - 3072 - 1024 for the sprint team - 1024 for the team = -7168.
		long cbytesDelta = 0;

		// The members are copied into an array first, so the loop does not walk the live
		// association while deleteAndDissociate detaches each member.
		ScTeamMember[] members = team.teamMembers.toArray();
		// delete team members
		for (ScTeamMember cm : members) {
			ScTeamMemberDAO.deleteAndDissociate(cm);
		}
		cbytesDelta -= 1024L * members.length;

		ScSprintTeam[] sprintTeams = team.sprintTeams.toArray();
		for (ScSprintTeam cm : sprintTeams) {
			ScSprintTeamDAO.deleteAndDissociate(cm);
			// The sprint-team members are read from the in-memory sprint team after its own
			// deleteAndDissociate call.
			ScSprintTeamMember[] sprintTeamMembers = cm.sprintTeamMembers.toArray();
			for (ScSprintTeamMember stm : sprintTeamMembers) {
				ScSprintTeamMemberDAO.deleteAndDissociate(stm);
			}
			cbytesDelta -= 1024L * sprintTeamMembers.length;
		}
		cbytesDelta -= 1024L * sprintTeams.length;

		ScTeamDAO.deleteAndDissociate(team);
		cbytesDelta -= 1024;
		if (cbytesDelta != 0 && InstanceConfig.isCloudOrEmbedded()) {
			long mbytesDelta = SizeFormatter.toMegabytes(cbytesDelta);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(),
					this.projectId, mbytesDelta, 'x', true);
		}
		return null;
	}

	@Override
	public Object execute() throws PersistentException {
		return deleteTeam();
	}
}
