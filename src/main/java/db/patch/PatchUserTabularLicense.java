/*
 * Adds a nullable large-text TabularLicense column to VPUser. There are no data scripts and no
 * entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchUserTabularLicense extends DbPatch {

  @Override
  public String getVersion() {
    return "20191101";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 return the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, and other steps
    // return null. SQL Server uses ntext, its Unicode large-text type, while the others use clob
    // or text.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE VPUser ADD TabularLicense clob"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE VPUser ADD COLUMN TabularLicense text"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE VPUser ADD TabularLicense ntext NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE VPUser ADD TabularLicense text"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE VPUser ADD COLUMN TabularLicense clob"});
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
