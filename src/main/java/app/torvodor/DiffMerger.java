/*
 * Merges a diff archive into an SQLite project database. The "diff.vppdif" entry is extracted to a
 * temp file, and importDiffTables copies its tables, except TW_HISTORY, into a second temp
 * database whose tables each carry an extra DIFF_TYPE column. That copy's DB_VERSION is checked
 * against the target database before DatabaseDiffer applies it. Table layouts come from running
 * one of the embedded schema scripts in a scratch database, and the layouts are cached per
 * instance. Temp files are removed in finally blocks on every path.
 */
package app.torvodor;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import core.io.FileCopier;
import v.AppLog.ErrorLogger;

public class DiffMerger {
	/**
	 * Schema for DB_VERSION 20120407. loadTableDefs executes each statement so that readTables can
	 * report the column and key names for this version.
	 */
	private static final String schemaV20120407[] = {
			"CREATE TABLE PROJECT_INFO (ID char(16) NOT NULL, NAME varchar(255) NOT NULL, DB_VERSION char(8) NOT NULL, PROJECT_VERSION char(8) NOT NULL, PROJECT_PATCH_NO integer(10) NOT NULL, PROJECT_BUILD varchar(12) NOT NULL, TEAMWORK boolean NOT NULL, DEFINITION blob NOT NULL, ROOT_MODEL_ELEMENTS_DEFINITION text, DIAGRAMS_DEFINITION text)"
			, "CREATE TABLE MODEL_ELEMENT (ID char(16) NOT NULL, USER_ID varchar(64), MODEL_TYPE varchar(64) NOT NULL, PARENT_ID char(16), NAME text, DEFINITION blob NOT NULL, MIRROR_SOURCE text, AUTHOR varchar(256), CREATE_AT integer(10), LAST_MOD_AT integer(10), PRIMARY KEY (ID), FOREIGN KEY(PARENT_ID) REFERENCES MODEL_ELEMENT(ID))"
			, "CREATE TABLE DIAGRAM (ID char(16) NOT NULL, DIAGRAM_TYPE varchar(64) NOT NULL, PARENT_MODEL_ID char(16), NAME text NOT NULL, DEFINITION blob NOT NULL, PRIMARY KEY (ID), FOREIGN KEY(PARENT_MODEL_ID) REFERENCES MODEL_ELEMENT(ID))"
			, "CREATE TABLE DIAGRAM_ELEMENT (ID char(16) NOT NULL, SHAPE_TYPE varchar(64) NOT NULL, DIAGRAM_ID char(16) NOT NULL, MODEL_ELEMENT_ID char(16), COMPOSITE_MODEL_ELEMENT_ADDRESS text, REF_MODEL_ELEMENT_ADDRESS text, PARENT_ID char(16), DEFINITION blob NOT NULL, PRIMARY KEY (ID), FOREIGN KEY(DIAGRAM_ID) REFERENCES DIAGRAM(ID), FOREIGN KEY(MODEL_ELEMENT_ID) REFERENCES MODEL_ELEMENT(ID), FOREIGN KEY(PARENT_ID) REFERENCES DIAGRAM_ELEMENT(ID))"
			, "CREATE TABLE PROJECT_FILE (PATH text NOT NULL, CONTENT blob, STATUS char(1), PRIMARY KEY (PATH))"
			, "CREATE TABLE TW_HISTORY (HISTORY_ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, KIND char(1) NOT NULL, ACTION char(1) NOT NULL, ID char(16) NOT NULL, NEW_PARENT_ID char(16))"
	};

