/*
 * Inserts one table's rows from an exported JSON file and fills in foreign keys afterwards when
 * needed. loadTable must run first: it batches one insert per row, decides whether some foreign
 * key columns must stay null because a referenced table is not loaded yet, and records that in the
 * deferred field. applyDeferredUpdates then rereads the file and, only if deferred, batches one
 * update per row that sets those columns, matching rows by primary key. bindValue converts each
 * JSON value to the target column's JDBC type, using the exported label to bridge mismatches such
 * as booleans stored in numeric columns.
 */
package app.quamevel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.codec.Base64Codec;
import v.AppLog.ErrorLogger;

public class TableLoader {
  private File file;
  private String tableName;
  /**
   * Set by loadTable and read by applyDeferredUpdates; it stays false until loadTable runs.
   */
  private boolean deferred;

  public TableLoader(File file, String tableName) {
    this.file = file;
    this.tableName = tableName;
  }

  /**
   * Example: table T with columns [A, B] gives "insert into T(A,B) values (?,?)", so parameter i+1
   * belongs to columns[i].
   */
  private String buildInsertSql(String table, String[] columns) {
    StringBuffer sb = new StringBuffer();
    sb.append("insert into ").append(table).append("(");
    int size = columns.length;
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append(columns[i]);
    }
    sb.append(") values (");
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append("?");
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Set columns come before where columns, so callers bind in that order. Example: set [P], where
   * [ID] gives "update T set P=? where ID=?".
   */
  private String buildUpdateSql(String table, List<String> whereCols, List<String> setCols) {
    StringBuffer sb = new StringBuffer();
    sb.append("update ").append(table).append(" set ");
    for (int i = 0; i < setCols.size(); i++) {
      String colName = setCols.get(i);
      if (i > 0) {
        sb.append(",");
      }
      sb.append(colName).append("=?");
    }
    sb.append(" where ");
    for (int i = 0; i < whereCols.size(); i++) {
      String colName = whereCols.get(i);
      if (i > 0) {
        sb.append(" and ");
      }
      sb.append(colName).append("=?");
    }
    return sb.toString();
  }

  private String[] toStringArray(JsonArray array) {
    int size = array.size();
    String[] result = new String[size];
    for (int i = 0; i < size; i++) {
      result[i] = array.get(i).getAsString();
    }
    return result;
  }

  public boolean loadTable(Connection con, Set<String> loadedTables)
      throws SQLException, IOException {
    JsonObject tableData = readJson(file);
    String[] columns = toStringArray(tableData.getAsJsonArray("columns"));
    String[] types = toStringArray(tableData.getAsJsonArray("types"));
    // Types come from the target database rather than the file, so the same export can be loaded
    // where column types differ; the file's labels are passed to bindValue alongside them.
    int[] columnTypes = DbMetadata.getColumnTypes(con, tableName, columns);
    String sql = buildInsertSql(tableName, columns);
    JsonArray data = tableData.get("data").getAsJsonArray();
    PreparedStatement stat = con.prepareStatement(sql);
    try {
      // to handle circular foreign key references, if a table references to other
      // table that has not been loaded, null value will be used for its nullable,
      // non-unique foreign key columns in this loading. Then, they will be updated
      // after all data is loaded. In applyDeferredUpdates().
      deferred = !loadedTables.containsAll(DbMetadata.listReferencedTables(con, tableName));
      // These are the same columns applyDeferredUpdates later sets, since both ask
      // listForeignKeyColumns.
      Set<String> fkCols = deferred
          ? DbMetadata.listForeignKeyColumns(con, tableName)
          : new HashSet<String>();

      for (int i = 0; i < data.size(); i++) {
        JsonArray recordData = data.get(i).getAsJsonArray();
        // Values are bound by position, so each record must list its values in the same order as
        // the file's column names.
        for (int ii = 0; ii < recordData.size(); ii++) {
          JsonElement json = recordData.get(ii);
          if (fkCols.contains(columns[ii])) {
            stat.setNull(ii + 1, columnTypes[ii]);
          }
          else {
            bindValue(stat, ii + 1, json, columnTypes[ii], types[ii]);
          }
        }
        stat.addBatch();
      }
      // All rows go to the database in one batch; committing is left to the caller's transaction.
      stat.executeBatch();
    } 
    finally {
      stat.close();
    }

    return deferred;
  }

