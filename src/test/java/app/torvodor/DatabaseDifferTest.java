package app.torvodor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The reverse diff of a revision, written by checkDiff and checked by applying it to the old database. */
class DatabaseDifferTest {
	@TempDir
	Path dir;

	File database(String name, String... rows) throws Exception {
		File file = dir.resolve(name).toFile();
		Connection db = SqliteDb.openDatabase(file);
		try {
			SqliteDb.execute(db, "create table NOTE (TEXT varchar(64))");
			for (String row : rows) {
				SqliteDb.execute(db, "insert into NOTE values ('" + row + "')");
			}
		} finally {
			db.close();
		}
		return file;
	}

	@Test
	void aRowRemovedFromATableWithoutKeyIsApplied() throws Exception {
		File older = database("p.v1.vpp", "a", "b");
		File newer = database("p.v2.vpp", "a");
		File xdif = dir.resolve("p.v1.xdif").toFile();
		DatabaseDiffer differ = new DatabaseDiffer();
		assertTrue(differ.checkDiff(older, newer, xdif));
		assertTrue(differ.checkDiff(xdif, older));
	}

	@Test
	void aRowChangedInATableWithoutKeyIsApplied() throws Exception {
		File older = database("q.v1.vpp", "a", "b");
		File newer = database("q.v2.vpp", "a", "c");
		File xdif = dir.resolve("q.v1.xdif").toFile();
		DatabaseDiffer differ = new DatabaseDiffer();
		assertTrue(differ.checkDiff(older, newer, xdif));
		assertTrue(differ.checkDiff(xdif, older));
	}
}
