/*
 * Adds a NOT NULL ConfigDesignPattern flag, defaulting to on, to both VPUser and VPUserGroup.
 * getStep() picks one of five SQL variants, which differ only in how the boolean is typed and
 * written. No data script or session work follows, so the column default alone fills existing
 * rows.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class DesignPatternConfigUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20150320";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each case adds the same column to both tables with the same "on" value. The value is
        // written as 1, true or 'true' to suit the column type: number(1), tinyint(1), bit, bool
        // or smallint. The DEFAULT is what lets existing rows satisfy NOT NULL when the column is
        // added. Steps outside 1 to 5 return null.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPUser ADD ConfigDesignPattern number(1) DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigDesignPattern number(1) DEFAULT 1 NOT NULL"});
            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPUser ADD COLUMN ConfigDesignPattern tinyint(1) DEFAULT true NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigDesignPattern tinyint(1) DEFAULT true NOT NULL"});
            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPUser ADD ConfigDesignPattern bit DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ConfigDesignPattern bit DEFAULT 'true' NOT NULL"});
            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPUser ADD COLUMN ConfigDesignPattern bool DEFAULT 'true' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigDesignPattern bool DEFAULT 'true' NOT NULL"});
            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPUser ADD COLUMN ConfigDesignPattern smallint DEFAULT 1 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ConfigDesignPattern smallint DEFAULT 1 NOT NULL"});
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    /**
     * Reports true without using the session, since all of this patch's changes come from the
     * statement arrays.
     */
    @Override
    protected boolean apply(PersistentSession persistentSession) throws PersistentException {
        return true;
    }
}
