/*
 * Changes UxUserStory.Name to a large text type, which is clob, text, ntext or CLOB depending on
 * the step. Cases 2 to 4 alter the column in place. Cases 1 and 5 rebuild it through a NameTmp
 * column: add it, copy, drop Name and rename. There are no data scripts, and apply only returns
 * true.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ChangeUserStoryNameToTextPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160106";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                // Values are copied into NameTmp before Name is dropped, and only then is NameTmp
                // renamed to Name. Unlike case 5, this list is passed without the false argument.
                return PatchStatement.createStatements(new String[] {
                        "alter table UxUserStory add (NameTmp clob)",
                        "update UxUserStory set NameTmp = Name",
                        "alter table UxUserStory drop column Name",
                        "alter table UxUserStory rename column NameTmp to Name",
                    });

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory modify column Name text"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE UxUserStory alter column Name ntext"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory alter column Name type text"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory ADD COLUMN NameTmp CLOB",
                        "UPDATE UxUserStory SET NameTmp=Name",
                        "ALTER TABLE UxUserStory DROP COLUMN Name",
                        "RENAME COLUMN UxUserStory.NameTmp TO Name",
                    }, false);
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
