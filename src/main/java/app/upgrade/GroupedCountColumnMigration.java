/*
 * Adds a non-null integer GroupedCount column with default 1 to TWPublisherUpdate, choosing the
 * ALTER TABLE text by getStep() and leaving apply with no data work. Because of the default, rows
 * that already exist take 1 when the column is added.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Add "GroupedCount" column to TWPublisherUpdate table.
 */
public class GroupedCountColumnMigration extends DbPatch {

  @Override
  public String getVersion() {
    return "20130111";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Steps 1 to 5 each yield one statement; any other step falls to the null below, which
    // StatementExecutor treats as no statements.
    switch (getStep()) {
      // NOTE: the columns should have default value and/or NULL constraint.
      case 1: // Oracle
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherUpdate ADD GroupedCount number(11) DEFAULT 1 NOT NULL"
            });
      case 2: // MySQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherUpdate ADD COLUMN GroupedCount int(11) DEFAULT 1 NOT NULL"
            });
      case 3: // MSSQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherUpdate ADD GroupedCount int DEFAULT 1 NOT NULL"
            });
      case 4: // Postgre
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherUpdate ADD COLUMN GroupedCount int4 DEFAULT 1 NOT NULL"
            });
        // Uses the generic integer type name with the ADD COLUMN form.
        case 5:
            return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN GroupedCount integer DEFAULT 1 NOT NULL"});
    }

    return null;
  }
  
  @Override
  protected String[] getDataScripts() {
      return null;
  }
  
  @Override
  protected boolean apply(PersistentSession sess)
          throws PersistentException {
      return true;
  }
}
