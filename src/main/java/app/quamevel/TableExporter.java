/*
 * Dumps every table whose name matches "ACT_%" to a pretty-printed JSON file in the output
 * directory, named after the lower-cased table name. Each file holds the table name, the column
 * names, one type label per column ("string", "boolean", "number" or "base64") and the rows as
 * arrays of values in column order. TableLoader reads these labels and encodings back, so both
 * sides must change together. An SQL failure is logged and rethrown as a RuntimeException, and the
 * connection, once opened, is closed in the finally block.
 */
package app.quamevel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import lib.codec.Base64Codec;
import v.AppLog.ErrorLogger;

public class TableExporter {
  public static void exportTables(String url, String user, String password, File outputDir) {
    Connection con = null;
    try {
      con = DriverManager.getConnection(url, user, password);
      List<String> tableNames = DbMetadata.listTables(con, "ACT_%");
      for (String tableName : tableNames) {
        JsonObject json = new JsonObject();
        json.addProperty("table", tableName);
        Statement stat = con.createStatement();
        try {
          ResultSet rs = stat.executeQuery("select * from " + tableName);
          ResultSetMetaData metaData = rs.getMetaData();
          int columnCount = metaData.getColumnCount();
          JsonArray columns = new JsonArray();
          json.add("columns", columns);
          JsonArray types = new JsonArray();
          json.add("types", types);
          String[] columnNames = new String[columnCount];
          for (int i = 1; i <= columnCount; i++) {
            columnNames[i - 1] = metaData.getColumnName(i);
            columns.add(columnNames[i - 1]);
          }
          // Types come from DbMetadata rather than the result set metadata so they pass through
          // normalizeType, as on import; a column the metadata does not report comes back as 0 and
          // falls to the default label.
          int[] columnTypes = DbMetadata.getColumnTypes(con, tableName, columnNames);
          for (int i = 0; i < columnCount; i++) {
            int type = columnTypes[i];
            // TIMESTAMP is labelled "number" because its values are written as epoch milliseconds;
            // any unlisted code is logged and labelled "string", pairing with the getString
            // fallback below.
            switch (type) {
            case Types.CHAR:
            case Types.CLOB:
            case Types.LONGNVARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NCLOB:
            case Types.NVARCHAR:
            case Types.VARCHAR:
              types.add("string");
              break;
            case Types.BIT:
            case Types.BOOLEAN:
              types.add("boolean");
              break;
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.SMALLINT:
            case Types.TIMESTAMP:
            case Types.TINYINT:
              types.add("number");
              break;
            case Types.BINARY:
            case Types.BLOB:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
              types.add("base64");
              break;
            default:
              ErrorLogger.e("Unknown column type " + type);
              types.add("string");
              break;
            }
          }

          JsonArray data = new JsonArray();
          json.add("data", data);
          while (rs.next()) {
            /*
             * START: Exclude some records
             */
            if ("ACT_GE_SCHEMA_LOG".equalsIgnoreCase(tableName)) {
              if ("0".equals(rs.getString("ID_"))) {
                continue;
              }
            }
            else if ("ACT_GE_PROPERTY".equalsIgnoreCase(tableName)) {
              continue;
            }
            /*
             * END
             */

            JsonArray recordData = new JsonArray();
            data.add(recordData);
            for (int i = 1; i <= columnCount; i++) {
              int type = columnTypes[i - 1];
              JsonPrimitive obj = null;
              switch (type) {
              case Types.INTEGER:
              case Types.TINYINT:
              case Types.SMALLINT:
                // getInt returns 0 for SQL NULL; the wasNull check after the switch turns that
                // into JSON null.
                obj = new JsonPrimitive(rs.getInt(i));
                break;
              // Read as BigDecimal so large 64-bit and exact decimal values keep every digit in JSON.
              case Types.BIGINT:
              case Types.DECIMAL:
              case Types.NUMERIC:
                BigDecimal bigDecimal = rs.getBigDecimal(i);
                // BIGINT also takes this path, so a value such as 9007199254740993, which a double
                // cannot hold exactly, is written with every digit.
                obj = bigDecimal == null ? null : new JsonPrimitive(bigDecimal);
                break;
              case Types.DOUBLE:
              case Types.FLOAT:
                obj = new JsonPrimitive(rs.getDouble(i));
                break;
              case Types.CHAR:
                String charValue = rs.getString(i);
                // Only the first character of a CHAR value is exported; a null or empty string
                // becomes JSON null.
                obj = charValue != null && charValue.length() > 0
                    ? new JsonPrimitive(charValue.charAt(0)) : null;
                break;
              case Types.BOOLEAN:
              case Types.BIT:
                obj = new JsonPrimitive(rs.getBoolean(i));
                break;
              case Types.TIMESTAMP:
                Timestamp ts = rs.getTimestamp(i);
                // Example: a timestamp one second after the epoch is written as 1000.
                obj = ts == null ? null : new JsonPrimitive(ts.getTime());
                break;
              case Types.LONGVARBINARY:
              case Types.VARBINARY:
              case Types.BINARY:
                byte[] bytes = rs.getBytes(i);
                obj = bytes == null ? null : new JsonPrimitive(Base64Codec.encode(bytes));
                break;
              case Types.BLOB:
                Blob blob = rs.getBlob(i);
                // A null blob leaves obj null and skips the read.
                if (blob == null) {
                  break;
                }
                InputStream in = blob.getBinaryStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                try {
                  // The stream is copied in 8 KB chunks into memory, so the whole blob is held at
                  // once before it is Base64-encoded.
                  int length = in.read(buffer);
                  while (length > 0) {
                    out.write(buffer, 0, length);
                    length = in.read(buffer);
                  }
                  obj = new JsonPrimitive(Base64Codec.encode(out.toByteArray()));
                } catch (IOException e) {
                  throw new SQLException("Could not read blob in " + tableName, e);
                } finally {
                  try {
                    in.close();
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
                break;
              default:
                String strValue = rs.getString(i);
                obj = strValue == null ? null : new JsonPrimitive(strValue);
                break;
              }
              // Each branch reads column i last, so wasNull here reports on it and SQL NULL
              // becomes JSON null even where the getter returned 0 or false.
              if (rs.wasNull()) {
                obj = null;
              }
              recordData.add(obj);
            }
          }
          rs.close();
        }
        finally {
          stat.close();
        }

        // A table with no exported rows gets no file, and the importer then skips it.
        if (json.getAsJsonArray("data").size() > 0) {
          outputDir.mkdirs();
          try {
            FileWriter writer = new FileWriter(
                new File(outputDir, tableName.toLowerCase() + ".json"));
            try {
              Gson gson = new GsonBuilder().setPrettyPrinting().create();
              gson.toJson(json, writer);
            } finally {
              writer.close();
            }
          }
          catch (IOException e) {
            e.printStackTrace();
            // A write failure stops the whole export, leaving files already written for earlier
            // tables in place.
            throw new RuntimeException("Could not write table " + tableName, e);
          }
        }
      }
    } catch (SQLException e) {
      ErrorLogger.e(e.getMessage());
      throw new RuntimeException(e);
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
}
