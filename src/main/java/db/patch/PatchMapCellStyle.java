/*
 * Adds a nullable large-text CellStyle column to PmMap. Each step number yields one dialect's
 * ALTER TABLE statement, and the patch has no data or entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchMapCellStyle extends DbPatch {

  @Override
  public String getVersion() {
    return "20191026a";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 return the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, with clob on
    // Oracle and DB2 and text elsewhere. Other steps return null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE PmMap ADD CellStyle clob"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE PmMap ADD COLUMN CellStyle text"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE PmMap ADD CellStyle text NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE PmMap ADD CellStyle text"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE PmMap ADD COLUMN CellStyle clob"});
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
