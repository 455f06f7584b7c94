/*
 * Applies a delegate's change to a scrum team, stamps the team's modification time and saves it,
 * as one unit of TransactionWork.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.scrum.rest.ScUpdateDelegate;

import org.orm.PersistentException;

import app.org.TransactionWork;

final class UpdateTeamTask implements TransactionWork<Void> {
    final ScUpdateDelegate delegate;

    final ScTeam team;

    UpdateTeamTask(ScUpdateDelegate delegate, ScTeam team) {
        this.delegate = delegate;
        this.team = team;
    }

    @Override
    public Void execute() throws PersistentException {
        // The delegate runs first so that the timestamp and the save both cover its changes; the
        // time is in epoch milliseconds.
        this.delegate.perform(this.team);
        this.team.setModifiedAt(System.currentTimeMillis());
        ScTeamDAO.save(this.team);
        return null;
    }
}
