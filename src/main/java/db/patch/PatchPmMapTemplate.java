/*
 * Adds a NOT NULL boolean-like Template column to PmMap that defaults to false. There are no data
 * scripts and no entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchPmMapTemplate extends DbPatch {

  @Override
  public String getVersion() {
    return "20190912";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Each dialect stores the flag differently: Oracle uses number(1) and DB2 uses smallint, both
    // with 0. MySQL uses tinyint(1) with false, and SQL Server and PostgreSQL use bit and bool
    // with 'false'. The default lets existing rows take false; steps outside 1 to 5 return null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE PmMap ADD Template number(1) DEFAULT 0 NOT NULL"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE PmMap ADD COLUMN Template tinyint(1) DEFAULT false NOT NULL"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE PmMap ADD Template bit DEFAULT 'false' NOT NULL" });
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE PmMap ADD Template bool DEFAULT 'false' NOT NULL" });
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE PmMap ADD COLUMN Template smallint DEFAULT 0 NOT NULL" });
    default: return null;
    }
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
