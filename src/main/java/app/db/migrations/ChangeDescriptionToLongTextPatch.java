/*
 * Widens the Description column of UxUseCase, UxUserStory and UxTag to longtext using MODIFY
 * COLUMN syntax, and does so only for step 2.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ChangeDescriptionToLongTextPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160107";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            // Every other step, including 1 and 3 to 5, falls through to return null, so those
            // steps receive no statements from this patch.
            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUseCase modify column Description longtext",
                        "ALTER TABLE UxUserStory modify column Description longtext",
                        "ALTER TABLE UxTag modify column Description longtext",
                    });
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
