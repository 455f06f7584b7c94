/*
 * ScUpdateDelegate whose perform writes the team's status from the constructor flag. Its
 * postCommit calls the empty afterCommit.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.scrum.rest.ScUpdateDelegate;

import org.orm.PersistentException;

final class StatusUpdateDelegate implements ScUpdateDelegate {
	final Boolean active;

	StatusUpdateDelegate(final Boolean active) {
		this.active = active;
	}

	public void afterCommit(final ScTeam team) {
	}

	public void applyStatus(final ScTeam team) throws PersistentException {
		// true is stored as 1 and false as 0. A null flag throws NullPointerException on unboxing.
		team.setStatus(this.active.booleanValue() ? (short) 1 : (short) 0);
	}

	@Override
	public void postCommit(Object o) {
		afterCommit((ScTeam) o);
	}

	@Override
	public void perform(Object o) throws PersistentException {
		applyStatus((ScTeam) o);
	}

}
