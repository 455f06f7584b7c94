package app.quamevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tables exported to one JSON file each, and loaded back into an empty database. */
class TableExporterTest {
	@TempDir
	Path dir;

	private String database(String name, String... ddl) throws Exception {
		String url = "jdbc:sqlite:" + dir.resolve(name);
		try (Connection con = DriverManager.getConnection(url); Statement s = con.createStatement()) {
			for (String sql : ddl) {
				s.execute(sql);
			}
		}
		return url;
	}

	@Test
	void exportsTablesThatReferenceEachOther() throws Exception {
		String url = database("cycle.db",
				"create table ACT_A (ID_ INTEGER primary key, B_ INTEGER references ACT_B(ID_))",
				"create table ACT_B (ID_ INTEGER primary key, A_ INTEGER references ACT_A(ID_))",
				"insert into ACT_A values (1, 1)", "insert into ACT_B values (1, 1)");
		File out = dir.resolve("out").toFile();

		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> TableExporter.exportTables(url, "", "", out));

		assertTrue(new File(out, "act_a.json").exists());
		assertTrue(new File(out, "act_b.json").exists());
	}

	@Test
	void floatColumnKeepsDoublePrecision() throws Exception {
		String ddl = "create table ACT_M (ID_ INTEGER primary key, F_ FLOAT)";
		String from = database("from.db", ddl, "insert into ACT_M values (1, 1234567.89)");
		String to = database("to.db", ddl);
		File out = dir.resolve("out").toFile();

		TableExporter.exportTables(from, "", "", out);
		new TableImporter().importTables(to, "", "", out);

		try (Connection con = DriverManager.getConnection(to); Statement s = con.createStatement();
				ResultSet rs = s.executeQuery("select F_ from ACT_M")) {
			assertTrue(rs.next());
			assertEquals(1234567.89, rs.getDouble(1));
		}
	}
}
