/*
 * Replaces a team's member set with a list of user ids as an ScUpdateDelegate: perform runs
 * syncMembers and postCommit runs the empty afterCommit. Existing members are keyed by user id and
 * matched against the list. Unmatched ids become new members and leftover members are deleted. The
 * net change of 1024 per added or removed member is then recorded as project disk usage on cloud
 * or embedded instances.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberDAO;
import com.vp.vpserver.server.scrum.rest.ScUpdateDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import util.size.SizeFormatter;

final class MemberUpdateDelegate implements ScUpdateDelegate {
	final List<Integer> memberIds;
	final int projectId;

	MemberUpdateDelegate(final List<Integer> memberIds, final int projectId) {
		this.memberIds = memberIds;
		this.projectId = projectId;
	}

	public void afterCommit(final ScTeam team) {
	}

	public void syncMembers(final ScTeam team) throws PersistentException {

		long cbytesDelta = 0;

		final ScTeamMember[] prevMembers = team.teamMembers.toArray();
		// keyed by user id, matching the ids in memberIds
		final Map<Integer, ScTeamMember> prevMemberMap = new HashMap<Integer, ScTeamMember>();
		for (ScTeamMember prevMember : prevMembers) {
			prevMemberMap.put(prevMember.getUserInfoId(), prevMember);
		}

		// Matched ids are removed from the map, so whatever remains after this loop is a member to
		// drop. Example: previous users {1,2} and list [2,3] add user 3 (+1024) and delete user 1
		// (-1024). An id listed twice that is not already a member is added twice.
		for (final Integer userId : this.memberIds) {
			ScTeamMember prev = prevMemberMap.remove(userId);
			if (prev == null) {
				final ScTeamMember newMember = ScTeamMemberDAO.createScTeamMember();
				newMember.setUserInfoId(userId);
				team.teamMembers.add(newMember);
				cbytesDelta += 1024;
			}
		}

		for (final ScTeamMember prev : prevMemberMap.values()) {
			ScTeamMemberDAO.deleteAndDissociate(prev);
			cbytesDelta -= 1024;
		}

		// A net delta of zero, as in that example, skips the usage update entirely.
		if (cbytesDelta != 0 && InstanceConfig.isCloudOrEmbedded()) {
			long mbytesDelta = SizeFormatter.toMegabytes(cbytesDelta);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(),
					this.projectId, mbytesDelta, 'x', true);
		}
	}

	@Override
	public void postCommit(Object o) {
		afterCommit((ScTeam) o);
	}

	@Override
	public void perform(Object o) throws PersistentException {
		syncMembers((ScTeam) o);
	}
}
