/*
 * Schema-free patch: its script lists are null and apply only returns true, so its own effect is
 * renumbering TmTask.MilestoneListIndex through MilestoneIndexUpdateWork, run on the session's
 * JDBC connection before the base post-work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class MilestoneIndexMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20170113b";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }

    @Override
    protected boolean runPostWork(PersistentSession session) throws PersistentException {
        session.doWork(new MilestoneIndexUpdateWork(this));
        return super.runPostWork(session);
    }
}
