/*
 * Replaces the detailStepId and laneId columns of TWProcessActionResult with a typed pair, in
 * which EaIdType names the kind of id that EaId holds. Per-dialect statements first add the two
 * nullable columns. Shared data scripts then copy the old values across and drop the old columns.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchProcessActionResultEa extends DbPatch {

  @Override
  public String getVersion() {
    return "20191025";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Each of steps 1 to 5 returns both ADD statements for one dialect, and other steps return
    // null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE TWProcessActionResult ADD EaIdType varchar2(64)",
      "ALTER TABLE TWProcessActionResult ADD EaId varchar2(16)"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE TWProcessActionResult ADD COLUMN EaIdType varchar(64)",
      "ALTER TABLE TWProcessActionResult ADD COLUMN EaId varchar(16)"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE TWProcessActionResult ADD EaIdType varchar(64) NULL",
      "ALTER TABLE TWProcessActionResult ADD EaId varchar(16) NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE TWProcessActionResult ADD EaIdType varchar(64)",
      "ALTER TABLE TWProcessActionResult ADD EaId varchar(16)"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE TWProcessActionResult ADD COLUMN EaIdType varchar(64)",
      "ALTER TABLE TWProcessActionResult ADD COLUMN EaId varchar(16)"});
    default: return null;
    }
  }

  @Override
  protected String[] getDataScripts() {
    // Both UPDATEs must run before the DROPs, or the old ids are lost. A row with both ids set
    // ends with 'Lane Id' and the lane id, because the second update overwrites the first. Rows
    // with neither id keep nulls. These scripts are the same for every dialect.
    return new String[] {
      "UPDATE TWProcessActionResult SET EaIdType = 'Detail Step Id', EaId = detailStepId where detailStepId IS NOT NULL",
      "UPDATE TWProcessActionResult SET EaIdType = 'Lane Id', EaId = laneId where laneId IS NOT NULL",
      "ALTER TABLE TWProcessActionResult DROP COLUMN detailStepId",
      "ALTER TABLE TWProcessActionResult DROP COLUMN laneId"
    };
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException {
    return true;
  }

}
