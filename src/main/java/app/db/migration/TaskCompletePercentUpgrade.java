/*
 * Adds a non-null completePercent column to TmTask with default 0, then marks tasks with status 2
 * or higher as fully complete. getScripts gives the column statement in the syntax selected by
 * getStep. The UPDATE in getDataScripts needs that column to exist before it runs.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * tao cot completePercent cho task
 * Version: 20170113e
 */
public class TaskCompletePercentUpgrade extends DbPatch {
    @Override
    public String getVersion() {
        return "20170113e";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()){
            case 1:
                // The column type is number(11), int(11), int, int4 or integer depending on the
                // step; other steps yield null.
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmTask ADD completePercent number(11) DEFAULT 0 NOT NULL"});
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmTask ADD COLUMN completePercent int(11) DEFAULT 0 NOT NULL"});
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmTask ADD completePercent int DEFAULT 0 NOT NULL"});
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmTask ADD COLUMN completePercent int4 DEFAULT 0 NOT NULL"});
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmTask ADD COLUMN completePercent integer DEFAULT 0 NOT NULL"});
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // For example, a task with status 3 becomes 100, while a task with status 1 keeps the
        // default 0.
        return new String[] {
                "UPDATE TmTask set completePercent = 100 where status >= 2",
        };
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