	/**
	 * Same as the 20120407 schema, plus the USER_ID_PARENT column in MODEL_ELEMENT and the
	 * USER_ID_FORMAT table.
	 */
	private static final String schemaV20121220[] = {
			"CREATE TABLE PROJECT_INFO (ID char(16) NOT NULL, NAME varchar(255) NOT NULL, DB_VERSION char(8) NOT NULL, PROJECT_VERSION char(8) NOT NULL, PROJECT_PATCH_NO integer(10) NOT NULL, PROJECT_BUILD varchar(12) NOT NULL, TEAMWORK boolean NOT NULL, DEFINITION blob NOT NULL, ROOT_MODEL_ELEMENTS_DEFINITION text, DIAGRAMS_DEFINITION text)"
			, "CREATE TABLE MODEL_ELEMENT (ID char(16) NOT NULL, USER_ID varchar(64), USER_ID_PARENT char(16), MODEL_TYPE varchar(64) NOT NULL, PARENT_ID char(16), NAME text, DEFINITION blob NOT NULL, MIRROR_SOURCE text, AUTHOR varchar(256), CREATE_AT integer(10), LAST_MOD_AT integer(10), PRIMARY KEY (ID), FOREIGN KEY(PARENT_ID) REFERENCES MODEL_ELEMENT(ID))"
			, "CREATE TABLE DIAGRAM (ID char(16) NOT NULL, DIAGRAM_TYPE varchar(64) NOT NULL, PARENT_MODEL_ID char(16), NAME text NOT NULL, DEFINITION blob NOT NULL, PRIMARY KEY (ID), FOREIGN KEY(PARENT_MODEL_ID) REFERENCES MODEL_ELEMENT(ID))"
			, "CREATE TABLE DIAGRAM_ELEMENT (ID char(16) NOT NULL, SHAPE_TYPE varchar(64) NOT NULL, DIAGRAM_ID char(16) NOT NULL, MODEL_ELEMENT_ID char(16), COMPOSITE_MODEL_ELEMENT_ADDRESS text, REF_MODEL_ELEMENT_ADDRESS text, PARENT_ID char(16), DEFINITION blob NOT NULL, PRIMARY KEY (ID), FOREIGN KEY(DIAGRAM_ID) REFERENCES DIAGRAM(ID), FOREIGN KEY(MODEL_ELEMENT_ID) REFERENCES MODEL_ELEMENT(ID), FOREIGN KEY(PARENT_ID) REFERENCES DIAGRAM_ELEMENT(ID))"
			, "CREATE TABLE PROJECT_FILE (PATH text NOT NULL, CONTENT blob, STATUS char(1), PRIMARY KEY (PATH))"
			, "CREATE TABLE TW_HISTORY (HISTORY_ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, KIND char(1) NOT NULL, ACTION char(1) NOT NULL, ID char(16) NOT NULL, NEW_PARENT_ID char(16))"
			, "CREATE TABLE USER_ID_FORMAT (ID char(16) NOT NULL, MODEL_TYPE varchar(64) NOT NULL, PREFIX varchar(64) NOT NULL, SUFFIX varchar(64) NOT NULL, DIGITS INTEGER NOT NULL, GUID boolean NOT NULL, LAST_NUMERIC_VALUE INTEGER NOT NULL, STATUS char(1) NOT NULL, PRIMARY KEY (ID))"
	};
	
	/**
	 * Filled lazily by importDiffTables the first time a diff of the matching version is seen,
	 * then reused by later calls on this instance.
	 */
	private TableSpec cachedOldTables[];
	private TableSpec cachedNewTables[];
	