  private void bindValue(final PreparedStatement stat, int index, 
      JsonElement json, int columnType, String type) throws SQLException {
    // JSON null is bound as SQL NULL with the target column type, whatever the label.
    if (json.isJsonNull()) {
      stat.setNull(index, columnType);
    }
    else {
      switch (columnType) {
      case Types.INTEGER:
      case Types.TINYINT:
      case Types.SMALLINT:
        // Example: a "boolean" value true bound to an INTEGER column becomes 1.
        if ("boolean".contentEquals(type)) {
          stat.setInt(index, json.getAsBoolean() ? 1 : 0);
        }
        else {
          stat.setInt(index, json.getAsInt());
        }
        break;
      case Types.BIGINT:
        // BIGINT goes through BigDecimal so large values keep every digit, matching how the
        // exporter writes them.
        stat.setBigDecimal(index, json.getAsBigDecimal());
        break;
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.DOUBLE:
        if ("boolean".contentEquals(type)) {
          stat.setDouble(index, json.getAsBoolean() ? 1.0 : 0.0);
        }
        else if (columnType != Types.DOUBLE) {
          stat.setBigDecimal(index, json.getAsBigDecimal());
        }
        else {
          stat.setDouble(index, json.getAsDouble());
        }
        break;
      case Types.FLOAT:
        stat.setDouble(index, json.getAsDouble());
        break;
      case Types.BIT:
      case Types.BOOLEAN:
        if ("number".contentEquals(type)) {
          // Example: a "number" value 2 bound to a BIT column becomes true, and 0 or a negative
          // value becomes false.
          stat.setBoolean(index, json.getAsInt() > 0);
        }
        else {
          stat.setBoolean(index, json.getAsBoolean());
        }
        break;
      case Types.BINARY:
      case Types.BLOB:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        // Only "base64" values are decoded; any other label is bound as the string's UTF-8 bytes,
        // with the platform charset as a fallback.
        if ("base64".equals(type)) {
          stat.setBytes(index, Base64Codec.decode(json.getAsString()));
        }
        else {
          try {
            stat.setBytes(index, json.getAsString().getBytes("UTF-8"));
          } catch (UnsupportedEncodingException e) {
            stat.setBytes(index, json.getAsString().getBytes());
          }
        }
        break;
      case Types.CHAR:
      case Types.NCHAR:
      case Types.VARCHAR:
      case Types.NVARCHAR:
      case Types.LONGVARCHAR:
      case Types.LONGNVARCHAR:
        stat.setObject(index, json.getAsString());
        break;
      case Types.TIMESTAMP:
        // The exporter writes timestamps as epoch milliseconds, which this turns back into a
        // Timestamp.
        stat.setTimestamp(index, new Timestamp(json.getAsLong()));
        break;
      default:
        ErrorLogger.e("Unhandled column type: " + columnType);
        stat.setObject(index, json.getAsString());
        break;
      }
    }

  }

  private JsonObject readJson(File file)
      throws FileNotFoundException, IOException {
    JsonParser parser = new JsonParser();
    FileReader reader = new FileReader(file);
    JsonObject json;
    try {
      json = parser.parse(reader).getAsJsonObject();
    } finally {
      reader.close();
    }
    return json;
  }

  public void applyDeferredUpdates(final Connection con)
      throws SQLException, FileNotFoundException, IOException {
    if (!deferred) {
      return;
    }

    // Update columns are listed before key columns both in the SQL and in the binding loops below,
    // keeping parameter positions aligned.
    List<String> updateCols = new ArrayList<String>(DbMetadata.listForeignKeyColumns(con, tableName));
    List<String> whereCols = new ArrayList<String>(DbMetadata.listPrimaryKeyColumns(con, tableName));
    String sql = buildUpdateSql(tableName, whereCols, updateCols);
    PreparedStatement stat = con.prepareStatement(sql);
    try {
      JsonObject tableData = readJson(file);
      JsonArray columns = tableData.getAsJsonArray("columns");
      JsonArray data = tableData.get("data").getAsJsonArray();
      // Maps each exported column name to its value position, its JDBC type in the target database
      // and its exported label, so update parameters can be bound by name.
      Map<String, Integer> colIndexes = new HashMap<String, Integer>();
      Map<String, Integer> colTypes = new HashMap<String, Integer>();
      Map<String, String> dataTypes = new HashMap<String, String>();
      int idx = 0;
      String[] colArray = toStringArray(columns); 
      int[] colTypeArray = DbMetadata.getColumnTypes(con, tableName, colArray);
      String[] dataTypeArray = toStringArray(tableData.getAsJsonArray("types"));
      for (int i = 0; i < colArray.length; i++) {
        colIndexes.put(colArray[i], idx++);
        colTypes.put(colArray[i], colTypeArray[i]);
        dataTypes.put(colArray[i], dataTypeArray[i]);
      }
      for (int i = 0; i < data.size(); i++) {
        JsonArray recordData = data.get(i).getAsJsonArray();
        int paramIndex = 1;
        // Each row binds its foreign key values first and its primary key values after; for "set
        // P=? where ID=?" that is P then ID.
        for (String col : updateCols) {
          JsonElement json = recordData.get(colIndexes.get(col));
          bindValue(stat, paramIndex++, json, colTypes.get(col), dataTypes.get(col));
        }
        for (String col : whereCols) {
          JsonElement json = recordData.get(colIndexes.get(col));
          bindValue(stat, paramIndex++, json, colTypes.get(col), dataTypes.get(col));
        }
        stat.addBatch();
      }
      stat.executeBatch();
    } finally {
      stat.close();
    }
  }
}
