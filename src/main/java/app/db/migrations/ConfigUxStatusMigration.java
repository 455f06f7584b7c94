/*
 * Adds a ConfigUxStatus flag column to both VPUser and VPUserGroup, defaulting to off and not
 * null, then switches it on for users whose ManagerRole is set. getStep() chooses among five
 * statement sets, each written with its own SQL dialect's types and boolean literals.
 * getDataScripts picks the matching true literal for the same step. apply does no work beyond the
 * scripts and reports success.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ConfigUxStatusMigration extends DbPatch
{
  @Override
  public String getVersion()
  {
    return "20160729a";
  }

  @Override
  protected PatchStatement[] getScripts()
  {
    // Any step other than 1 to 5 falls out of the switch and yields null, so no schema statements
    // are given.
    switch (getStep())
    {
    case 1:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPUser ADD ConfigUxStatus number(1) DEFAULT 0 NOT NULL",
          "ALTER TABLE VPUserGroup ADD ConfigUxStatus number(1) DEFAULT 0 NOT NULL"
      });

    case 2:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPUser ADD COLUMN ConfigUxStatus tinyint(1) DEFAULT false NOT NULL",
          "ALTER TABLE VPUserGroup ADD COLUMN ConfigUxStatus tinyint(1) DEFAULT false NOT NULL"
      });

    case 3:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPUser ADD ConfigUxStatus bit DEFAULT 'false' NOT NULL",
          "ALTER TABLE VPUserGroup ADD ConfigUxStatus bit DEFAULT 'false' NOT NULL"
      });

    case 4:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPUser ADD COLUMN ConfigUxStatus bool DEFAULT 'false' NOT NULL",
          "ALTER TABLE VPUserGroup ADD COLUMN ConfigUxStatus bool DEFAULT 'false' NOT NULL"
      });

    case 5:
      return PatchStatement.createStatements(new String[] {
          "ALTER TABLE VPUser ADD COLUMN ConfigUxStatus smallint DEFAULT 0 NOT NULL",
          "ALTER TABLE VPUserGroup ADD COLUMN ConfigUxStatus smallint DEFAULT 0 NOT NULL"
      });
    }

    return null;
  }

  @Override
  protected String[] getDataScripts()
  {
    // Stays null for unknown steps, which makes the method return null rather than an update.
    String checked = null;
    switch (getStep())
    {
    case 1:
    case 5:
      checked = "1";
      break;

    case 2:
      checked = "true";
      break;

    case 3:
    case 4:
      checked = "'true'";
      break;
    }

    if (null != checked)
    {
      // The same literal is used for both the assignment and the test; at step 3, for example,
      // this gives ConfigUxStatus = 'true' where ManagerRole = 'true'.
      return new String[] { "update VPUser set ConfigUxStatus = " + checked + " where ManagerRole = " + checked };
    }

    return null;
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException
  {
    return true;
  }
}
