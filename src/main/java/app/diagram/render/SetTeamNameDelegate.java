/*
 * ScUpdateDelegate whose perform sets the team's name to the constructor value. Its postCommit
 * calls the empty afterCommit, so nothing happens after commit.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.scrum.rest.ScUpdateDelegate;

import org.orm.PersistentException;

final class SetTeamNameDelegate implements ScUpdateDelegate {
	final String name;

	SetTeamNameDelegate(final String name) {
		this.name = name;
	}

	public void afterCommit(final ScTeam team) {
	}

	public void applyName(final ScTeam team) throws PersistentException {
		team.setName(this.name);
	}

	@Override
	public void postCommit(Object o) {
		afterCommit((ScTeam) o);
	}

	@Override
	public void perform(Object o) throws PersistentException {
		applyName((ScTeam) o);
	}
}
