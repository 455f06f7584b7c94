/*
 * Adds a nullable 255-character Category column to WebDiagramPalette, so existing palettes start
 * with no category. There are no data scripts and no entity work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchPaletteCategory extends DbPatch {

  @Override
  public String getVersion() {
    return "20190932";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 return the Oracle, MySQL, SQL Server, PostgreSQL and DB2 forms, and any other
    // step returns null. Oracle and SQL Server use the national-character types nvarchar2 and
    // nvarchar, while the others use varchar.
    switch (getStep()) {
    case 1: return PatchStatement.createStatements  (new String[] {// ORACLE
      "ALTER TABLE WebDiagramPalette ADD Category nvarchar2(255)"});
    case 2: return PatchStatement.createStatements(new String[] {// MySQL
      "ALTER TABLE WebDiagramPalette ADD COLUMN Category varchar(255)"});
    case 3: return PatchStatement.createStatements(new String[] {// MS SQL 0 - 1
      "ALTER TABLE WebDiagramPalette ADD Category nvarchar(255) NULL"});
    case 4: return PatchStatement.createStatements(new String[] {// PostgreSQL
      "ALTER TABLE WebDiagramPalette ADD Category varchar(255)"});
    case 5: return PatchStatement.createStatements(new String[] {// DB2
      "ALTER TABLE WebDiagramPalette ADD COLUMN Category varchar(255)"});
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
