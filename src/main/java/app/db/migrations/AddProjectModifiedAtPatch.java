/*
 * Adds UexcelerModifiedAt, a wide integer column with default 0 and NOT NULL, to TWProject. The
 * current step selects the dialect's statement: number(20), bigint(20), bigint or int8, with ADD
 * or ADD COLUMN. There are no data scripts, and apply only returns true.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddProjectModifiedAtPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20151120j";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                // Java allows the trailing comma inside the array literal and it adds no element,
                // so case 1 still holds a single statement.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD UexcelerModifiedAt number(20) DEFAULT 0 NOT NULL", });

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN UexcelerModifiedAt bigint(20) DEFAULT 0 NOT NULL"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD UexcelerModifiedAt bigint DEFAULT 0 NOT NULL"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN UexcelerModifiedAt int8 DEFAULT 0 NOT NULL"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN UexcelerModifiedAt bigint DEFAULT 0 NOT NULL"});
        }

        // Steps outside 1 to 5 return null.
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
