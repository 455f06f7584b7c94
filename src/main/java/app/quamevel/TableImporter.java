/*
 * Loads the JSON files written by TableExporter back into the tables matching "ACT_%" as a single
 * transaction. Tables are visited in DbMetadata.listTables order, each existing file is inserted,
 * and loaders that had to leave foreign keys null are revisited once every table is in. Any SQL or
 * I/O failure rolls the work back and surfaces as an IllegalStateException.
 */
package app.quamevel;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import v.AppLog.ErrorLogger;

public class TableImporter {
  public void importTables(String url, String user, String password, File inputDir) {
    Connection con = null;
    try {
      con = DriverManager.getConnection(url, user, password);
      // Auto-commit is off so the inserts and the deferred updates commit together, or are all
      // rolled back on failure.
      con.setAutoCommit(false);

      Set<String> loadedTables = new HashSet<String>();
      Set<TableLoader> deferredTables = new HashSet<TableLoader>();
      List<String> tableNames = DbMetadata.listTables(con, "ACT_%");
      for (String tableName : tableNames) {
        File jsonFile = new File(inputDir, tableName.toLowerCase() + ".json");
        if (jsonFile.exists()) {
          TableLoader tableTableLoader = new TableLoader(jsonFile, tableName);
          if (tableTableLoader.loadTable(con, loadedTables)) {
            deferredTables.add(tableTableLoader);
          }
        }

        // A table counts as loaded even when it has no file, so tables referencing it are not
        // deferred on its account.
        loadedTables.add(tableName);
      }

      for (TableLoader tableLoader : deferredTables) {
        tableLoader.applyDeferredUpdates(con);
      }
      con.commit();
    } catch (SQLException | IOException e) {
      rollback(con);
      throw new IllegalStateException("Table import failed", e);
    } finally {
      try {
        if (con != null) {
          con.close();
        }
      } catch (SQLException e) {
        ErrorLogger.e(e.getMessage());
      }
    }
  }

  private static void rollback(Connection con) {
    if (con == null) {
      return;
    }
    try {
      con.rollback();
    } catch (SQLException e) {
      ErrorLogger.e(e.getMessage());
    }
  }
}
