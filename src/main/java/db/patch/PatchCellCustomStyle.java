/*
 * Adds a nullable large-text CustomStyle column to PmCell. Each step number yields one dialect's
 * ALTER TABLE statement, and the patch does no data or entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchCellCustomStyle extends DbPatch {

  @Override
  public String getVersion() {
    return "20191026";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 return the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, using clob on
    // Oracle and DB2 and text on the rest. Any other step returns null.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE PmCell ADD CustomStyle clob"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE PmCell ADD COLUMN CustomStyle text"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE PmCell ADD CustomStyle text NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE PmCell ADD CustomStyle text"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE PmCell ADD COLUMN CustomStyle clob"});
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
