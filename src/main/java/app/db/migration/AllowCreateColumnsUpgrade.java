/*
 * Adds two NOT NULL boolean-like flags to VPOrganization, both defaulting to true, through a
 * per-database ALTER TABLE batch chosen by getStep(). No data scripts or session work follow, so
 * existing organizations get both flags turned on by the DEFAULT clause alone.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AllowCreateColumnsUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170502";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each dialect spells true its own way. It is 1 for Oracle number(1) and Derby smallint,
        // the true keyword for MySQL tinyint(1), and the quoted 'true' literal for MSSQL bit and
        // PostgreSQL bool. Keep these spellings when adding a flag in this style.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD AllowCreateProject number(1) DEFAULT 1 NOT NULL", 
                    "ALTER TABLE VPOrganization ADD AllowCreateMember number(1) DEFAULT 1 NOT NULL" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD COLUMN AllowCreateProject tinyint(1) DEFAULT true NOT NULL",
                    "ALTER TABLE VPOrganization ADD COLUMN AllowCreateMember tinyint(1) DEFAULT true NOT NULL" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD AllowCreateProject bit DEFAULT 'true' NOT NULL",
                    "ALTER TABLE VPOrganization ADD AllowCreateMember bit DEFAULT 'true' NOT NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD AllowCreateProject bool DEFAULT 'true' NOT NULL",
                    "ALTER TABLE VPOrganization ADD AllowCreateMember bool DEFAULT 'true' NOT NULL" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN AllowCreateProject smallint DEFAULT 1 NOT NULL",
                    "ALTER TABLE VPOrganization ADD COLUMN AllowCreateMember smallint DEFAULT 1 NOT NULL" });
        }
        // Steps without a case get null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
		// Reports success without using the session.
		return true;
    }
}
