/*
 * Adds the non-null IsReply flag to TWPublisherTopicContent with a true or 1 default and does no
 * data work, so every existing content row is marked as a reply. TopicReplyFlagMigration then
 * rewrites the flag per topic, clearing it on each topic's opening content.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Add TWPublisherTopicContent column "IsReply".
 */
public class TopicIsReplyColumnMigration extends DbPatch {

  @Override
  public String getVersion() {
    return "20130109";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // getStep() picks one statement per dialect for steps 1 to 5; other steps return null and
    // StatementExecutor runs nothing.
    switch (getStep()) {
      // NOTE: the columns should have default value and/or NULL constraint.
      case 1: // Oracle
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopicContent ADD IsReply number(1) DEFAULT 1 NOT NULL"
            });
      case 2: // MySQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopicContent ADD COLUMN IsReply tinyint(1) DEFAULT true NOT NULL"
            });
      case 3: // MSSQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopicContent ADD IsReply bit DEFAULT 'true' NOT NULL"
            });
      case 4: // Postgre
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopicContent ADD COLUMN IsReply bool DEFAULT 'true' NOT NULL"
            });
      // Uses smallint with 1 as true, like the Oracle number(1) form.
      case 5:
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopicContent ADD COLUMN IsReply smallint DEFAULT 1 NOT NULL"
            });
    }

    return null;
  }
  
  @Override
  protected String[] getDataScripts() {
      return null;
  }
  
  @Override
  protected boolean apply(PersistentSession sess)
          throws PersistentException {
      return true;
  }
}
