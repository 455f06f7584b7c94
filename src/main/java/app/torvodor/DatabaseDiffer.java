/*
 * Builds and checks row-level diffs between two SQLite database files whose tables and columns
 * match. The first checkDiff compares the schemas, writes every differing row of each table into a
 * temporary database tagged with a DIFF_TYPE code, and zips that database with a hash of the new
 * file. verifyDiff copies the old file, replays the create, update and delete rows onto the copy
 * through applyDiffAndHash and applyDiffToTable, and compares the copy's hash with the stored one.
 * An existing .dif archive named after the old file can limit which rows of single-key tables get
 * compared.
 */
package app.torvodor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import v.AppLog.ErrorLogger;
import core.files.FileChecker;
import core.archive.DependencyIndex;
import core.io.FileCopier;

public class DatabaseDiffer {
	/**
	 * Single-character codes stored in the DIFF_TYPE column of each diff row; applyDiffToTable
	 * reads back only the first character of that column.
	 */
	public static final char CREATE_TYPE = 'c';
	public static final char UPDATE_TYPE = 'u';
	public static final char DELETE_TYPE = 'd';

	/*
	 * It will check following items only: the number of tables, table names and
	 * table's columns. This will not check how rows in tables are matched.
	 */
	private boolean schemasMatch(File oldVpp, File newVpp)
			throws SQLException, ClassNotFoundException {
		SqliteDb oldSqlite = new SqliteDb();
		TableSpec[] oldTables = oldSqlite.loadTables(oldVpp);
		SqliteDb newSqlite = new SqliteDb();
		TableSpec[] newTables = newSqlite.loadTables(newVpp);

		if (oldTables.length != newTables.length) {
			return false;
		}
		// Old tables are keyed by name, and each new table removes its partner, so a new name that
		// is absent from old, or repeated in new, finds null and fails. The per-table check then
		// rests on TableSpec.equals.
		Map oldTableMap = new HashMap();
		for (TableSpec tableSpec : oldTables) {
			oldTableMap.put(tableSpec.getName(), tableSpec);
		}
		for (TableSpec tableSpec : newTables) {
			TableSpec oldTableSpec = (TableSpec) oldTableMap.remove(tableSpec
					.getName());
			if (oldTableSpec == null || !oldTableSpec.equals(tableSpec)) {
				return false;
			}
		}
		return oldTableMap.isEmpty();
	}

