/*
 * Adds a non-null integer Type column to TmMilestone with default 0, written once for each SQL
 * syntax that getStep can select. No data scripts run and apply does nothing beyond returning
 * true, so every existing milestone ends up with Type 0.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * tao cot Type cho milestone
 * Version: 20170113f
 */
public class MilestoneTypeUpgrade extends DbPatch {
    @Override
    public String getVersion() {
        // The three patches sharing the 20170113 prefix differ only by their trailing letter; this
        // one is f.
        return "20170113f";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // DEFAULT 0 lets NOT NULL hold for rows that already exist; only the integer type name
        // changes between cases, from number(11) to int(10), int, int4 and integer, and other
        // steps yield null.
        switch (getStep()){
            case 1:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmMilestone ADD Type number(11) DEFAULT 0 NOT NULL"});
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmMilestone ADD COLUMN Type int(10) DEFAULT 0 NOT NULL"});
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmMilestone ADD Type int DEFAULT 0 NOT NULL"});
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmMilestone ADD COLUMN Type int4 DEFAULT 0 NOT NULL"});
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TmMilestone ADD COLUMN Type integer DEFAULT 0 NOT NULL"});
        }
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
}
