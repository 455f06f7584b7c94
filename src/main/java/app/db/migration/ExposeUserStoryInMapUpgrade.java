/*
 * Adds a NOT NULL ExposeUserStoryInMap flag to TWProject, defaulting to false. It also adds two
 * nullable integer columns on UxUserStory, tied by foreign keys to the Id columns of
 * ScModelElement and ScRelease. getScripts returns one ordered batch per database dialect chosen
 * by getStep(), and getDataScripts and apply add nothing, so the patch is schema-only.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ExposeUserStoryInMapUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170613";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Within each batch the columns are added before the constraints that reference them,
        // because a FOREIGN KEY clause fails on a column that does not exist yet. Both new columns
        // allow null, so existing user stories start with null references and satisfy the
        // constraints without any data copy.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD ExposeUserStoryInMap number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE UxUserStory ADD ScModelElementId number(10)",
                    "ALTER TABLE UxUserStory ADD ScReleaseId number(10)",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor664850 FOREIGN KEY (ScModelElementId) REFERENCES ScModelElement (Id)",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor927759 FOREIGN KEY (ScReleaseId) REFERENCES ScRelease (Id)"});

        // The MySQL batch combines each constraint with an explicit ADD INDEX of the same name in
        // one statement, and it adds the ScRelease key first. The constraint names
        // FKUxUserStor664850 and FKUxUserStor927759 are the same in every dialect, so each name
        // identifies one constraint on every database.
        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD COLUMN ExposeUserStoryInMap tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE UxUserStory ADD COLUMN ScModelElementId int(10)",
                    "ALTER TABLE UxUserStory ADD COLUMN ScReleaseId int(10)",
                    "ALTER TABLE UxUserStory ADD INDEX FKUxUserStor927759 (ScReleaseId), ADD CONSTRAINT FKUxUserStor927759 FOREIGN KEY (ScReleaseId) REFERENCES ScRelease (Id)",
                    "ALTER TABLE UxUserStory ADD INDEX FKUxUserStor664850 (ScModelElementId), ADD CONSTRAINT FKUxUserStor664850 FOREIGN KEY (ScModelElementId) REFERENCES ScModelElement (Id)"});

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD ExposeUserStoryInMap bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE UxUserStory ADD ScModelElementId int NULL",
                    "ALTER TABLE UxUserStory ADD ScReleaseId int NULL",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor664850 FOREIGN KEY (ScModelElementId) REFERENCES ScModelElement (Id)",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor927759 FOREIGN KEY (ScReleaseId) REFERENCES ScRelease (Id)"});

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD ExposeUserStoryInMap bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE UxUserStory ADD ScModelElementId int4",
                    "ALTER TABLE UxUserStory ADD ScReleaseId int4",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor664850 FOREIGN KEY (ScModelElementId) REFERENCES ScModelElement (Id)",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor927759 FOREIGN KEY (ScReleaseId) REFERENCES ScRelease (Id)"});
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD COLUMN ExposeUserStoryInMap smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE UxUserStory ADD COLUMN ScModelElementId integer",
                    "ALTER TABLE UxUserStory ADD COLUMN ScReleaseId integer",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor664850 FOREIGN KEY (ScModelElementId) REFERENCES ScModelElement (Id)",
                    "ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor927759 FOREIGN KEY (ScReleaseId) REFERENCES ScRelease (Id)"});
        }
        // Any other step returns null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Null, because the flag's DEFAULT covers existing projects and the two reference columns
        // start empty.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
