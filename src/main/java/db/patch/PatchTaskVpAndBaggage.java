/*
 * Adds nullable 16-character VpId and BaggageId columns to both TmTask and TmMilestone, so
 * existing rows get null in all four. The patch has no data scripts and no entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchTaskVpAndBaggage extends DbPatch {

  @Override
  public String getVersion() {
    return "20190927";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Each of steps 1 to 5 returns the same four ALTER TABLE statements in one dialect's syntax.
    // Oracle uses varchar2, MySQL and DB2 use ADD COLUMN, and SQL Server adds an explicit NULL.
    // Any other step returns null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE TmTask ADD VpId varchar2(16)",
      "ALTER TABLE TmTask ADD BaggageId varchar2(16)",
      "ALTER TABLE TmMilestone ADD VpId varchar2(16)",
      "ALTER TABLE TmMilestone ADD BaggageId varchar2(16)"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE TmTask ADD COLUMN VpId varchar(16)",
      "ALTER TABLE TmTask ADD COLUMN BaggageId varchar(16)",
      "ALTER TABLE TmMilestone ADD COLUMN VpId varchar(16)",
      "ALTER TABLE TmMilestone ADD COLUMN BaggageId varchar(16)"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE TmTask ADD VpId varchar(16) NULL",
      "ALTER TABLE TmTask ADD BaggageId varchar(16) NULL",
      "ALTER TABLE TmMilestone ADD VpId varchar(16) NULL",
      "ALTER TABLE TmMilestone ADD BaggageId varchar(16) NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE TmTask ADD VpId varchar(16)",
      "ALTER TABLE TmTask ADD BaggageId varchar(16)",
      "ALTER TABLE TmMilestone ADD VpId varchar(16)",
      "ALTER TABLE TmMilestone ADD BaggageId varchar(16)"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE TmTask ADD COLUMN VpId varchar(16)",
      "ALTER TABLE TmTask ADD COLUMN BaggageId varchar(16)",
      "ALTER TABLE TmMilestone ADD COLUMN VpId varchar(16)",
      "ALTER TABLE TmMilestone ADD COLUMN BaggageId varchar(16)"});
    default: return null;
    }
  }

  /**
   * Nothing is copied into the new columns, so they stay null until other code writes them.
   */
  @Override
  protected String[] getDataScripts() {
    return null;
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException {
    return true;
  }

}
