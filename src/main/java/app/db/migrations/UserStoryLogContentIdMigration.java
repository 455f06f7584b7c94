/*
 * Adds a nullable FromContentId integer column to UxUserStoryLog and converts log rows of Type 12
 * from text to numeric codes. For those rows, the text Pending, Working, Completed or Confirmed in
 * Content and FromContent is mapped to 0, 1, 2 or 3 in ContentId and FromContentId. Both text
 * columns are then cleared. getStep() picks the dialect of both the schema statement and the data
 * updates, and apply adds nothing.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UserStoryLogContentIdMigration extends DbPatch
{
  @Override
  public String getVersion()
  {
    return "20160729b";
  }

  @Override
  protected PatchStatement[] getScripts()
  {
    // Steps outside 1 to 5 yield no schema statement, though getDataScripts still returns its
    // default updates for them.
    switch (getStep())
    {
    case 1:
      return PatchStatement.createStatements(new String[] { "ALTER TABLE UxUserStoryLog ADD FromContentId number(11)" });

    case 2:
      return PatchStatement.createStatements(new String[] { "ALTER TABLE UxUserStoryLog ADD COLUMN FromContentId int(11)" });

    case 3:
      return PatchStatement.createStatements(new String[] { "ALTER TABLE UxUserStoryLog ADD FromContentId int NULL" });

    case 4:
      return PatchStatement.createStatements(new String[] { "ALTER TABLE UxUserStoryLog ADD COLUMN FromContentId int4" });

    case 5:
      return PatchStatement.createStatements(new String[] { "ALTER TABLE UxUserStoryLog ADD COLUMN FromContentId integer" });
    }

    return null;
  }

  @Override
  protected String[] getDataScripts()
  {
    // Only the steps whose text columns need a special comparison get their own set; steps 2 and
    // 4, and any other value, fall through to the plain equality version at the end.
    switch (getStep())
    {
    // Content and FromContent are compared through dbms_lob.compare, where a result of 0 means
    // equal, instead of with =, as Oracle LOB values require.
    case 1:
      return new String[] {
          "update UxUserStoryLog set ContentId = 0 where Type = 12 and dbms_lob.compare(Content, 'Pending') = 0",
          "update UxUserStoryLog set FromContentId = 0 where Type = 12 and dbms_lob.compare(FromContent, 'Pending') = 0",
          "update UxUserStoryLog set ContentId = 1 where Type = 12 and dbms_lob.compare(Content, 'Working') = 0",
          "update UxUserStoryLog set FromContentId = 1 where Type = 12 and dbms_lob.compare(FromContent, 'Working') = 0",
          "update UxUserStoryLog set ContentId = 2 where Type = 12 and dbms_lob.compare(Content, 'Completed') = 0",
          "update UxUserStoryLog set FromContentId = 2 where Type = 12 and dbms_lob.compare(FromContent, 'Completed') = 0",
          "update UxUserStoryLog set ContentId = 3 where Type = 12 and dbms_lob.compare(Content, 'Confirmed') = 0",
          "update UxUserStoryLog set FromContentId = 3 where Type = 12 and dbms_lob.compare(FromContent, 'Confirmed') = 0",
          "update UxUserStoryLog set Content = null, FromContent = null where Type = 12"
      };

    // Square-bracket names and the nvarchar(max) cast are SQL Server syntax; the cast turns each
    // text column into a comparable string before the = test.
    case 3:
      return new String[] {
          "update UxUserStoryLog set ContentId = 0 where Type = 12 and cast([Content] as nvarchar(max)) = 'Pending'",
          "update UxUserStoryLog set FromContentId = 0 where Type = 12 and cast([FromContent] as nvarchar(max)) = 'Pending'",
          "update UxUserStoryLog set ContentId = 1 where Type = 12 and cast([Content] as nvarchar(max)) = 'Working'",
          "update UxUserStoryLog set FromContentId = 1 where Type = 12 and cast([FromContent] as nvarchar(max)) = 'Working'",
          "update UxUserStoryLog set ContentId = 2 where Type = 12 and cast([Content] as nvarchar(max)) = 'Completed'",
          "update UxUserStoryLog set FromContentId = 2 where Type = 12 and cast([FromContent] as nvarchar(max)) = 'Completed'",
          "update UxUserStoryLog set ContentId = 3 where Type = 12 and cast([Content] as nvarchar(max)) = 'Confirmed'",
          "update UxUserStoryLog set FromContentId = 3 where Type = 12 and cast([FromContent] as nvarchar(max)) = 'Confirmed'",
          "update UxUserStoryLog set Content = null, FromContent = null where Type = 12"
      };

    // Here each text column is cast to varchar(128) before the comparison.
    case 5:
      return new String[] {
          "update UxUserStoryLog set ContentId = 0 where Type = 12 and cast(Content as varchar(128)) = 'Pending'",
          "update UxUserStoryLog set FromContentId = 0 where Type = 12 and cast(FromContent as varchar(128)) = 'Pending'",
          "update UxUserStoryLog set ContentId = 1 where Type = 12 and cast(Content as varchar(128)) = 'Working'",
          "update UxUserStoryLog set FromContentId = 1 where Type = 12 and cast(FromContent as varchar(128)) = 'Working'",
          "update UxUserStoryLog set ContentId = 2 where Type = 12 and cast(Content as varchar(128)) = 'Completed'",
          "update UxUserStoryLog set FromContentId = 2 where Type = 12 and cast(FromContent as varchar(128)) = 'Completed'",
          "update UxUserStoryLog set ContentId = 3 where Type = 12 and cast(Content as varchar(128)) = 'Confirmed'",
          "update UxUserStoryLog set FromContentId = 3 where Type = 12 and cast(FromContent as varchar(128)) = 'Confirmed'",
          "update UxUserStoryLog set Content = null, FromContent = null where Type = 12"
      };
    }

    // Every set keeps the same order: the eight code assignments come first, then the clearing
    // update, because nulling Content and FromContent earlier would leave nothing to match. A row
    // with Content 'Working' and FromContent 'Pending', for example, ends with ContentId 1,
    // FromContentId 0 and both text columns null. Text outside the four values leaves the ids as
    // they were but is still cleared.
    return new String[] {
        "update UxUserStoryLog set ContentId = 0 where Type = 12 and Content = 'Pending'",
        "update UxUserStoryLog set FromContentId = 0 where Type = 12 and FromContent = 'Pending'",
        "update UxUserStoryLog set ContentId = 1 where Type = 12 and Content = 'Working'",
        "update UxUserStoryLog set FromContentId = 1 where Type = 12 and FromContent = 'Working'",
        "update UxUserStoryLog set ContentId = 2 where Type = 12 and Content = 'Completed'",
        "update UxUserStoryLog set FromContentId = 2 where Type = 12 and FromContent = 'Completed'",
        "update UxUserStoryLog set ContentId = 3 where Type = 12 and Content = 'Confirmed'",
        "update UxUserStoryLog set FromContentId = 3 where Type = 12 and FromContent = 'Confirmed'",
        "update UxUserStoryLog set Content = null, FromContent = null where Type = 12"
    };
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException
  {
    return true;
  }
}
