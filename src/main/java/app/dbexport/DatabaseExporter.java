/*
 * Exports one organization's data into a zip named vpserver_db.zip in the output directory, with
 * one JSON entry per table and a final index.json listing the entry names in the order they were
 * written. Each table named in DatabaseMigrator.modelNames, except a fixed ignore set, is filtered
 * by its OrgId column, or by Id for VPOrganization. Tables that reference those tables by foreign
 * key but are not in the list are then found through database metadata. Each of them is filtered
 * through its foreign-key columns. The connection and orgId fields are set by exportDatabase and
 * read by every helper, so the helpers only work while it runs.
 */
package app.dbexport;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.migration2.DatabaseMigrator;
import app.schema.ColumnInfo;
import app.schema.TableInfo;

public class DatabaseExporter {

	/**
	 * Maps "Table.Column" to a referenced table and takes precedence over the database's
	 * imported-key metadata in buildTableMeta; a column found here keeps no resolved table.
	 */
	private static final Map<String, String> foreignKeyTargets = new HashMap<String, String>();

	static {
		foreignKeyTargets.put("TWPublisherUpdate.DiagramId", "TWPublishDiagram");
		foreignKeyTargets.put("TWPublisherUpdate.ProjectId", "TWProject");
		foreignKeyTargets.put("VPUser.InvitedByVPUserId", "VPUser");
		foreignKeyTargets.put("TmMessageStory.StoryId", "TmStory");
		foreignKeyTargets.put("VPUser.Saml2IdPId", "Saml2IdP");
		foreignKeyTargets.put("PmCell.RowId", "PmRow");
		foreignKeyTargets.put("PmCell.ColId", "PmColumn");
	}

	private Connection connection;
	private int orgId;
	private ActivityIdCache activityLookup;
	