	/**
	 * Saves the diff between oldFile and newFile to dif, together with a hash
	 * of newFile.
	 * 
	 * @return True if the diff was written. False otherwise.
	 */
	public boolean checkDiff(File oldFile, File newFile, File dif) {
		// Excluded files are rejected before any database is opened, so nothing is written to dif.
		if (FileChecker.isExcluded(oldFile) || FileChecker.isExcluded(newFile))
			return false;
		try {
			if (!schemasMatch(oldFile, newFile)) {
				return false;
			}

			SqliteDb sqlite = new SqliteDb();
			// The old file's table specs lay out the diff database and pick the tables to compare;
			// schemasMatch has already shown the new file has the same ones.
			TableSpec[] tableSpecs = sqlite.loadTables(oldFile);
			Connection diffDbConn = null;
			try {
				// Unzip .dif file
				File oldVppDwr = null;
				// The companion name is the old file name up to its last dot plus ".dif", so
				// "model.vpp" gives "model.dif" in the same directory.
				File oldDifFile = new File(oldFile.getParentFile(), oldFile
						.getName().substring(0,
								oldFile.getName().lastIndexOf('.'))
						+ ".dif");
				if (oldDifFile.exists()) {
					try {
						ZipFile zipFile = new ZipFile(oldDifFile);
						try {
							ZipEntry xdiffEntry = zipFile
									.getEntry("diff.vppdif");
							oldVppDwr = File.createTempFile("vptw", ".vppdif");
							FileCopier.copyToFile(zipFile.getInputStream(xdiffEntry),
									oldVppDwr);
						} finally {
							zipFile.close();
						}
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				}
				Connection oldVppDwrConn = null;
				// create temporary database file for diff
				File diffFile = File.createTempFile("xdiff", ".db");
				try {
					if (oldVppDwr != null) {
						oldVppDwrConn = SqliteDb.openDatabase(oldVppDwr);
					}

					// Each table in the diff database receives the old schema's columns;
					// diffTable's insert also expects a DIFF_TYPE column in it.
					diffDbConn = sqlite.createTables(diffFile, tableSpecs);
					Connection oldDb = SqliteDb.openDatabase(oldFile);
					try {
						Connection newDb = SqliteDb.openDatabase(newFile);
						try {
							// run the comparison inside transactions
							SqliteDb.execute(oldDb, "begin");
							SqliteDb.execute(newDb, "begin");
							SqliteDb.execute(diffDbConn, "begin");

							for (TableSpec tableSpec : tableSpecs) {
								// TW_HISTORY is never compared, so its changes never reach the
								// diff.
								if ("TW_HISTORY".equals(tableSpec.getName())) {
									continue;
								}
								diffTable(oldDb, newDb, diffDbConn, tableSpec,
										oldVppDwrConn, newFile);
							}
							// Commits are reached only after every table is diffed; an exception
							// skips them and the finally blocks just close the connections.
							SqliteDb.execute(diffDbConn, "commit");
							SqliteDb.execute(newDb, "commit");
							SqliteDb.execute(oldDb, "commit");
						} finally {
							newDb.close();
						}
					} finally {
						oldDb.close();
					}
					// The diff database is closed before its file is zipped, and the field is
					// nulled so the outer finally does not close it a second time.
					diffDbConn.close();
					diffDbConn = null;
					ZipOutputStream out = new ZipOutputStream(
							new FileOutputStream(dif));
					// Unless both entries are written and the stream closes cleanly, the finally
					// block closes the stream and deletes the partial dif file.
					boolean written = false;
					try {
						out.putNextEntry(new ZipEntry("xdiff.vppdif"));
						FileCopier.writeFileTo(diffFile, out);
						out.closeEntry();

						out.putNextEntry(new ZipEntry("vppMD5.txt"));
						SqliteDb sqliteDb = new SqliteDb();
						// The hash of the new file is stored as UTF-8 text, and verifyDiff
						// compares it as a string with the hash of the rebuilt database.
						out.write(sqliteDb.hashDatabase(newFile)
								.getBytes("UTF-8"));
						out.closeEntry();

						out.close();
						written = true;
					} finally {
						if (!written) {
							try {
								out.close();
							} catch (IOException e) {
								ErrorLogger.logException(e);
							}
							dif.delete();
						}
					}
				} finally {
					// The companion copy and the temporary diff database are removed whether or
					// not the archive was written.
					if (oldVppDwrConn != null)
						oldVppDwrConn.close();
					if (oldVppDwr != null)
						oldVppDwr.delete();
					diffFile.delete();
				}
			} finally {
				if (diffDbConn != null) {
					diffDbConn.close();
				}
			}
			return true;
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return false;
		} catch (SQLException e) {
			ErrorLogger.logException(e);
			return false;
		} catch (ClassNotFoundException e) {
			ErrorLogger.logException(e);
			return false;
		}
	}

	/**
	 * Writes each row of one table that differs between oldDb and newDb into diffDb. Both
	 * databases run the same select, ordered by key when keys exist, and the rows are then paired
	 * by key or by position.
	 */
	private void diffTable(Connection oldDb, Connection newDb,
			Connection diffDb, TableSpec tableSpec, Connection oldDwrDb, File newFile)
			throws SQLException, ClassNotFoundException {
		StringBuffer selectSql = new StringBuffer();
		selectSql.append("select ");
		selectSql.append(SqliteDb.joinColumns(tableSpec.getColumns()));
		selectSql.append(" from ");
		selectSql.append(tableSpec.getName());

		String[] keyColumns = tableSpec.getKeyColumns();
		// With a companion database and exactly one key column, only rows whose key appears in the
		// companion's table are compared: ids 3 and 7 give "where ID in (3,7)". If the companion
		// table is empty, the method returns and writes nothing for this table.
		if (oldDwrDb != null && keyColumns != null && keyColumns.length == 1) {
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ");
			sqlBuffer.append(keyColumns[0]);
			sqlBuffer.append(" from ");
			sqlBuffer.append(tableSpec.getName());
			Statement s = oldDwrDb.createStatement();
			try {
				ResultSet rs = s.executeQuery(sqlBuffer.toString());
				try {
					List ids = new ArrayList();
					while (rs.next()) {
						ids.add(rs.getObject(1));
					}
					if (ids.size() > 0) {
						selectSql.append(" where ");
						selectSql.append(keyColumns[0]);
						selectSql.append(" in (");
						// Whether to quote is decided by the first id alone. Quoted ids have
						// embedded quotes doubled, so O'Brien becomes 'O''Brien'.
						final boolean needQuote = !(ids.get(0) instanceof Number);
						for (int i = 0; i < ids.size(); i++) {
							if (i > 0) {
								selectSql.append(",");
							}
							Object id = ids.get(i);
							if(needQuote) {
								selectSql.append("'");
								// escape embedded quotes in the literal
								selectSql.append(String.valueOf(id).replace("'", "''"));
								selectSql.append("'");
							} else {
								selectSql.append(id);
							}
						}
						selectSql.append(")");
					} else {
						return;
					}
				} finally {
					rs.close();
				}
			} catch (SQLException e) {
				ErrorLogger.logError("Compare data: " + tableSpec.getName() + ", " + newFile.getAbsolutePath());
				ErrorLogger.logException(e);
			}
			finally {
				s.close();
			}
		}

		// Ordering by the key columns is what lets the merge loop below walk both result sets in
		// one pass.
		if (keyColumns != null && keyColumns.length > 0) {
			selectSql.append(" order by ");
			selectSql.append(SqliteDb.joinColumns(keyColumns));
		}

		Statement oldStatement = oldDb.createStatement();
		ResultSet oldResult = oldStatement.executeQuery(selectSql.toString());
		try {
			Statement newStatement = newDb.createStatement();
			ResultSet newResult = newStatement
					.executeQuery(selectSql.toString());
			try {
				String[] columns = tableSpec.getColumns();
				StringBuffer insertSql = new StringBuffer();
				insertSql.append("insert into ");
				insertSql.append(tableSpec.getName());
				insertSql.append("(");
				insertSql.append(SqliteDb.joinColumns(columns));
				insertSql.append(", DIFF_TYPE)");
				insertSql.append(" values (");
				// One placeholder is added per column, plus one for DIFF_TYPE. Three columns A, B,
				// C give "(A, B, C, DIFF_TYPE) values (?, ?, ?, ?)".
				for (int i = 0; i < columns.length + 1; i++) {
					if (i > 0) {
						insertSql.append(", ");
					}
					insertSql.append("?");
				}
				insertSql.append(")");
				PreparedStatement insertStatement = diffDb
						.prepareStatement(insertSql.toString());
				try {
					// Without keys, rows are paired by position, so one inserted row marks every
					// later row as changed. A changed row is written as a delete of the old row and
					// a create of the new one, as an update row would have no key to find its row by.
					if (keyColumns == null || keyColumns.length == 0) {
						// we don't have primary keys
						// so we do sequential comparison.
						while (oldResult.next()) {
							if (newResult.next()) {
								// does newResultSet have the same row?
								if (!rowsEqual(oldResult, newResult, tableSpec)) {
									writeDiffRow(insertStatement, DELETE_TYPE,
											oldResult, tableSpec);
									writeDiffRow(insertStatement, CREATE_TYPE,
											newResult, tableSpec);
								}
							} else {
								// old row has no counterpart in new, so it
								// is deleted
								writeDiffRow(insertStatement, DELETE_TYPE,
										oldResult, tableSpec);
							}
						}
						// all rows left in new are created.
						while (newResult.next()) {
							writeDiffRow(insertStatement, CREATE_TYPE,
									newResult, tableSpec);
						}
					} else {
						// use primary keys to compare.
						// both result sets are ordered by the primary keys.
						boolean oldHasNext = oldResult.next();
						// This is a merge of two key-sorted streams. Old keys 1, 2, 4 against new
						// keys 1, 3, 4 give a possible update for 1, a delete for 2, a create for
						// 3 and a possible update for 4.
						boolean newHasNext = newResult.next();
						while (oldHasNext && newHasNext) {
							int primaryKeyCompare = comparePrimaryKeys(
									oldResult, newResult, tableSpec);
							if (primaryKeyCompare == 0) {
								if (!rowsEqual(oldResult, newResult, tableSpec)) {
									// An update row carries the new row's values, and
									// applyDiffToTable finds the target row by its key columns.
									writeDiffRow(insertStatement, UPDATE_TYPE,
											newResult, tableSpec);
								}
								oldHasNext &= oldResult.next();
								newHasNext &= newResult.next();
							} else if (primaryKeyCompare < 0) {
								writeDiffRow(insertStatement, DELETE_TYPE,
										oldResult, tableSpec);
								oldHasNext &= oldResult.next();
							} else	{
								writeDiffRow(insertStatement, CREATE_TYPE,
										newResult, tableSpec);
								newHasNext &= newResult.next();
							}
						}
						// Rows left over after the other side runs out have no partner: old
						// leftovers are deletes, and new leftovers are creates.
						while (oldHasNext) {
							writeDiffRow(insertStatement, DELETE_TYPE,
									oldResult, tableSpec);
							oldHasNext &= oldResult.next();
						}
						while (newHasNext) {
							writeDiffRow(insertStatement, CREATE_TYPE,
									newResult, tableSpec);
							newHasNext &= newResult.next();
						}
					}
				} finally {
					insertStatement.close();
				}
			} finally {
				newResult.close();
				newStatement.close();
			}
		} finally {
			oldResult.close();
			oldStatement.close();
		}
	}

	/**
	 * Compares the key columns in order, and the first nonzero compareTo result decides. A
	 * negative result means the old row's key sorts first. The merge is only correct if this
	 * ordering agrees with the database's order by.
	 */
	private int comparePrimaryKeys(ResultSet result1, ResultSet result2, TableSpec tableSpec) throws SQLException {
		String[] keyColumns = tableSpec.getKeyColumns();
		for (int i = 0; i < keyColumns.length; i++) {
			Object o1 = result1.getObject(keyColumns[i]);
			Object o2 = result2.getObject(keyColumns[i]);
			if (o1 instanceof Comparable) {
				int compareResult = ((Comparable) o1).compareTo(o2);
				if (compareResult != 0) {
					return compareResult;
				}
			} else {
				// A key value that is not Comparable, such as a byte array, is logged and counted
				// as equal for that column.
				ErrorLogger.logError("Primary key not comparable for table " + tableSpec.getName() + ", class = " + o1.getClass().getName());
			}
		}
		return 0;
	}

	private void writeDiffRow(PreparedStatement insertStatement, char diffType,
			ResultSet sourceResult, TableSpec tableSpec) throws SQLException {
		String[] columns = tableSpec.getColumns();
		// Values are copied by position, 1 to n, so the result set must list columns in tableSpec
		// order, as the select in diffTable does. The diff code goes last.
		for (int j = 1; j <= columns.length; j++) {
			insertStatement.setObject(j, sourceResult.getObject(j));
		}
		insertStatement.setString(columns.length + 1, String
				.valueOf(diffType));
		insertStatement.executeUpdate();
	}

	/**
	 * Compares rows column by column by name. Two nulls count as equal, while null against any
	 * value, even 0, counts as a difference.
	 */
	private boolean rowsEqual(ResultSet oldResult, ResultSet newResult,
			TableSpec tableSpec) throws SQLException {
		String[] columns = tableSpec.getColumns();
		for (String column : columns) {
			Object v1 = oldResult.getObject(column);
			Object v2 = newResult.getObject(column);
			boolean v1null = oldResult.wasNull() || v1 == null;
			boolean v2null = newResult.wasNull() || v2 == null;
			if (v1null != v2null) {
				return false;
			}
			if (!v1null && !valuesEqual(v1, v2)) {
				return false;
			}
		}
		return true;
	}

	private boolean valuesEqual(Object v1, Object v2) {
		// Byte arrays match only when their lengths and every byte match. Any other array type is
		// logged and reported unequal, so rows holding one are always written as changed.
		if (v1.getClass().isArray()) {
			if (v1 instanceof byte[]) {
				byte[] b1 = (byte[]) v1;
				byte[] b2 = (byte[]) v2;
				int len = b1.length;
				if (len != b2.length) {
					return false;
				}
				for (int i = 0; i < len; i++) {
					if (!(valuesEqual(Byte.valueOf(b1[i]), Byte.valueOf(b2[i])))) {
						return false;
					}
				}
				return true;
			} else {
				ErrorLogger.logError("XDiff not handled array type " + v1.getClass().getComponentType().getName());
				return false;
			}
		} else {
			return v1.equals(v2);
		}
	}
	
	/**
	 * Check to see if we can get resultDb by applying diff to oldDb.
	 * 
	 * @param resultVppDwr This vpp db will be overwritten for output.
	 */
	public boolean verifyDiff(File oldVppDwr, File resultVppDwr, File diff) throws SQLException, ClassNotFoundException, FileNotFoundException, IOException {
		// Returns false when the archive lacks either entry. On a hash mismatch, resultVppDwr is
		// deleted before false is returned.
		ZipFile zipFile = new ZipFile(diff);
		try {
			File diffVppDwr = null;
			ZipEntry diffEntry = zipFile.getEntry("xdiff.vppdif");
			if (diffEntry == null) {
				return false;
			}
			InputStream stream = zipFile.getInputStream(diffEntry);
			try {
				diffVppDwr = File.createTempFile("vptw", ".vppdif");
				try {
					FileCopier.copyToFile(stream, diffVppDwr);
				} finally {
					stream.close();
				}
				
				// The diff is applied first, and only then is the expected hash read from the
				// archive.
				String resultMD5Hash = applyDiffAndHash(oldVppDwr, resultVppDwr, diffVppDwr);
				String expectedMD5Hash;
				ZipEntry hashEntry = zipFile.getEntry("vppMD5.txt");
				if (hashEntry == null) {
					return false;
				}
				InputStream hashInputStream = zipFile.getInputStream(hashEntry);
				ByteArrayOutputStream hashByteArrayOutputStream = new ByteArrayOutputStream();
				FileCopier.copyStream(hashInputStream, hashByteArrayOutputStream);
				hashInputStream.close();
				// The comparison is an exact string match, so hashDatabase's text for the new file
				// must equal computeHash's text for the rebuilt copy.
				expectedMD5Hash = new String(hashByteArrayOutputStream.toByteArray(), "UTF-8");	
				boolean diffSuccessful = resultMD5Hash.equals(expectedMD5Hash);
				if (!diffSuccessful){
					resultVppDwr.delete();
				}
				return diffSuccessful;
			} finally {
				if (diffVppDwr != null) {
					diffVppDwr.delete();
				}
			}
		} finally {
			zipFile.close();
		}
	}
	
	/**
	 * Overwrites resultVppDwr with a copy of the old database and replays every table of that copy
	 * from the diff in a single transaction. It then compacts the copy and returns its hash. If
	 * any table fails, both databases are rolled back and the result file is deleted.
	 */
	String applyDiffAndHash(File oldVppDwr, File resultVppDwr, File diffVppDwr) throws FileNotFoundException, IOException, SQLException, ClassNotFoundException {
		// copy old file.
		DependencyIndex.copyFile(oldVppDwr, resultVppDwr);
		// Apply xdiff to copy of old file.
		Connection resultDb = null;
		Connection diffDb = null;
		boolean applied = false;
		try {
			resultDb = SqliteDb.openDatabase(resultVppDwr);
			diffDb = SqliteDb.openDatabase(diffVppDwr);

			SqliteDb.execute(resultDb, "begin");
			SqliteDb.execute(diffDb, "begin");
			try {
				SqliteDb sqliteDb = new SqliteDb();
				TableSpec[] tableSpecs = sqliteDb.readTables(resultDb);
				for (TableSpec tableSpec : tableSpecs) {
					applyDiffToTable(resultDb, diffDb, tableSpec);
				}
				SqliteDb.execute(diffDb, "commit");
				SqliteDb.execute(resultDb, "commit");
				applied = true;
			} finally {
				// Changes are only committed when every table was applied; otherwise they are rolled back.
				if (!applied) {
					rollbackQuietly(diffDb);
					rollbackQuietly(resultDb);
				}
			}
			// compact the resulting database before hashing it.
			SqliteDb.execute(resultDb, "vacuum");
			SqliteDb sqliteDb = new SqliteDb();
			return sqliteDb.computeHash(resultDb);
		} finally {
			if (diffDb != null) diffDb.close();
			if (resultDb != null) resultDb.close();
			if (!applied) resultVppDwr.delete();
		}
	}

	/**
	 * A rollback error is only logged, so the exception that caused the rollback is the one that
	 * propagates.
	 */
	private void rollbackQuietly(Connection conn) {
		try {
			SqliteDb.execute(conn, "rollback");
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Replays every diff row of one table onto resultDb, in the order the diff database returns
	 * them. The insert, update and delete statements are each prepared on first use and reused for
	 * the rest of the table.
	 */
	void applyDiffToTable(Connection resultDb, Connection diffDb,
			TableSpec tableSpec) throws SQLException {
		StringBuffer selectSql = new StringBuffer();
		String[] columns = tableSpec.getColumns();
		selectSql.append("select ");
		selectSql.append(SqliteDb.joinColumns(columns));
		selectSql.append(", DIFF_TYPE");
		selectSql.append(" from ");
		selectSql.append(tableSpec.getName());

		Statement diffStatement = diffDb.createStatement();
		PreparedStatement insertStatement = null;
		PreparedStatement updateStatement = null;
		PreparedStatement deleteStatement = null;
		try {
			ResultSet diffResult = diffStatement.executeQuery(selectSql
					.toString());
			try {
				while (diffResult.next()) {
					// Only the first character of DIFF_TYPE counts, and rows with any other code
					// are skipped.
					char diffType = diffResult.getString("DIFF_TYPE")
							.charAt(0);
					if (diffType == CREATE_TYPE) {
						if (insertStatement == null) {
							StringBuffer insertSql = new StringBuffer();
							insertSql.append("insert into ");
							insertSql.append(tableSpec.getName());
							insertSql.append("(");
							insertSql.append(SqliteDb
									.joinColumns(tableSpec.getColumns()));
							insertSql.append(") values (");
							for (int i = 0; i < columns.length; i++) {
								if (i > 0) {
									insertSql.append(", ");
								}
								insertSql.append("?");
							}
							insertSql.append(")");
							insertStatement = resultDb
									.prepareStatement(insertSql.toString());
						}
						// The diff select lists the table's columns before DIFF_TYPE, so positions
						// 1 to n line up with the insert's placeholders.
						for (int i = 1; i <= columns.length; i++) {
							insertStatement.setObject(i, diffResult.getObject(i));
						}
						insertStatement.executeUpdate();
					} else if (diffType == DatabaseDiffer.UPDATE_TYPE) {
						String[] keyColumns = tableSpec.getKeyColumns();
						String[] valueColumns = tableSpec.getValueColumns();
						if (updateStatement == null) {
							StringBuffer updateSql = new StringBuffer();
							updateSql.append("update ");
							updateSql.append(tableSpec.getName());
							updateSql.append(" set ");
							for (int i = 0; i < valueColumns.length; i++) {
								if (i > 0) {
									updateSql.append(", ");
								}
								updateSql.append(valueColumns[i]);
								updateSql.append(" = ?");
							}
							// Tables without key columns get no update rows from checkDiff; such an
							// update would have no where clause and rewrite every row of the table.
							if (keyColumns != null && keyColumns.length > 0) {
								updateSql.append(" where ");
								for (int i = 0; i < keyColumns.length; i++) {
									if (i > 0) {
										updateSql.append(" and ");
									}
									updateSql.append(keyColumns[i]);
									updateSql.append(" = ?");
								}
							}
							updateStatement = resultDb
									.prepareStatement(updateSql.toString());
						}
						// Value columns are bound first and key columns after them. Values B, C
						// with key A give "set B = ?, C = ? where A = ?" with parameters 1, 2 and
						// 3.
						for (int i = 0; i < valueColumns.length; i++) {
							updateStatement.setObject(i + 1, diffResult
									.getObject(valueColumns[i]));
						}
						if (keyColumns != null && keyColumns.length > 0) {
							for (int i = 0; i < keyColumns.length; i++) {
								updateStatement.setObject(valueColumns.length
										+ i + 1, diffResult
										.getObject(keyColumns[i]));
							}
						}
						updateStatement.executeUpdate();
					} else if (diffType == DatabaseDiffer.DELETE_TYPE) {
						String[] keyColumns = tableSpec.getKeyColumns();
						boolean hasKeys = keyColumns != null && keyColumns.length > 0;
						if (!hasKeys) {
							keyColumns = columns;
						}
						if (deleteStatement == null) {
							StringBuffer deleteSql = new StringBuffer();
							deleteSql.append("delete from ");
							deleteSql.append(tableSpec.getName());
							deleteSql.append(" where ");
							// Without key columns one row matching all column values is deleted.
							if (!hasKeys) {
								deleteSql.append("rowid = (select rowid from ");
								deleteSql.append(tableSpec.getName());
								deleteSql.append(" where ");
							}
							for (int i = 0; i < keyColumns.length; i++) {
								if (i > 0) {
									deleteSql.append(" and ");
								}
								deleteSql.append(keyColumns[i]);
								// Without keys, "is" also matches a NULL column against a NULL
								// parameter, which "=" would not. The limit 1 subquery then
								// removes just one of several identical rows.
								deleteSql.append(hasKeys ? " = ?" : " is ?");
							}
							if (!hasKeys) {
								deleteSql.append(" limit 1)");
							}
							deleteStatement = resultDb
									.prepareStatement(deleteSql.toString());
						}
						for (int i = 0; i < keyColumns.length; i++) {
							deleteStatement.setObject(i + 1, diffResult
									.getObject(keyColumns[i]));
						}
						deleteStatement.executeUpdate();
					}
				}
			} finally {
				diffResult.close();
			}
		} finally {
			diffStatement.close();
			if (insertStatement != null) {
				insertStatement.close();
			}
			if (updateStatement != null) {
				updateStatement.close();
			}
			if (deleteStatement != null) {
				deleteStatement.close();
			}
		}
	}
	
	/**
	 * Verifies a diff against a temporary result file that is always deleted afterwards.
	 * Exceptions are printed and reported as false.
	 */
	public boolean checkDiff(File diff, File oldVppDwr) {
		try {
			File resultDb = File.createTempFile("check", ".vpp");
			try {
				return this.verifyDiff(oldVppDwr, resultDb, diff);
			} finally {
				resultDb.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
    /**
     * True when the decimal last digit is 1: 21 gives true and 12 gives false. Negative numbers
     * such as -11 give false, since Java's remainder keeps the sign.
     */
    public static boolean isSnapshotRevision(int n) {
    	return endsWithOne(n);
    }

    public static boolean endsWithOne(int n) {
    	return (n%10 == 1);
    }
}
