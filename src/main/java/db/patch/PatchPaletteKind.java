/*
 * Adds a NOT NULL small-integer Kind column to WebDiagramPalette with default 1. There is no data
 * or entity step.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchPaletteKind extends DbPatch {

  @Override
  public String getVersion() {
    return "20190931";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 give the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, and others return
    // null. Because of DEFAULT 1 with NOT NULL, rows already in the table take Kind 1 as the
    // column is added, so no update script is needed.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE WebDiagramPalette ADD Kind number(6) DEFAULT 1 NOT NULL"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE WebDiagramPalette ADD COLUMN Kind smallint(6) DEFAULT 1 NOT NULL"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE WebDiagramPalette ADD Kind smallint DEFAULT 1 NOT NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE WebDiagramPalette ADD Kind int2 DEFAULT 1 NOT NULL"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE WebDiagramPalette ADD COLUMN Kind smallint DEFAULT 1 NOT NULL"});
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
