/*
 * Adds a NOT NULL boolean-like EnableTabular column to VPServer that defaults to false. There are
 * no data scripts and no entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchServerEnableTabular extends DbPatch {

  @Override
  public String getVersion() {
    return "20191103";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Oracle uses number(1) and DB2 uses smallint, both defaulting to 0. MySQL uses tinyint(1)
    // with false, and SQL Server and PostgreSQL use bit and bool with 'false'. The default fills
    // existing rows, and steps outside 1 to 5 return null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE VPServer ADD EnableTabular number(1) DEFAULT 0 NOT NULL"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE VPServer ADD COLUMN EnableTabular tinyint(1) DEFAULT false NOT NULL"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE VPServer ADD EnableTabular bit DEFAULT 'false' NOT NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE VPServer ADD EnableTabular bool DEFAULT 'false' NOT NULL"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE VPServer ADD COLUMN EnableTabular smallint DEFAULT 0 NOT NULL"});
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
