package app.big;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.json.JSONObject;

import app.diagram.json.DiagramExporter;

/**
 * The project query store on the local PostgreSQL: the schema version and project checks the
 * sync runs first, the project's last-optimized time written after a save, a failing task
 * leaving nothing behind, and a diagram's property row with each value in its own column.
 */
class ProjectQueryStoreTest {
	static final String SCHEMA = "pq_test";
	static ConnectionKey key;

	@BeforeAll
	static void connect() throws Exception {
		URI uri = URI.create(System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/vpserver").substring(5));
		key = new ConnectionKey(uri.getHost(), String.valueOf(uri.getPort()), System.getProperty("test.db.user", "vpserver"),
				System.getProperty("test.db.password", "vpserver"), uri.getPath().substring(1), null);
		drop();
	}

	@AfterAll
	static void drop() throws Exception {
		try (Connection c = Database.open(key); Statement s = c.createStatement()) {
			s.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		}
	}

	@Test
	void versionAndProjectChecks() throws Exception {
		assertNull(Database.transact(new SchemaVersionQuery(SCHEMA, key)));

		try (Connection c = Database.open(key); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA " + SCHEMA);
			s.execute("CREATE TABLE " + SCHEMA + ".system (version text)");
			s.execute("CREATE TABLE " + SCHEMA + ".project (\"orgId\" integer, \"projectId\" text, \"branchId\" text,"
					+ " \"lastOptimizedTime\" timestamptz, PRIMARY KEY (\"orgId\", \"projectId\", \"branchId\"))");
		}
		assertEquals("0", Database.queryValue(new SchemaVersionQuery(SCHEMA, key)));
		assertFalse(Database.transact(new ProjectExistsQuery(SCHEMA, 1, "p1", null, key)));

		// Written twice: the second write updates the row the first made.
		for (int i = 0; i < 2; i++) {
			Database.transact(new SchemaTask<Void>(SCHEMA, key) {
				@Override
				public Void execute(Connection connection) throws Exception {
					Database.touchProject(SCHEMA, 1, "p1", null, connection);
					return null;
				}
			});
		}
		assertTrue(Database.transact(new ProjectExistsQuery(SCHEMA, 1, "p1", null, key)));
		assertFalse(Database.transact(new ProjectExistsQuery(SCHEMA, 1, "p1", "b2", key)));

		assertThrows(IllegalStateException.class, () -> Database.transact(new SchemaTask<Void>(SCHEMA, key) {
			@Override
			public Void execute(Connection connection) throws Exception {
				Database.touchProject(SCHEMA, 2, "p2", "b2", connection);
				throw new java.sql.SQLException("failed after the write");
			}
		}));
		assertFalse(Database.transact(new ProjectExistsQuery(SCHEMA, 2, "p2", "b2", key)));
	}

	@Test
	void diagramPropertyRowKeepsItsColumns() throws Exception {
		String cols = "\"orgId\" integer, \"projectId\" text, \"branchId\" text, \"ownerId\" text, \"propertyName\" text, \"diagramId\" text";
		try (Connection c = Database.open(key); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA IF NOT EXISTS " + SCHEMA);
			s.execute("CREATE TABLE " + SCHEMA + ".diagram_pane_tab_property (\"diagramType\" text, \"propertyName\" text, \"tabCaption\" text, caption text)");
			s.execute("CREATE TABLE " + SCHEMA + ".diagram_type_model_type (\"diagramType\" text, \"modelType\" text)");
			s.execute("CREATE TABLE " + SCHEMA + ".model (\"orgId\" integer, \"projectId\" text, \"branchId\" text, id text, \"modelType\" text, name text, data jsonb)");
			s.execute("CREATE TABLE " + SCHEMA + ".composite_model (\"orgId\" integer, \"projectId\" text, \"branchId\" text, id text, \"modelType\" text, name text)");
			s.execute("CREATE TABLE " + SCHEMA + ".property_value (" + cols + ", \"ownerKind\" text, \"ownerElementType\" text,"
					+ " \"nonCompositeOwnerId\" text, \"propertyDisplayName\" text, path text, category text, value text, \"valueForSearch\" text,"
					+ " \"collectionItemCount\" integer, \"collectionItemSearchableFields\" text[],"
					+ " PRIMARY KEY (\"orgId\", \"projectId\", \"branchId\", \"ownerId\", \"propertyName\", \"diagramId\"))");
			s.execute("CREATE TABLE " + SCHEMA + ".property_value_collection_item (" + cols + ", \"itemIndex\" integer, value jsonb,"
					+ " PRIMARY KEY (\"orgId\", \"projectId\", \"branchId\", \"ownerId\", \"propertyName\", \"diagramId\", \"itemIndex\"))");

			JSONObject diagram = new JSONObject().put("diagramType", "UseCaseDiagram").put("name", "Main").put("id", "d1");
			new DiagramExporter(3, "p1", "b1", c, SCHEMA, diagram, null, "root", "proj", null).export();

			try (ResultSet rs = s.executeQuery("SELECT * FROM " + SCHEMA + ".property_value")) {
				assertTrue(rs.next());
				assertEquals(3, rs.getInt("orgId"));
				assertEquals("d1", rs.getString("ownerId"));
				assertEquals("shape_list:Relationship", rs.getString("propertyName"));
				assertEquals("d1", rs.getString("diagramId"));
				assertEquals("diagram", rs.getString("ownerKind"));
				assertEquals("UseCaseDiagram", rs.getString("ownerElementType"));
				assertEquals("root/proj/UseCaseDiagram/Main", rs.getString("path"));
				assertEquals("Relationships", rs.getString("propertyDisplayName"));
				assertFalse(rs.next());
			}
		} finally {
			drop();
		}
	}
}
