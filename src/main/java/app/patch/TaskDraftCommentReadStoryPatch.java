package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds a nullable last-read story id to draft task comments; no data is filled in, so it starts
 * out null on every row.
 */
public class TaskDraftCommentReadStoryPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20150606";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // One ALTER per dialect step, in the same step order the other patches use; a step outside
        // 1 to 5 adds nothing.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTaskDraftComment ADD LastReadStoryId number(11)");
            case 2:
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTaskDraftComment ADD COLUMN LastReadStoryId int(11)");
            case 3:
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTaskDraftComment ADD LastReadStoryId int NULL");
            case 4:
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTaskDraftComment ADD COLUMN LastReadStoryId int4");
            case 5:
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTaskDraftComment ADD COLUMN LastReadStoryId integer");
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // There is nothing to migrate, so the patch always reports success.
        return true;
    }
}
