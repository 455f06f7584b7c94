/*
 * Reads JDBC database metadata to support copying tables between databases. listTables finds
 * ordinary tables by name pattern and, where it can, moves referenced tables ahead of the tables
 * that point at them. The other methods report a table's referenced tables, its nullable
 * non-unique foreign key columns, its primary key columns and the JDBC type of named columns. Each
 * method queries the connection's DatabaseMetaData afresh and keeps no state between calls, and
 * getColumnTypes passes every reported type through normalizeType.
 */
package app.quamevel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbMetadata {

  /**
   * list all table according to db metadata
   * 
   * @param con database connection
   * @param pattern can be null; Otherwise, may contain % and _ wildcards. 
   * @return a sorted list of tables by dependency
   */
  public static List<String> listTables(Connection con, String pattern) throws SQLException {
    DatabaseMetaData metaData = con.getMetaData();
    // Metadata patterns are matched against identifiers as the database stores them, so a pattern
    // such as "act_%" is upper-cased on a database that stores upper-case names, while a
    // mixed-case store leaves it as given.
    if (pattern != null) {
      if (metaData.storesLowerCaseIdentifiers()) {
        pattern = pattern.toLowerCase();
      }
      else if (metaData.storesUpperCaseIdentifiers()) {
        pattern = pattern.toUpperCase();
      }
    }
    // Null catalog and schema leave those unfiltered, and the type filter keeps ordinary tables
    // only, not views or system tables.
    ResultSet rs = metaData.getTables(null, null, pattern, new String[] {"TABLE"});
    List<String> tableNames = new ArrayList<String>();
    while (rs.next()) {
      tableNames.add(rs.getString("TABLE_NAME"));
    }
    rs.close();
    // Maps each table to the tables its foreign keys reference (PKTABLE_NAME); a table with no
    // imported keys gets no entry, and a self-reference maps a table to itself.
    Map<String, Set<String>> dependencies = new HashMap<String, Set<String>>();
    for (String tableName : tableNames) {
      Set<String> priors = new HashSet<String>();
      
      // never-null constraints
      rs = metaData.getColumns(null, null, tableName, null);
      while (rs.next()) {
        if (rs.getInt("NULLABLE") == ResultSetMetaData.columnNoNulls) {
          priors.add(rs.getString("COLUMN_NAME"));
        }
      }
      rs.close();

      // unique constraints
      rs = metaData.getIndexInfo(null, null, tableName, true, false);
      while (rs.next()) {
        priors.add(rs.getString("COLUMN_NAME"));
      }
      rs.close();

      // foreign constraints
      rs = metaData.getImportedKeys(null, null, tableName);
      while (rs.next()) {
        rs.getString("FKCOLUMN_NAME");

        Set<String> dependentTables = dependencies.get(tableName);
        if (dependentTables == null) {
          dependentTables = new HashSet<String>();
          dependencies.put(tableName, dependentTables);
        }

        dependentTables.add(rs.getString("PKTABLE_NAME"));
      }
      rs.close();
    }

    // sort tables by dependencies
    Set<String> movedTables = new HashSet<String>();
    for (int i = 0; i < tableNames.size(); i++) {
      String tableName = tableNames.get(i);
      Set<String> depended = dependencies.get(tableName);
      if (depended == null || depended.isEmpty()) {
        continue;
      }

      // A self-reference or a referenced table already earlier in the list has an index not
      // greater than i, so nothing moves for it.
      for (String dependedTable : depended) {
        int dependedIndex = tableNames.indexOf(dependedTable);
        // Moves a referenced table that sits later in the list to position i, then steps i back so
        // the moved table is checked for its own references. Example: [A, B] where A references B
        // becomes [B, A]. Each table is moved at most once, so a reference cycle cannot swap forever.
        if (dependedIndex > i && movedTables.add(dependedTable)) {
          tableNames.remove(dependedIndex);
          tableNames.add(i, dependedTable);
          i--;
        }
      }
    }

    return tableNames;
  }

  public static Set<String> listReferencedTables(Connection con, String table)
      throws SQLException {
    DatabaseMetaData metaData = con.getMetaData();
    Set<String> pkTables = new HashSet<String>();
    ResultSet rs = metaData.getImportedKeys(null, null, table);
    try {
      while (rs.next()) {
        String pkTable = rs.getString("PKTABLE_NAME");
        // Self-references are dropped ignoring case, so a table that references only itself yields
        // an empty set and the loader need not defer it.
        if (!pkTable.equalsIgnoreCase(table)) {
          pkTables.add(pkTable);
        }
      }
    }
    finally {
      rs.close();
    }
    return pkTables;
  }

  public static Set<String> listForeignKeyColumns(Connection con, String table) 
      throws SQLException {
    DatabaseMetaData metaData = con.getMetaData();
    // Gathers columns that are declared NOT NULL or belong to a unique index; foreign key columns
    // found here are left out of the result.
    Set<String> tableIndexes = new HashSet<String>();

    // never-null constraints
    ResultSet rs = metaData.getColumns(null, null, table, null);
    while (rs.next()) {
      if (rs.getInt("NULLABLE") == ResultSetMetaData.columnNoNulls) {
        tableIndexes.add(rs.getString("COLUMN_NAME"));
      }
    }
    rs.close();

    // unique constraints
    rs = metaData.getIndexInfo(null, null, table, true, false);
    while (rs.next()) {
      tableIndexes.add(rs.getString("COLUMN_NAME"));
    }
    rs.close();

    Set<String> cols = new HashSet<String>();
    rs = metaData.getImportedKeys(null, null, table);
    while (rs.next()) {
      String fkCol = rs.getString("FKCOLUMN_NAME");
      // Example: foreign key columns PARENT_ (nullable, not in a unique index) and OWNER_ (NOT
      // NULL) give {PARENT_}.
      if (!tableIndexes.contains(fkCol)) {
        cols.add(fkCol);
      }
    }
    rs.close();
    return cols;
  }

  public static Set<String> listPrimaryKeyColumns(Connection con, String table) 
      throws SQLException {
    DatabaseMetaData metaData = con.getMetaData();
    Set<String> cols = new HashSet<String>();
    ResultSet rs = metaData.getPrimaryKeys(null, null, table);
    while (rs.next()) {
      String pkCol = rs.getString("COLUMN_NAME");
      cols.add(pkCol);
    }
    rs.close();
    return cols;
  }

  public static int[] getColumnTypes(Connection con, String table, String[] columns)
      throws SQLException {
    DatabaseMetaData metaData = con.getMetaData();
    // Names are matched ignoring case and the first match wins; a requested column the table does
    // not report keeps 0, the value of Types.NULL.
    int[] columnTypes = new int[columns.length];
    ResultSet rs = metaData.getColumns(null, null, table, null);
    while (rs.next()) {
      String columnName = rs.getString("COLUMN_NAME");
      int columnType = normalizeType(rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"));
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].equalsIgnoreCase(columnName)) {
          columnTypes[i] = columnType;
          break;
        }
      }
    }
    rs.close();
    return columnTypes;
  }

  public static int normalizeType(int type, String typeName) {
    // Example: (OTHER, "NVARCHAR2") becomes VARCHAR because that check ignores case, but
    // "datetime2" is compared with contentEquals, so a type named "DATETIME2" keeps its code.
    if (type == Types.OTHER) {
      if ("nvarchar2".equalsIgnoreCase(typeName) || 
          "nclob".equalsIgnoreCase(typeName)) {
        type = Types.VARCHAR;
      }
    }
    else if ("datetime2".contentEquals(typeName)) {
      type = Types.TIMESTAMP;
    }
    return type;
  }
}
