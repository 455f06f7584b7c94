package projectquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.big.ConnectionKey;
import app.big.Database;
import app.big.SchemaCreator;
import app.big.SchemaVersionQuery;

/**
 * The project query command line: prepare-schema creates the "vpp" schema on the local PostgreSQL; convert-project
 * writes a project file's model into a schema.
 */
class MainTest {
	static final String CONVERTED = "project_query_convert_test";
	static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/vpserver");
	static final String USER = System.getProperty("test.db.user", "vpserver");
	static final String PASSWORD = System.getProperty("test.db.password", "vpserver");

	@BeforeAll
	static void settings() throws Exception {
		URI uri = URI.create(URL.substring(5));
		System.setProperty("postgres.host", uri.getHost());
		System.setProperty("postgres.port", String.valueOf(uri.getPort()));
		System.setProperty("postgres.username", USER);
		System.setProperty("postgres.password", PASSWORD);
		System.setProperty("postgres.database", uri.getPath().substring(1));
		drop();
	}

	@AfterAll
	static void drop() throws Exception {
		try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement()) {
			s.execute("DROP SCHEMA IF EXISTS vpp CASCADE");
			s.execute("DROP SCHEMA IF EXISTS " + CONVERTED + " CASCADE");
		}
	}

	@Test
	void prepareSchemaCreatesThenPatches() throws Exception {
		Main.main(new String[] { "prepare-schema", "{}" });
		String version = Database.queryValue(new SchemaVersionQuery("vpp", ConnectionKey.defaultKey()));
		assertNotNull(version);
		try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement()) {
			try (ResultSet rs = c.getMetaData().getTables(null, "vpp", "model", null)) {
				assertTrue(rs.next());
			}
			// Row-level security: read policies, and child rows deleted with their model or diagram.
			try (ResultSet rs = s.executeQuery("SELECT count(*) FROM pg_policies WHERE schemaname = 'vpp' AND cmd = 'SELECT'")) {
				assertTrue(rs.next() && rs.getInt(1) > 0);
			}
			try (ResultSet rs = s.executeQuery("SELECT count(*) FROM information_schema.referential_constraints"
					+ " WHERE constraint_schema = 'vpp' AND delete_rule = 'CASCADE'")) {
				assertTrue(rs.next() && rs.getInt(1) > 0);
			}
			// app.explorer's writers load the bundled explorer_ui_schema/*.json into the pane tables.
			try (ResultSet rs = s.executeQuery("SELECT (SELECT count(*) FROM vpp.model_pane_tab_property WHERE \"modelType\" = 'Class'"
					+ " AND \"propertyName\" = 'name') + (SELECT count(*) FROM vpp.diagram_pane_tab_property WHERE \"diagramType\" = 'ClassDiagram')"
					+ " + (SELECT count(*) FROM vpp.diagram_type_model_type WHERE \"modelType\" = 'Class')"
					+ " + (SELECT count(*) FROM vpp.model_pane_mapping_tab_field WHERE \"fieldName\" = 'name')")) {
				assertTrue(rs.next());
				assertEquals(4, rs.getInt(1));
			}
		}
		// A second run finds the schema and only applies the patches it lacks.
		Main.main(new String[] { "prepare-schema", "{}" });
		assertEquals(version, Database.queryValue(new SchemaVersionQuery("vpp", ConnectionKey.defaultKey())));
	}

	/** The engine reads no project file: a committed one converts to its project model, a VPModel row with its JSON. */
	@Test
	void convertProjectWritesTheProjectModel() throws Exception {
		Database.transact(new SchemaCreator(CONVERTED, null, ConnectionKey.defaultKey()));
		// Its grants name this schema: the signed-in role writes its tables, the anonymous role only reads them.
		try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("SELECT has_table_privilege('authenticated', '" + CONVERTED + ".model', 'INSERT'),"
						+ " has_table_privilege('anon', '" + CONVERTED + ".system', 'SELECT'), has_table_privilege('anon', '" + CONVERTED + ".system', 'UPDATE')")) {
			assertTrue(rs.next() && rs.getBoolean(1) && rs.getBoolean(2) && !rs.getBoolean(3));
		}
		Path project = Files.writeString(Files.createTempFile("Billing.v2", ".vpp"), "project");
		Main.main(new String[] { "convert-project", new JSONObject().put("schema", CONVERTED).put("orgId", 7).put("projectId", "p-1")
				.put("project", project.toString()).toString() });
		try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("SELECT \"modelType\" FROM " + CONVERTED + ".model WHERE \"orgId\" = 7 AND \"projectId\" = 'p-1'")) {
			assertTrue(rs.next());
			assertEquals("VPModel", rs.getString(1));
		}
	}

	@Test
	void refusesUnknownCommandsAndMissingJson() {
		assertThrows(IllegalArgumentException.class, () -> Main.main(new String[] { "drop-everything", "{}" }));
		assertThrows(IllegalArgumentException.class, () -> Main.main(new String[] { "prepare-schema" }));
	}
}
