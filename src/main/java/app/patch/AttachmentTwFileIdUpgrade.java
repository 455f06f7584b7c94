/*
 * Adds a nullable 255-character TwFileId column to TmAttachment, using one of five SQL variants
 * chosen by getStep(), and adds no data script or session work.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AttachmentTwFileIdUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20140919";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Steps 1 and 3 write ADD without COLUMN, while steps 2, 4 and 5 write ADD COLUMN. Only
        // step 1 types the column as varchar2. Any other step returns null.
        switch(getStep()) {
            case 1:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TmAttachment ADD TwFileId varchar2(255)"});
            case 2:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TmAttachment ADD COLUMN TwFileId varchar(255)"});
            case 3:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TmAttachment ADD TwFileId varchar(255)"});
            case 4:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TmAttachment ADD COLUMN TwFileId varchar(255)"});
            case 5:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TmAttachment ADD COLUMN TwFileId varchar(255)"});
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        // Returns null rather than an array, and no DEFAULT is declared, so TwFileId stays NULL in
        // every existing attachment row.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession persistentSession) throws PersistentException {
        return true;
    }
}
