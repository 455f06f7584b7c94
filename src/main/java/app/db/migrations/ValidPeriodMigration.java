/*
 * Adds two integer columns to FLModule, ValidPeriodValue and ValidPeriodUnit. The patch returns,
 * for the step number from getStep(), the dialect's pair of ALTER statements wrapped by
 * PatchStatement.createStatements. Steps 1 to 5 each have a pair, and any other step yields null.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ValidPeriodMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20160610";
    }

    @Override
    protected PatchStatement[] getScripts() {
        String[] script;
        // Each branch lists the value column first and then the unit column. Only their integer
        // types differ per dialect, such as number(6), smallint or int2 for the unit.
        switch (getStep()) {
            case 1: // oracle
                // ValidPeriodValue carries no NOT NULL, so existing rows hold NULL.
                // ValidPeriodUnit is NOT NULL with DEFAULT 0, which lets the column be added to a
                // populated table, with each existing row set to 0.
                script = new String[]{
                        "ALTER TABLE FLModule ADD ValidPeriodValue number(11)",
                        "ALTER TABLE FLModule ADD ValidPeriodUnit number(6) DEFAULT 0 NOT NULL"
                };
                break;
            case 2: // mysql
                script = new String[]{
                        "ALTER TABLE FLModule ADD COLUMN ValidPeriodValue int(11)",
                        "ALTER TABLE FLModule ADD COLUMN ValidPeriodUnit smallint(6) DEFAULT 0 NOT NULL",
                };
                break;
            case 3: // sql-server
                script = new String[]{
                        "ALTER TABLE FLModule ADD ValidPeriodValue int NULL",
                        "ALTER TABLE FLModule ADD ValidPeriodUnit smallint DEFAULT 0 NOT NULL"
                };
                break;
            case 4: // postgres
                script = new String[]{
                        "ALTER TABLE FLModule ADD COLUMN ValidPeriodValue int4",
                        "ALTER TABLE FLModule ADD COLUMN ValidPeriodUnit int2 DEFAULT 0 NOT NULL"
                };
                break;
            case 5:
                script = new String[]{
                        "ALTER TABLE FLModule ADD COLUMN ValidPeriodValue integer",
                        "ALTER TABLE FLModule ADD COLUMN ValidPeriodUnit smallint DEFAULT 0 NOT NULL"
                };
                break;
            default:
                // Steps outside 1 to 5 return null and skip createStatements.
                return null;
        }
        return PatchStatement.createStatements(script);
    }

    @Override
    protected String[] getDataScripts() {
        // The data-script hook returns null, so the only changes come from getScripts.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // The session goes unused, and success is reported in every case.
        return true;
    }

}
