/*
 * Adds an UpgradePending flag column to VPOrganization that defaults to false and is NOT NULL. The
 * DbPatch step chooses which dialect's ALTER TABLE is returned. The flag is spelled as number(1),
 * tinyint(1), bit, bool or smallint, with the default written as 0, false or 'false' to match. No
 * data scripts or apply work follow.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddOrganizationUpgradePendingPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160109";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                // The DEFAULT is what lets a NOT NULL column be added to a table that already
                // holds rows, since each existing organization receives the default value.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPOrganization ADD UpgradePending number(1) DEFAULT 0 NOT NULL"});

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPOrganization ADD COLUMN UpgradePending tinyint(1) DEFAULT false NOT NULL"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPOrganization ADD UpgradePending bit DEFAULT 'false' NOT NULL"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPOrganization ADD COLUMN UpgradePending bool DEFAULT 'false' NOT NULL"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE VPOrganization ADD COLUMN UpgradePending smallint DEFAULT 0 NOT NULL"});
        }

        // Any step other than 1 to 5 gets null here.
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
