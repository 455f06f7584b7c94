/*
 * Creates and saves one team as a TransactionWork unit whose execute simply calls persistTeam.
 * That method fills a new entity from the constructor fields, a team id taken from the sequencer
 * and the current time, then saves it. On cloud or embedded instances it then adds a fixed size to
 * the project's trunk disk usage and returns the saved team.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamDAO;

import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.org.TransactionWork;
import util.size.SizeFormatter;

final class CreateTeamAction implements TransactionWork<ScTeam> {
	final int projectId;
	final String name;
	final String description;
	final String vpId;
	final String baggageId;

	CreateTeamAction(final int projectId, final String name, final String description, final String vpId,
			final String baggageId) {
		this.projectId = projectId;
		this.name = name;
		this.description = description;
		this.vpId = vpId;
		this.baggageId = baggageId;
	}

	public ScTeam persistTeam() throws PersistentException {
		final ScTeam team = ScTeamDAO.createScTeam();

		team.setProjectId(this.projectId);
		// The team id comes from the current OrganizationIdSequencer, not from the caller, so
		// callers cannot choose it.
		team.setTeamId(OrganizationIdSequencer.getCurrent().nextTeamId());
		team.setName(this.name);
		team.setDescription(this.description);
		team.setVpId(this.vpId);
		team.setBaggageId(this.baggageId);
		team.setModifiedAt(System.currentTimeMillis());
		ScTeamDAO.save(team);

		// The fixed 1024 is converted by SizeFormatter.toMegabytes before it is added. The nonzero
		// test always holds for this value, so only the instance type decides whether usage is
		// recorded.
		long mbytesDelta = 1024;
		if (mbytesDelta != 0 && InstanceConfig.isCloudOrEmbedded()) {
			mbytesDelta = SizeFormatter.toMegabytes(mbytesDelta);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(),
					this.projectId, mbytesDelta, 'x', true);
		}

		return team;
	}

	@Override
	public ScTeam execute() throws PersistentException {
		return persistTeam();
	};
}