	/**
	 * Returns SUCCESS after writing vppz, CROSS_VERSION after applying the diff to a converted
	 * copy of vpp, or FAILED. FAILED is returned on a version mismatch, a failed import, or any
	 * caught exception, and each of these is logged first.
	 */
	public MergeResult merge(File vpp, File diffz, File vppz, File baseVpp) {
		try {
			// extract diff.vppdif to a tmp file 
			ZipFile zip = new ZipFile(diffz);
			try {
				// getEntry yields null when the archive has no such entry.
				ZipEntry diffEntry = zip.getEntry("diff.vppdif");
				File rdif = File.createTempFile("vptw", ".vppdif");
				File xdif = File.createTempFile("vptwx", ".vppdif");
				InputStream istr = zip.getInputStream(diffEntry);
				try {
					FileCopier.copy(istr, rdif);
					// When the import returns false, cleanup runs and control reaches the final
					// FAILED return.
					if (importDiffTables(rdif, xdif)) {
						// verify diff versions
						boolean crossVersion = false;
						Connection xdif$ = SqliteDb.openDatabase(xdif);
						Connection vpp$ = null;
						try {
							vpp$ = SqliteDb.openDatabase(vpp);
							String xdifVersion = readProjectVersion(xdif$);
							String vppVersion = readProjectVersion(vpp$);
							// Equal versions pass. A 20120407 diff against a 20121220 project is
							// the only mismatch accepted. If PROJECT_INFO is empty,
							// readProjectVersion returns null, equals throws NullPointerException,
							// and the outer catch logs it.
							if (!xdifVersion.equals(vppVersion)) {
								if ("20120407".equals(xdifVersion) && "20121220".equals(vppVersion))
									crossVersion = true;
								else {
									ErrorLogger.logError("Unexpected XDif DBVersion=" + xdifVersion + " with Vpp DBVersion=" + vppVersion);
									return MergeResult.FAILED;
								}
							}
							// Runs after the comparison, so the check above still sees the diff's
							// real version. The rewrite applies in both the same-version and
							// cross-version cases.
							if ("20120407".equals(xdifVersion)) {
								SqliteDb.execute(xdif$, "UPDATE PROJECT_INFO SET DB_VERSION = '20120319'");
							}
						} finally {
							xdif$.close();
							// vpp$ stays null when opening vpp throws, so only an opened
							// connection is closed.
							if (vpp$ != null)
								vpp$.close();
						}
						// cross-version scenario: apply the diff to a downgraded copy of the vpp
						if (crossVersion) {
							// The script rebuilds MODEL_ELEMENT without USER_ID_PARENT by copying
							// rows to a temporary table, dropping and recreating the table, and
							// copying them back. It also drops USER_ID_FORMAT and its index,
							// leaving the 20120407 layout. vpp itself is not touched here.
							File converted = File.createTempFile("rdif2xdif", ".vpp");
							try {
								FileCopier.copyFile(vpp, converted);
								Connection couvrt$ = SqliteDb.openDatabase(converted);
								try {
									// executeAll stops at the first failing statement, for example
									// if the index is absent. The SQLException then reaches the
									// outer catch and the result is FAILED.
									SqliteDb.executeAll(couvrt$, new String[] {
											"BEGIN"
											, "CREATE TEMPORARY TABLE MODEL_ELEMENT_BAK (ID char(16) NOT NULL, USER_ID varchar(64), MODEL_TYPE varchar(64) NOT NULL, PARENT_ID char(16), NAME text, DEFINITION blob NOT NULL, MIRROR_SOURCE text, AUTHOR varchar(256), CREATE_AT integer(10), LAST_MOD_AT integer(10), PRIMARY KEY (ID))"
											, "INSERT INTO MODEL_ELEMENT_BAK SELECT ID, USER_ID, MODEL_TYPE, PARENT_ID, NAME, DEFINITION, MIRROR_SOURCE, AUTHOR, CREATE_AT, LAST_MOD_AT FROM MODEL_ELEMENT;"
											, "DROP TABLE MODEL_ELEMENT"
											, "CREATE TABLE MODEL_ELEMENT (ID char(16) NOT NULL, USER_ID varchar(64), MODEL_TYPE varchar(64) NOT NULL, PARENT_ID char(16), NAME text, DEFINITION blob NOT NULL, MIRROR_SOURCE text, AUTHOR varchar(256), CREATE_AT integer(10), LAST_MOD_AT integer(10), PRIMARY KEY (ID), FOREIGN KEY(PARENT_ID) REFERENCES MODEL_ELEMENT(ID))"
											, "INSERT INTO MODEL_ELEMENT SELECT ID, USER_ID, MODEL_TYPE, PARENT_ID, NAME, DEFINITION, MIRROR_SOURCE, AUTHOR, CREATE_AT, LAST_MOD_AT FROM MODEL_ELEMENT_BAK;"
											, "DROP TABLE MODEL_ELEMENT_BAK"
											, "DROP INDEX USER_ID_FORMAT_MODEL_TYPE"
											, "DROP TABLE USER_ID_FORMAT"
											, "COMMIT"
									});
								} finally {
									couvrt$.close();
								}
								// On this path the returned hash is not used, vppz is not written,
								// and the converted copy is deleted in the finally block.
								new DatabaseDiffer().applyDiffAndHash(converted, baseVpp, xdif);
								return MergeResult.CROSS_VERSION;
							} finally {
								converted.delete();								
							}
						}
						// apply diff & write patch Vpp
						ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(vppz));						
						try {
							String patchHash = new DatabaseDiffer().applyDiffAndHash(vpp, baseVpp, xdif);
							zout.putNextEntry(new ZipEntry("vppMD5.txt"));
							zout.write(patchHash.getBytes("UTF-8"));
							zout.closeEntry();
							zout.putNextEntry(new ZipEntry("xdiff.vppdif"));
							FileCopier.copy(xdif, zout);
							zout.closeEntry();
							return MergeResult.SUCCESS;
						} finally {
							zout.close();
						}
					}
				} finally {
					// Runs on every exit, including the early returns, so both temp diff files are
					// always deleted.
					istr.close();
					rdif.delete();
					xdif.delete();
				}
			} finally {
				zip.close();
			}		
		} catch (NullPointerException x) {
			ErrorLogger.logException(x);
		} catch (FileNotFoundException x) {
			ErrorLogger.logException(x);
		} catch (ZipException x) {
			ErrorLogger.logException(x);
		} catch (IOException x) {
			ErrorLogger.logException(x);
		} catch (ClassNotFoundException x) {
			ErrorLogger.logException(x);
		} catch (SQLException x) {
			ErrorLogger.logException(x);
		}
		return MergeResult.FAILED;
	}
	
	/**
	 * Chooses the table layout from rdif's DB_VERSION, creates those tables in xdif, then copies
	 * rows table by table. Returns false for an unknown version or any caught exception. Both
	 * connections are closed in every case.
	 */
	private boolean importDiffTables(File rdif, File xdif)  {
		Connection rdif$ = null;
		Connection xdif$ = null;
		try {
			// open source db
			rdif$ = SqliteDb.openDatabase(rdif);
			// load table specs
			TableSpec tables[];
			// A null version, from an empty PROJECT_INFO, matches neither branch and is logged as
			// unexpected.
			String dbVersion = readProjectVersion(rdif$);
			if ("20120407".equals(dbVersion)) {
				if (this.cachedOldTables == null) {
					this.cachedOldTables = loadTableDefs(schemaV20120407);
				}
				tables = this.cachedOldTables;
			} else if ("20121220".equals(dbVersion)) {
				if (this.cachedNewTables == null) {
					this.cachedNewTables = loadTableDefs(schemaV20121220);
				}
				tables = this.cachedNewTables;
			} else {
				ErrorLogger.logError(getClass().getSimpleName() + ": unexpected rdif DB_VERSION: " + dbVersion);
				return false;
			}			
			// init destination db
			xdif$ = new SqliteDb().createTables(xdif, tables);
			// openDatabase turns foreign keys off, so rows can be inserted whatever order the
			// tables arrive in.
			for (TableSpec table : tables) {
				String tableName = table.getName();
				if ("TW_HISTORY".equals(tableName)) // skipped
					continue;
				StringBuffer qry = new StringBuffer();
				String columns[] = table.getColumns();
				// select
				qry.append("select ");
				// PROJECT_INFO rows get a constant DIFF_TYPE of 'u' instead of a value read from
				// the source.
				if ("PROJECT_INFO".equals(tableName)) {
					qry.append(SqliteDb.joinColumns(columns));
					qry.append(", '").append('u').append("' as DIFF_TYPE");
				} else if ("PROJECT_FILE".equals(tableName) || "USER_ID_FORMAT".equals(tableName)) {
					// STATUS is replaced by the literal 'n'. For columns PATH, CONTENT, STATUS the
					// query becomes "select PATH, CONTENT, 'n' as STATUS, DIFF_TYPE from
					// PROJECT_FILE".
					String columns1[] = new String[columns.length];
					for (int i = 0; i < columns1.length; ++i) {
						if ("STATUS".equals(columns[i]))
							columns1[i] = "'n' as " + columns[i];
						else
							columns1[i] = columns[i];
					}
					qry.append(SqliteDb.joinColumns(columns1));
					qry.append(", DIFF_TYPE");	
				} else {
					qry.append(SqliteDb.joinColumns(columns));
					qry.append(", DIFF_TYPE");
				}
				qry.append(" from ").append(tableName);
				// prepared insert
				StringBuffer ins = new StringBuffer();
				ins.append("insert into ").append(tableName).append(" (")
					.append(SqliteDb.joinColumns(columns))
					.append(", DIFF_TYPE")
					.append(") values (")
				;
				// One placeholder per column plus one for DIFF_TYPE: three columns give
				// "(?,?,?,?)".
				for (int i = 0; i < columns.length + 1; ++i) {
					if (i > 0)
						ins.append(",");
					ins.append("?");
				}
				ins.append(")");
				// execute
				SqliteDb.execute(xdif$, "begin");
				PreparedStatement insp = xdif$.prepareStatement(ins.toString());
				Statement select = rdif$.createStatement();
				ResultSet data = select.executeQuery(qry.toString());
				try {
					while (data.next()) {
						// Binding is by position, so the select list must keep the insert's column
						// order, with DIFF_TYPE last. The count here equals columns.length + 1.
						int ncolumns = data.getMetaData().getColumnCount();
						for (int i = 1; i <= ncolumns; ++i)
							insp.setObject(i, data.getObject(i));
						insp.executeUpdate();
					}
				} finally {
					insp.close();					
					data.close();
					select.close();
				}
				SqliteDb.execute(xdif$, "commit");
			}
			// Compacts xdif after all the inserts.
			SqliteDb.execute(xdif$, "vacuum");
			return true;
		} catch (SQLException x) {
			ErrorLogger.logException(x);
		} catch (ClassNotFoundException x) {
			ErrorLogger.logException(x);
		} catch (IOException x) {
			ErrorLogger.logException(x);
		} finally {
			if (rdif$ != null)
				try {
					rdif$.close();
				} catch (SQLException e) {
					ErrorLogger.logException(e);
				}
			if (xdif$ != null)
				try {
					xdif$.close();
				} catch (SQLException e) {
					ErrorLogger.logException(e);
				}
		}
		return false;
	}

	/**
	 * The scratch file is deleted after the specs are read, whether reading succeeds or throws.
	 */
	private TableSpec[] loadTableDefs(String schemaScriptLines[]) throws IOException, SQLException, ClassNotFoundException {
		File tmp = File.createTempFile("tmp", ".db");
		Connection tmp$ = SqliteDb.openDatabase(tmp);
		try {
			for (String line : schemaScriptLines)
				SqliteDb.execute(tmp$, line);
			return new SqliteDb().readTables(tmp$);
		} finally {
			tmp$.close();
			tmp.delete();
		}
	}

	/**
	 * Returns DB_VERSION from the first PROJECT_INFO row, or null if the table has no rows.
	 */
	private String readProjectVersion(Connection db) throws SQLException {
		Statement s = db.createStatement();
		ResultSet r = s.executeQuery("select DB_VERSION from PROJECT_INFO");
		String result = null;
		if (r.next()) {
			result = r.getString(1);
		}
		r.close();
		s.close();
		return result;
	}
}
