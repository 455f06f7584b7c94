/*
 * Restores a database from a zip of JSON table dumps, where index.json lists the table files and
 * each listed file except VPOrganization.json is read twice over one JDBC connection, with
 * foreign-key checks off and a single commit at the end. The first round inserts rows, lets the
 * database assign new auto-increment keys, and records each stored-to-new key pair in an
 * IdMapping. The second round rewrites foreign-key columns through that mapping, using updates
 * keyed by the mapped primary key. Tables named in isSkippedTable are held back from the first
 * round and inserted only in the second, with their integer columns translated. OrgId columns take
 * the caller's organisation id, and PmCell.PmActivityId strings are resolved to ids through
 * ActivityIdCache.
 */
package app.dbexport;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import app.schema.ColumnInfo;
import app.schema.IdMapping;
import v.AppLog.ErrorLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DatabaseImporter {

  /**
   * Opened by importDatabase and closed in its finally block; the other methods use it, so they
   * only work during an importDatabase call.
   */
  private Connection connection;
  /**
   * Collects stored-to-new key pairs per table in round 1 and is read in round 2; it is created
   * once per importer, so a second importDatabase call on the same instance adds to the same
   * mapping it returns.
   */
  private IdMapping idMappings = new IdMapping();
  /**
   * Organisation id written into every OrgId column in place of the stored value.
   */
  private int orgId;
  /**
   * Resolves PmActivityId string keys to integer ids; built on the open connection at the start of
   * each import.
   */
  private ActivityIdCache activityIds;
  
  /**
   * Tables listed here are not inserted in round 1; round 2 inserts them with id mapping on, so
   * their rows go in once the other tables' mappings exist.
   */
  private boolean isSkippedTable(String name) {
    if ( "TWWatchedDiagram".equals(name)) return true;
    if ( "VPUserGroup_VPUser".equals(name)) return true;
    return false;
  }
  
  /**
   * Round 1 must finish for all tables before round 2 starts, because updates and remapped inserts
   * look up keys that any table may have produced. An SQLException rolls the whole transaction
   * back and is rethrown; the connection is closed in every case.
   */
  public IdMapping importDatabase(String dbUrl, String user, String password, File dir, int orgId) throws FileNotFoundException, IOException, SQLException {
    
    this.orgId = orgId;
    connection = null;
    
    try {
      connection = DriverManager.getConnection(dbUrl, user, password);
      // Auto-commit off makes both rounds one transaction, committed only after round 2 completes.
      connection.setAutoCommit(false);
      activityIds = new ActivityIdCache(connection);
      
      Statement st = connection.createStatement();
      // MySQL-style switch: round 1 inserts rows whose foreign keys still hold stored ids, which
      // would fail referential checks until round 2 rewrites them.
      st.executeUpdate("SET FOREIGN_KEY_CHECKS=0");
      
      try {
        
        ZipFile zipFile = new ZipFile(new File(dir, "vpserver_db.zip"));
        try {
      
          Reader reader = new InputStreamReader(zipFile.getInputStream(zipFile.getEntry("index.json")));
          // index.json is a JSON array of entry names in the zip; both rounds walk it in the same
          // order.
          JsonArray indexFiles = new JsonParser().parse(reader).getAsJsonArray();
          reader.close();
        
          for (Iterator iterator = indexFiles.iterator(); iterator.hasNext();) {
            JsonElement jsonElement = (JsonElement) iterator.next();
            importEntry(zipFile, jsonElement.getAsString(), 1);
          }
          
          for (Iterator iterator = indexFiles.iterator(); iterator.hasNext();) {
            JsonElement jsonElement = (JsonElement) iterator.next();
            importEntry(zipFile, jsonElement.getAsString(), 2);
          }
          
        } finally {
          zipFile.close();
        }
        
      } finally {
        // Restored in finally so the session does not keep checks off when a round fails.
        st.executeUpdate("SET FOREIGN_KEY_CHECKS=1");
        st.close();
      }
      connection.commit();
      
      return idMappings;
      
    } catch (SQLException e) {
      System.out.println("SQLException: " + e.getMessage());
      System.out.println("SQLState: " + e.getSQLState());
      System.out.println("VendorError: " + e.getErrorCode());
      try {
        if (connection != null) {
          connection.rollback();
        }
      } catch (SQLException sx) {
        ErrorLogger.log(sx);
      }
      throw e;
      
    } finally {
      try {
        if (connection != null) {
          connection.close();
        }
      } catch (SQLException e) {
        ErrorLogger.log(e);
      }
    }
  }
  
  /**
   * Streams one table file, a JSON object whose name and columns keys must come before data, since
   * data handling uses the table name and column list already read. data is an array of chunks;
   * each chunk is a flat array of columns.size() values per row in column order, passed to the
   * import method the round selects.
   */
  private void importEntry(ZipFile zipFile, String entryFileName, int round) throws FileNotFoundException, IOException, SQLException {

    if ("VPOrganization.json".equals(entryFileName)) {
      // skip this file
      return;
    }
    
    System.out.println("Import file " + entryFileName + ", round " + round);
    
    Gson gson = new Gson();
    ZipEntry zipEntry = zipFile.getEntry(entryFileName);
    InputStreamReader zipFileReader = new InputStreamReader(zipFile.getInputStream(zipEntry));

    try {
      JsonReader reader = new JsonReader(zipFileReader);
      reader.beginObject();
      
      String tableName = null;
      List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
      
      String name = reader.nextName();
      while (name != null) {
        if ("name".equals(name)) {
          tableName = reader.nextString();
          
        } else if ("columns".equals(name)) {
          reader.beginArray();
          while (reader.hasNext()) {
            ColumnInfo info = gson.fromJson(reader, ColumnInfo.class);
            columns.add(info);
          }
          reader.endArray();
          
        } else if ("data".equals(name)) {
          reader.beginArray();
          while (reader.hasNext()) {
            if (round == 1) {
              if ( isSkippedTable(tableName)) {
                // Returning here leaves the rest of the stream unread; the finally block still
                // closes it.
                return;
              }
              // Round 1: plain insert with no value remapping, recording the new auto-increment
              // keys.
              importRowsRemapped(reader, tableName, columns, false);
            } else {
              if ( isSkippedTable(tableName)) {
                importRowsRemapped(reader, tableName, columns, true);
              } else {
                // Round 2 for tables inserted in round 1: only foreign-key columns are rewritten
                // in place.
                importRows(reader, tableName, columns);
              }
            }
          }
          reader.endArray();
        }
        
        if (reader.hasNext()) {
          name = reader.nextName();
        } else {
          name = null;
        }
      }
      
      reader.endObject();
      reader.close();
      
    } finally {
      zipFileReader.close();
    }
  }

  /**
   * Rewrites the reference columns of rows inserted in round 1, one UPDATE per row. For reference
   * columns [A, B] and primary key [Id] the statement is update `T` set `A` = ? ,`B` = ? where
   * `Id` = ?, so A and B bind to parameters 1 and 2 and the key to 3.
   */
  private void importRows(JsonReader reader, String tableName, List<ColumnInfo> columns) throws SQLException, IOException {
    
    List<ColumnInfo> pkColumns = new ArrayList<ColumnInfo>();
    List<ColumnInfo> updColumns = new ArrayList<ColumnInfo>();
    for (ColumnInfo columnInfo : columns) {
      if (columnInfo.isPk()) {
        pkColumns.add(columnInfo);
      }
      // A column that is both key and reference lands in both lists and is bound in both clauses.
      if (columnInfo.getReferenceTable() != null) {
        updColumns.add(columnInfo);
      }
    }
    
    // With nothing to rewrite the chunk is still consumed, skipping columns.size() values per row,
    // so the reader ends at the chunk's close.
    if (updColumns.isEmpty()) {
      // there are no fk
      reader.beginArray();
      while (reader.hasNext()) {
        for (ColumnInfo cinfo : columns) {
          reader.skipValue();
        }
      }
      reader.endArray();
      return;
    }
    
    StringBuffer updSql = new StringBuffer();
    updSql.append("update ").append(quoteIdentifier(tableName)).append(" set ");
    for (int c = 0; c < updColumns.size(); c++) {
      ColumnInfo colInfo = updColumns.get(c);
      if (c > 0) {
        updSql.append(",");
      }
      updSql.append(quoteIdentifier(colInfo.getName())).append(" = ? ");
    }
    updSql.append("where ");
    boolean first = true;
    for (ColumnInfo colInfo : pkColumns) {
      if (!first) {
        updSql.append(" and ");
      } else {
        first = false;
      }
      updSql.append(quoteIdentifier(colInfo.getName())).append(" = ? ");
    }
    
    // An auto-increment column means round 1 gave these rows new keys, so WHERE values must be
    // translated; otherwise the stored keys were inserted unchanged.
    boolean hasAutoIncrementColumn = false;
    for (ColumnInfo columnInfo : columns) {
      if (columnInfo.isAutoIncrement()) {
        hasAutoIncrementColumn = true;
        break;
      }
    }
    
    PreparedStatement preparedStatement = connection.prepareStatement(updSql.toString());
    try {
      
      reader.beginArray();
      while (reader.hasNext()) {
        
        List<Integer> pkValues = new ArrayList<Integer>();
        List<Integer> updValues = new ArrayList<Integer>();
        List<String> refTables = new ArrayList<String>();
        List<Boolean> isActivity = new ArrayList<Boolean>();
        // Every column of the row is read in order; only key and reference columns are kept, the
        // rest are skipped to stay aligned.
        for (ColumnInfo cinfo : columns) {
          if (cinfo.isPk() || cinfo.getReferenceTable() != null) {
            Integer cellValue = null;
            boolean activityId = false;
            if (reader.peek() == JsonToken.NULL) {
              reader.nextNull();
            } else if (reader.peek() == JsonToken.STRING && "PmCell".equals(tableName) && "PmActivityId".equals(cinfo.getName())) {
              String activityKey = reader.nextString();
              cellValue = activityIds.getId(activityKey);
              activityId = true;
            } else {
              cellValue = reader.nextInt();
            }
            if (cinfo.isPk()) {
              pkValues.add(cellValue);
            }
            if (cinfo.getReferenceTable() != null) {
              updValues.add(cellValue);
              refTables.add(cinfo.getReferenceTable());
              isActivity.add(activityId);
            }
          } else {
            reader.skipValue();
          }
        }
        
        int idx = 1;
        for (int i = 0; i < updValues.size(); i++) {
          Integer val = updValues.get(i);
          Boolean isActivityColumn = isActivity.get(i);
          
          if (val == null) {
            preparedStatement.setNull(idx++, Types.INTEGER);
          } else {
            String rt = refTables.get(i);
            Integer mappedValue = null;
            
            if (isActivityColumn) {
              mappedValue = val;
            } else {
              mappedValue = idMappings.lookupMapping(rt, val);
            }
            
            // For example, stored 7 mapped to 42 binds 42; with no mapping, a VPUser reference in
            // InvitedByVPUserId becomes NULL while any other column binds 7.
            if (mappedValue == null && "VPUser".equals(rt) && "InvitedByVPUserId".equals(updColumns.get(i).getName())) {
              preparedStatement.setNull(idx++, Types.INTEGER);
            } else {
              // A referenced table without auto-increment key kept its stored ids, so no mapping exists.
              preparedStatement.setInt(idx++, mappedValue != null ? mappedValue : val);
            }
          }
        }
        // Key placeholders follow the SET placeholders, in pkColumns order, matching the WHERE
        // clause.
        for (Integer pkValue : pkValues) {
          Integer newPk;
          if (hasAutoIncrementColumn) {
            newPk = idMappings.lookupMapping(tableName, pkValue);
          } else {
            newPk = pkValue;
          }
          preparedStatement.setInt(idx++, newPk);
        }
        
        preparedStatement.executeUpdate();
      }
      reader.endArray();
      
    } finally {
      preparedStatement.close();
    }
    
  }

  /**
   * Inserts every row of one chunk, leaving auto-increment columns out so the database assigns
   * them, and records stored-to-generated key pairs for the table. With mapIds set, plain integer
   * columns are translated through the mapping of the column's referenced table before binding.
   */
  private void importRowsRemapped(JsonReader reader, String tableName, List<ColumnInfo> columns, boolean mapIds) throws SQLException, IOException {
    
    StringBuffer insertSql = buildInsertSql(tableName, columns);
    
    PreparedStatement preparedStatement = connection.prepareStatement(insertSql.toString(), Statement.RETURN_GENERATED_KEYS);
    try {
      
      reader.beginArray();
      while (reader.hasNext()) {
        
        // idx advances only for bound columns, skipping auto-increment ones, to match the column
        // list from buildInsertSql.
        int idx = 1;
        int rowId = -1;
        for (int c = 0; c < columns.size(); c++) {
          ColumnInfo cinfo = columns.get(c);
          if (cinfo.isAutoIncrement()) {
            // The stored key is read but not bound; it becomes the source side of the mapping.
            // With several auto-increment columns the last one wins; with none, rowId stays -1.
            rowId = reader.nextInt();
          } else {
            if ("OrgId".equals(cinfo.getName())) {
              // The stored OrgId is discarded and replaced by the target organisation.
              preparedStatement.setInt(idx, orgId);
              reader.skipValue();
            } else {
              switch (reader.peek()) {
              case NULL:
                preparedStatement.setNull(idx, cinfo.getSqlType());
                reader.nextNull();
                break;
              case BOOLEAN:
                preparedStatement.setBoolean(idx, reader.nextBoolean());
                break;
              case NUMBER:
                if (cinfo.getSqlType() == Types.DECIMAL || cinfo.getSqlType() == Types.DOUBLE || cinfo.getSqlType() == Types.FLOAT || 
                    cinfo.getSqlType() == Types.NUMERIC || cinfo.getSqlType() == Types.REAL) {
                  Double sdoubleVal = reader.nextDouble();
                  preparedStatement.setObject(idx, sdoubleVal);
                } else if (cinfo.getSqlType() == Types.TIMESTAMP || cinfo.getSqlType() == Types.TIMESTAMP_WITH_TIMEZONE) {
                  // Timestamps and dates are stored as epoch milliseconds.
                  long timestamp = reader.nextLong();
                  preparedStatement.setTimestamp(idx, new Timestamp(timestamp));
                } else if (cinfo.getSqlType() == Types.DATE) {
                  long timestamp = reader.nextLong();
                  preparedStatement.setDate(idx, new Date(timestamp));
                } else {
                  Long longVal = reader.nextLong();
                  if (mapIds) {
                    Integer newLongKey = idMappings.lookupMapping(cinfo.getReferenceTable(), longVal.intValue());
                    longVal = Long.valueOf(newLongKey);
                  }
                  preparedStatement.setObject(idx, longVal);
                }
                break;
                
              case STRING:
                String sval = reader.nextString();
                if (cinfo.getSqlType() == Types.BINARY || cinfo.getSqlType() == Types.LONGVARBINARY || cinfo.getSqlType()==Types.VARBINARY) {
                  // Binary columns travel as Base64 text and are decoded to bytes.
                  byte[] ba = Base64.getDecoder().decode(sval);
                  preparedStatement.setBytes(idx, ba);
                } else {
                  if ("PmCell".equals(tableName) && "PmActivityId".equals(cinfo.getName())) {
                    Integer activityId = activityIds.getId(sval);
                    if ( activityId != null ) {
                      preparedStatement.setInt(idx, activityId);
                    } else {
                      // An unknown activity key is reported and the cell stored as NULL rather
                      // than failing the row.
                      System.out.println("Cannot find PmActivity.Id = " + sval);
                      preparedStatement.setNull(idx, cinfo.getSqlType());
                    }
                  } else {
                    preparedStatement.setString(idx, sval);
                  }
                }
                break;
              default:
                // Other token kinds are consumed so the next column reads its own value.
                reader.skipValue();
                break;
              }
            }
            idx++;
          }
        }
        preparedStatement.executeUpdate();
        // The first generated key is paired with the stored key read from the row; if no key comes
        // back, nothing is recorded.
        ResultSet keys = preparedStatement.getGeneratedKeys();
        if (keys.next()) {
            int generatedKey = keys.getInt(1);
            idMappings.putMapping(tableName, rowId, generatedKey);
        }
      }
      reader.endArray();
      
    } finally {
      preparedStatement.close();
    }
  }

  /**
   * Lists every non-auto-increment column with one placeholder each, in column order; columns Id
   * (auto-increment), Name, OrgId give insert into `T` (`Name`,`OrgId`) values (?,?).
   */
  private StringBuffer buildInsertSql(String tableName, List<ColumnInfo> columns) {
    StringBuffer insertSql = new StringBuffer();
    insertSql.append("insert into ").append(quoteIdentifier(tableName)).append(" (");
    boolean first = true;
    for (ColumnInfo cinfo : columns) {
      if (!cinfo.isAutoIncrement()) {
        if (first) {
          first = false;
        } else {
          insertSql.append(",");
        }
        insertSql.append(quoteIdentifier(cinfo.getName()));
      }
    }
    insertSql.append(") values (");
    first = true;
    for (ColumnInfo cinfo : columns) {
      if (!cinfo.isAutoIncrement()) {
        if (first) {
          first = false;
        } else {
          insertSql.append(",");
        }
        insertSql.append("?");
      }
    }
    insertSql.append(")");
    return insertSql;
  }

  /**
   * Wraps the name in backticks and doubles embedded ones, so a`b becomes `a``b`; a null name
   * becomes `null`.
   */
  private static String quoteIdentifier(String name) {
    return "`" + String.valueOf(name).replace("`", "``") + "`";
  }
}
