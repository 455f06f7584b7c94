package app.torvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A client's diff merged into the project database of the same DB_VERSION. */
class DiffMergerTest {
	@TempDir
	Path dir;

	/** A project database of the 20121220 schema; with the DIFF_TYPE column, a client's raw diff. */
	File database(String name, boolean diff) throws Exception {
		Field schema = DiffMerger.class.getDeclaredField("schemaV20121220");
		schema.setAccessible(true);
		File file = dir.resolve(name).toFile();
		Connection db = SqliteDb.openDatabase(file);
		try {
			for (String ddl : (String[]) schema.get(null)) {
				SqliteDb.execute(db, ddl);
				String table = ddl.split(" ")[2];
				if (diff && !"PROJECT_INFO".equals(table)) {
					SqliteDb.execute(db, "alter table " + table + " add column DIFF_TYPE");
				}
			}
			// the project version is the product's, not the database's
			SqliteDb.execute(db, "insert into PROJECT_INFO values ('p1', 'P', '20121220', '16.3', 0, '20121201', 1, x'00', null, null)");
			if (diff) {
				SqliteDb.execute(db, "insert into MODEL_ELEMENT (ID, MODEL_TYPE, NAME, DEFINITION, DIFF_TYPE) values ('e1', 'Class', 'Order', x'00', 'c')");
			}
		} finally {
			db.close();
		}
		return file;
	}

	@Test
	void mergesADiffOfTheSameDbVersion() throws Exception {
		File vpp = database("p.vpp", false);
		File diffz = dir.resolve("p.dif").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(diffz))) {
			out.putNextEntry(new ZipEntry("diff.vppdif"));
			Files.copy(database("diff.vppdif", true).toPath(), out);
			out.closeEntry();
		}
		File base = dir.resolve("base.vpp").toFile();

		assertEquals(MergeResult.SUCCESS, new DiffMerger().merge(vpp, diffz, dir.resolve("p.vppz").toFile(), base));
		Connection db = SqliteDb.openDatabase(base);
		try (Statement s = db.createStatement(); ResultSet r = s.executeQuery("select NAME from MODEL_ELEMENT")) {
			r.next();
			assertEquals("Order", r.getString(1));
		} finally {
			db.close();
		}
	}
}