	/**
	 * An SQLException is printed rather than thrown, so the zip is still finished and its index
	 * lists only the entries completed before the failure; an IOException propagates to the
	 * caller.
	 */
	public void exportDatabase(String url, String user, String password, File outDirectory, int orgId) throws IOException {
		connection = null;
		this.orgId = orgId;
		
		ArrayList<String> index = new ArrayList<String>();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(outDirectory, "vpserver_db.zip")));

		// Tables in this set get no zip entry and no index line.
		Set<String> tableIgnoreSet = new HashSet<String>(Arrays.asList("Session", "TWLDAPSetting", "TWModule", "UPModule", "UPVersion", "VPServer"));
		
		try {

			// Connect to the database using the driver
			connection = DriverManager.getConnection(url, user, password);
			
			// Shares the export connection and is consulted by writeRows to translate
			// PmCell.PmActivityId values.
			activityLookup = new ActivityIdCache(connection);
			
			String[] tables = DatabaseMigrator.modelNames;

			for (String tableName : tables) {
				if (tableIgnoreSet.contains(tableName))
					continue;
				ZipEntry e = new ZipEntry(tableName + ".json");
				out.putNextEntry(e);
				 // The writer is flushed but not closed, because closing it would also close the
				 // zip stream that later entries still need; closeEntry in the finally block ends
				 // the entry instead.
				 Writer writer = new OutputStreamWriter(out);
				 try {
					JsonWriter jsonWriter = new JsonWriter(writer);
				 	jsonWriter.setIndent("  ");
				 	exportTable(tableName, jsonWriter);
				 	jsonWriter.flush();
				 	writer.flush();
					// Only an entry whose export finished without an exception is added to the
					// index.
					index.add(tableName + ".json"); 
				} finally {
					out.closeEntry();
				}
			}

			// export join tables
			TableInfo[] joinTables = findJoinTables(tables);
			System.out.println("Join tables:");
			for (TableInfo tableMeta : joinTables) {
				ZipEntry e = new ZipEntry(tableMeta.getName() + ".json");
				out.putNextEntry(e);
				Writer writer = new OutputStreamWriter(out);
				try {
					JsonWriter jsonWriter = new JsonWriter(writer);
					jsonWriter.setIndent("  ");
					exportJoinTable(tableMeta, jsonWriter);
					jsonWriter.flush();
					writer.flush();
					index.add(tableMeta.getName() + ".json");
				} finally {
					out.closeEntry();
				}
			}
			
		} catch (SQLException ex) {
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException ex) {
					System.out.println("SQLException: " + ex.getMessage());
				}
			}
		}

		// The index is written after the connection is closed, since it needs only the collected
		// names.
		out.putNextEntry(new ZipEntry("index.json"));
		JsonWriter indexWriter = new JsonWriter(new OutputStreamWriter(out));
		new Gson().toJson(index, List.class, indexWriter);
		indexWriter.flush();
		out.closeEntry();
		out.close();
	}

	/**
	 * For each listed table, the exported keys name the tables that reference it; a referencing
	 * table not in the list is added once, because tableSet then contains it and a second
	 * reference to it is skipped.
	 */
	private TableInfo[] findJoinTables(String[] tables) throws SQLException {
		Set<String> tableSet = new HashSet<String>(Arrays.asList(tables));
		List<TableInfo> result = new ArrayList<TableInfo>();
		
		for (String table : tables) {
			
			ResultSet r = connection.getMetaData().getExportedKeys(connection.getCatalog(), connection.getSchema(), table);
			while (r.next()) {
				String referenceTable = r.getString("FKTABLE_NAME");
				if (!tableSet.contains(referenceTable)) {
					tableSet.add(referenceTable);
					
					Statement stmt = connection.createStatement();
					// Only the result metadata is used, so one row is enough to learn the column
					// layout.
					ResultSet colMetaSet = stmt.executeQuery("select * from " + referenceTable + " limit 1");
					try {
						result.add(buildTableMeta(referenceTable, colMetaSet.getMetaData()));
					} finally {
						colMetaSet.close();
						stmt.close();
					}
				}
			}
			
			r.close();
		}
		
		return result.toArray(new TableInfo[result.size()]);
	}

	/**
	 * Returns the metadata built from the query, which writeRows used for the column list.
	 */
	private TableInfo exportTable(String tableName, JsonWriter jsonWriter) throws SQLException, IOException {
	
		System.out.println("Export table " + tableName);
	
		TableInfo result = null;
		Statement stmt = connection.createStatement();
		try {
			String orgIdColumn = "VPOrganization".equals(tableName) ? "Id" : "OrgId"; 
			
			ResultSet r = stmt.executeQuery("select * from " + tableName + " where " + orgIdColumn + " = " + orgId);
			try {
				TableInfo tableMeta = buildTableMeta(tableName, r.getMetaData());
				writeRows(jsonWriter, tableMeta, r);
				result = tableMeta;
			} finally {
				r.close();
			}
			
		} finally {
			stmt.close();
		}

		return result;
	}

	/**
	 * Writes {"name":..., "columns":[ColumnInfo...], "data":[[v1,v2,...],...]}, with each row an
	 * array in column order; i is 1-based for the ResultSet and i - 1 for the columns list.
	 */
	private void writeRows(JsonWriter out, TableInfo tableMeta, ResultSet r) throws IOException, SQLException {
		int i;
		Gson gson = new Gson();
		out.beginObject();
		out.name("name").value(tableMeta.getName());
		out.name("columns");
		out.beginArray();
		List<ColumnInfo> columns = tableMeta.getColumns();
		for (ColumnInfo col : columns) {
			gson.toJson(col, ColumnInfo.class, out);
		}
		out.endArray();
		out.name("data");
		out.beginArray();
		while (r.next()) {
			out.beginArray();
			
			for (i = 1; i <= columns.size(); ++i) {
				Object v = r.getObject(i);
				// wasNull is checked right after getObject, so SQL NULL becomes JSON null before
				// any type dispatch.
				if (r.wasNull()) {
					out.nullValue();
				} else if ("PmCell".equals(tableMeta.getName()) && "PmActivityId".equals(columns.get(i - 1).getName())) {
					String uid = activityLookup.getActivityId(((Number) v).intValue());
					if (uid == null) {
						System.out.println("Cannot find PmActivityId = " + v);
						out.value((Number) v);
					} else {
						out.value(uid);
					}
				} else if (v instanceof Number) {
					out.value((Number) v);
				} else if (v instanceof Boolean) {
					out.value((Boolean) v);
				} else if (v instanceof String) {
					out.value((String) v);
				} else if (v instanceof Timestamp) {
					// Timestamps and dates are both written as epoch milliseconds.
					out.value(((Timestamp) v).getTime());
				} else if (v instanceof Date) {
					out.value(((Date) v).getTime());
				} else if (v instanceof Blob) {
					Blob b = (Blob) v;
					// Blob positions start at 1
					out.value(Base64.getEncoder().encodeToString(b.getBytes(1, (int) b.length())));
				} else if (v instanceof byte[]) {
					out.value(Base64.getEncoder().encodeToString((byte[]) v));
				} else {
					// Any other type falls back to its toString form after the type name is
					// printed.
					System.out.println("Unknown type " + v.getClass().getName());
					out.value(v.toString());					
				}
			}
			out.endArray();
		}
		out.endArray();

		out.endObject();
	}

	/**
	 * Builds one condition per column that has a reference table and joins them with "and". For
	 * example, columns A to T1 and B to T2 with orgId 5 give "select * from J where A in (select
	 * Id from T1 where OrgId=5) and B in (select Id from T2 where OrgId=5)", where Id comes from
	 * getResolvedTable.
	 */
	private TableInfo exportJoinTable(TableInfo table, JsonWriter jsonWriter) throws SQLException, IOException {
		
		System.out.println("Export join table " + table.getName());
		
		Gson gson = new Gson();
		
		TableInfo result = null;
		Statement stmt = connection.createStatement();
		try {
			StringBuffer query = new StringBuffer();
			query.append("select * from ").append(table.getName()).append(" where");
			List<ColumnInfo> columns = table.getColumns();
			boolean firstCondition = true;
			for (ColumnInfo column : columns) {
				if (column.getReferenceTable() == null)
					continue;

				if (firstCondition) {
					firstCondition = false;
				} else {
					query.append(" and");
				}
				
				// getResolvedTable holds the referenced column, set from PKCOLUMN_NAME in
				// buildTableMeta.
				query.append(" ").append(column.getName()).append(" in (select ").append(column.getResolvedTable())
					.append(" from ").append(column.getReferenceTable()).append(" where OrgId=").append(orgId)
					.append(")");
			}


			ResultSet r = stmt.executeQuery(query.toString());
			try {
				writeRows(jsonWriter, table, r);
				result = table;
			} finally {
				r.close();
			}
			
		} finally {
			stmt.close();
		}

		return result;
	}

	/**
	 * Builds one ColumnInfo per result column in result order, combining the result metadata with
	 * the table's primary keys and imported foreign keys.
	 */
	private TableInfo buildTableMeta(String tableName, ResultSetMetaData rsMeta) throws SQLException {
		Map<String, String> foreignKeyLookup = new HashMap<String, String>();
		Map<String, String> foreignKeyColumnLookup = new HashMap<String, String>();

		ResultSet r2 = connection.getMetaData().getImportedKeys(connection.getCatalog(), connection.getSchema(), tableName);
		while (r2.next()) {
			// Both maps are keyed by the foreign-key column: one gives the referenced table, the
			// other the referenced column.
			foreignKeyLookup.put(r2.getString("FKCOLUMN_NAME"), r2.getString("PKTABLE_NAME"));
			foreignKeyColumnLookup.put(r2.getString("FKCOLUMN_NAME"), r2.getString("PKCOLUMN_NAME"));
		}
		r2.close();

		Set<String> pkLookup = new HashSet<String>();
		ResultSet r3 = connection.getMetaData().getPrimaryKeys(connection.getCatalog(), connection.getSchema(), tableName);
		while (r3.next()) {
			pkLookup.add(r3.getString("COLUMN_NAME"));
		}
		r3.close();

		int j;
		TableInfo table = new TableInfo();
		table.setName(tableName);
		List<ColumnInfo> cols = new ArrayList<ColumnInfo>();
		table.setColumns(cols);
		// ResultSetMetaData positions are 1-based, hence j + 1.
		int colCount = rsMeta.getColumnCount();
		for (j = 0; j < colCount; ++j) {
			ColumnInfo col = new ColumnInfo();
			col.setName(rsMeta.getColumnName(j + 1));
			col.setPk(pkLookup.contains(col.getName()));
			col.setSqlType(rsMeta.getColumnType(j + 1));
			col.setAutoIncrement(rsMeta.isAutoIncrement(j + 1));
			// For example, VPUser.InvitedByVPUserId gets reference table VPUser from the fixed
			// map, and its resolved table is left unset.
			String refTable = foreignKeyTargets.get(tableName + "." + col.getName());
			if (refTable == null) {
				refTable = foreignKeyLookup.get(col.getName());
				col.setResolvedTable(foreignKeyColumnLookup.get(col.getName()));
			}
			col.setReferenceTable(refTable);
			cols.add(col);
		}
		return table;
	}
}
