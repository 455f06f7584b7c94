package app.torvodor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class SqliteDb {
	public TableSpec[] loadTables(File sqliteDb) throws SQLException, ClassNotFoundException {
		Connection db = openDatabase(sqliteDb);
		try {
			return readTables(db);
		} finally {
			db.close();			
		}
	}

	/**
	 * Table order follows HashSet iteration, so it is not fixed. Callers that need a stable order,
	 * such as computeHash, sort the result.
	 */
	public TableSpec[] readTables(Connection db) throws SQLException {
		Set<String> tablenames = listTableNames(db);
		List<TableSpec> tables = new ArrayList<TableSpec>();
		for (String tname : tablenames) {
			TableSpec t = new TableSpec(tname);
			List<String> colnames = getColumnNames(db, tname);
			t.setColumns(colnames.toArray(new String[colnames.size()]));
			List<String> keys = readPrimaryKeys(db, tname);
			t.setKeyColumns(keys.toArray(new String[keys.size()]));
			tables.add(t);
		}
		return tables.toArray(new TableSpec[tables.size()]);
	}

	private List<String> readPrimaryKeys(Connection db, String tname) throws SQLException {
		ResultSet pk = queryPrimaryKeys(db, tname);
		try {
			List<String> keys = new ArrayList<String>();
			while (pk.next()) 
				keys.add(pk.getString("COLUMN_NAME"));
			return keys;
		} finally {
			// Closing the statement also closes its result set, since queryPrimaryKeys returns a
			// result set from a statement the caller cannot otherwise reach.
			pk.getStatement().close();
		}
	}
	
	public static Connection openDatabase(File sqliteDb) throws SQLException, ClassNotFoundException {
		// Loads the SQLite driver class. A missing driver surfaces as ClassNotFoundException.
		Class.forName("org.sqlite.JDBC");
        Connection db = DriverManager.getConnection("jdbc:sqlite:" + sqliteDb.getAbsolutePath());
        Statement pst = db.createStatement();
        pst.execute("PRAGMA encoding = \"UTF-8\"");
        // With foreign keys off, rows can be inserted in any order. With synchronous OFF, writes
        // skip disk syncs.
        pst.execute("PRAGMA foreign_keys = false");
        pst.execute("PRAGMA synchronous = OFF");
        pst.close();
        return db;
	}

	private List<String> getColumnNames(Connection db, String table) throws SQLException {
		DatabaseMetaData meta = db.getMetaData();
		ResultSet columns = meta.getColumns(null, null, table, null);
		try {
			List<String> colnames = new ArrayList<String>();
			while (columns.next()) {
				colnames.add(columns.getString("COLUMN_NAME"));
			}
			return colnames;
		} finally {
			columns.close();
		}
	}

	private Set<String> listTableNames(Connection db) throws SQLException {
		DatabaseMetaData meta = db.getMetaData();
		ResultSet tables = meta.getTables(null, null, null, new String[] {"TABLE"});
		try {
			Set<String> qtables = new HashSet<String>();
			while (tables.next()) {
				String tname = tables.getString("TABLE_NAME");
				// SQLite's internal AUTOINCREMENT bookkeeping table is excluded, so it never
				// appears in specs or hashes.
				if ("sqlite_sequence".equals(tname))
					continue;					
				qtables.add(tname);
			}
			return qtables;
		} finally {
			tables.close();
		}
	}
	
	/**
	 * Returns an open connection that the caller must close. If DDL fails, the connection is
	 * closed before the exception is rethrown.
	 */
	public Connection createTables(File sqliteDb, TableSpec tables[]) throws SQLException, ClassNotFoundException {
		Connection db = openDatabase(sqliteDb);
		try {
		for (TableSpec tabledef : tables) {
			Statement stInit = db.createStatement();
			try {
				StringBuffer ddl = new StringBuffer();
				// 1. CREATE TABLE
				ddl.append("create table ").append(tabledef.getName()).append(" (");
				// Columns are declared without types. For PATH, CONTENT, STATUS keyed on PATH this
				// gives "create table PROJECT_FILE (PATH, CONTENT, STATUS, DIFF_TYPE, PRIMARY KEY
				// (PATH))".
				ddl.append(joinColumns(tabledef.getColumns()));
				
				// 2. DIFF_TYPE column
				ddl.append(", DIFF_TYPE");
				// 3. PRIMARY KEY CONSTRAINT
				String[] keys = tabledef.getKeyColumns();
				if (keys != null && keys.length > 0) {
					ddl.append(", PRIMARY KEY (")
						.append(joinColumns(keys))
						.append(")")
					;					
				}
				ddl.append(")");
				stInit.executeUpdate(ddl.toString());
			} finally {
				stInit.close();
			}
		}
		} catch (SQLException e) {
			db.close();
			throw e;
		}
		return db;
	}

	public String hashDatabase(File sqliteVpp) throws SQLException, ClassNotFoundException {
		Connection vpp = openDatabase(sqliteVpp);
		try {
			return computeHash(vpp);
		} finally {
			vpp.close();
		}
	}

	public static final void execute(Connection db, String qry) throws SQLException {
		executeAll(db, new String[] {qry});
	}

	/**
	 * Runs the statements in order on one Statement. The first failure stops the rest and
	 * propagates.
	 */
	public static final void executeAll(Connection db, String qry[]) throws SQLException {
		Statement st = db.createStatement();
		try {
			for (String sql: qry)
				st.executeUpdate(sql);
		} finally {
			st.close();
		}
	}
	
	/**
	 * Reads run inside begin/commit. Table names are sorted, and column names are sorted per
	 * table. Rows are read in primary-key order, or rowid order when a table has no key, so equal
	 * contents hash equally however the tables were listed.
	 */
	public String computeHash(Connection vpp) throws SQLException {
		PasswordHasher hasher = new PasswordHasher();
		SqliteDb.execute(vpp, "begin");
		try {
			// 1. order tables by name
			TableSpec[] tables = readTables(vpp);
			Arrays.sort(tables, new TableNameComparator(this));
			// 2. encode tables names
			for (TableSpec table : tables) {
				hasher.update(table.getName());
				// 3. encode columns
				String[] columns = table.getColumns();
				Arrays.sort(columns);
				for (String column : columns)
					hasher.update(column);
			}
			// 4. encoding table data			
			for (TableSpec table : tables) {
				// select text
				StringBuffer qry = new StringBuffer();
				qry.append("select ").append(joinColumns(table.getColumns()));
				qry.append(" from ").append(table.getName());
				qry.append(" order by ");
				int nkeys = 0;
				String[] keys = table.getKeyColumns();
				if (keys != null)
					nkeys = keys.length;
				if (nkeys > 0)
					qry.append(joinColumns(keys));
				else
					qry.append("rowid");
				// execute
				Statement st = vpp.createStatement();
				try {
					ResultSet data = st.executeQuery(qry.toString());
					try {
						int ncol = data.getMetaData().getColumnCount();
						while (data.next()) {
							for (int i = 1; i <= ncol; ++i) {
								Object obj = data.getObject(i);
								// Blobs are fed as raw bytes and other values as UTF-8 text. Nulls
								// add nothing to the hash.
								if (obj instanceof byte[])
									hasher.update((byte[])obj);
								else if (obj != null)
									try {
										hasher.update(obj.toString(), "UTF-8");
									} catch (UnsupportedEncodingException e) {
										ErrorLogger.logException(e);
									}
							}
						}						
					} finally {
						data.close();
					}
				} finally {
					st.close();
				}
			}
			return hasher.getHash();
		} finally {
			SqliteDb.execute(vpp, "commit");
		}
	}
	
	/**
	 * {"A","B"} gives "A, B". An empty array gives "".
	 */
	public static final String joinColumns(String cols[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cols.length; ++i) {
			if (i > 0)
				sb.append(", ");
			sb.append(cols[i]);
		}
		return sb.toString();
	}

	public ResultSet queryPrimaryKeys(Connection db, String tableName) throws SQLException {
		Statement st = db.createStatement();
		// 1. col metadata
		ResultSet rs = st.executeQuery("pragma table_info('" + escapeSql(tableName) + "');");
		// 2. pk subquery
		String pkSubQuery = 
				"select null as TABLE_CAT, " +
				"null as TABLE_SCHEM, " +
				"'" + escapeSql(tableName) + "' as TABLE_NAME, " +
				"cn as COLUMN_NAME, " +
				"0 as KEY_SEQ, " +
				"null as PK_NAME from (";
		int seq = 0;
		while (rs.next()) {
			String cname = rs.getString(2);
			boolean haskey = rs.getBoolean(6);
			if (!haskey) {
				continue;
			}
			if (seq > 0)
				pkSubQuery += " union all ";
			pkSubQuery += "select '" + escapeSql(cname) + "' as cn";
			++seq;
		}
		// With no key columns, the query "from (select null as cn) limit 0" is still valid and
		// returns no rows.
		if (seq == 0)
			pkSubQuery += "select null as cn) limit 0;";
		else
			pkSubQuery += ");";
		rs.close();
		// Reusing the statement means the caller closes it through the returned set's
		// getStatement.
		rs = st.executeQuery(pkSubQuery);
		return rs;
	}

	/**
	 * Doubles each single quote, so "a'b" becomes "a''b" inside a quoted SQL literal.
	 */
	private String escapeSql(String s) {
		int len = s.length(); 
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; ++i) {
			if (s.charAt(i) == '\'')
				sb.append('\'');
			sb.append(s.charAt(i));
		}
		return sb.toString();	
	}
}
