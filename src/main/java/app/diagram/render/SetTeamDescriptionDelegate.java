/*
 * ScUpdateDelegate whose perform sets the team's description to the constructor value. Its
 * postCommit calls afterCommit, which does nothing, so all the work happens inside the
 * transaction.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.scrum.rest.ScUpdateDelegate;

import org.orm.PersistentException;

final class SetTeamDescriptionDelegate implements ScUpdateDelegate {
	final String description;

	SetTeamDescriptionDelegate(final String description) {
		this.description = description;
	}

	public void afterCommit(final ScTeam team) {
	}

	public void applyDescription(final ScTeam team) throws PersistentException {
		team.setDescription(this.description);
	}

	@Override
	public void postCommit(Object o) {
		afterCommit((ScTeam) o);
	}

	@Override
	public void perform(Object o) throws PersistentException {
		applyDescription((ScTeam) o);
	}
}
