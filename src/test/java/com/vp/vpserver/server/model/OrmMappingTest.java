/*
 * Checks the mapping list in two ways: once with no database, by counting the entity bindings, and
 * once on PostgreSQL, by exporting the schema into a per-process schema and reading the created
 * columns back. Both tests go through metadata(), which rereads mappings.txt and validates the
 * result, so a bad file fails either test. The database test is skipped, not failed, when no
 * connection opens. It drops its schema in finally whether or not the export worked.
 */
package com.vp.vpserver.server.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.boot.spi.MetadataImplementor;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;
import org.junit.jupiter.api.Test;

/** The hbm.xml files listed in ormmapping/mappings.txt, read by Hibernate 5 as the persistent manager reads them. */
class OrmMappingTest {

	/**
	 * The vpserver.test.jdbc system property overrides the address; it uses the same property and
	 * default as TestSchema.URL.
	 */
	private static final String URL = System.getProperty("vpserver.test.jdbc", "jdbc:postgresql://127.0.0.1:5432/vpserver");

	// The application's list, read from the source tree.
	private static final String MAIN = "src/main/resources/";

	/**
	 * Each non-blank line is trimmed and kept in file order; the path is relative, so the tests
	 * must run from the project root.
	 */
	private static List<String> listedMappings() throws Exception {
		List<String> names = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				new java.io.FileInputStream(MAIN + "ormmapping/mappings.txt"), StandardCharsets.UTF_8))) {
			for (String l; (l = r.readLine()) != null;) {
				if (!l.trim().isEmpty()) names.add(l.trim());
			}
		}
		return names;
	}

	private static Metadata metadata(StandardServiceRegistry registry) throws Exception {
		MetadataSources sources = new MetadataSources(registry);
		// Each listed name is relative to src/main/resources, which is where the application's
		// classpath copy of these files lives.
		for (String name : listedMappings()) sources.addFile(MAIN + name);
		Metadata metadata = sources.buildMetadata();
		((MetadataImplementor) metadata).validate();
		return metadata;
	}

	@Test
	void everyListedMappingBindsAnEntity() throws Exception {
		// With JDBC metadata defaults turned off and the dialect given explicitly, Hibernate
		// builds the metadata without opening a connection.
		StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
				.applySetting("hibernate.dialect", "org.hibernate.dialect.PostgreSQL10Dialect")
				.applySetting("hibernate.temp.use_jdbc_metadata_defaults", "false").build();
		try {
			Metadata metadata = metadata(registry);
			// There must be one entity per listed file, so a file mapping two classes, or none,
			// changes the count.
			assertEquals(listedMappings().size(), metadata.getEntityBindings().size());
			// The TaggedWebMap entity is mapped to the TaggedWebObject table, whose name differs
			// from the class's.
			assertEquals("TaggedWebObject", metadata.getEntityBinding("com.vp.vpserver.server.model.TaggedWebMap").getTable().getName());
		} finally {
			StandardServiceRegistryBuilder.destroy(registry);
		}
	}

	@Test
	void schemaIsCreatedOnPostgreSQL() throws Exception {
		Connection c;
		try {
			c = DriverManager.getConnection(URL, "vpserver", "vpserver");
		} catch (Exception e) {
			// assumeTrue(false) aborts the test as skipped; the return only lets the compiler see
			// that c is assigned below.
			assumeTrue(false, "no PostgreSQL at " + URL);
			return;
		}
		// The process id keeps runs in separate JVMs from sharing one schema.
		String schema = "ormmapping_test_" + ProcessHandle.current().pid();
		try (Statement st = c.createStatement()) {
			st.execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
			st.execute("CREATE SCHEMA " + schema);
			StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
					.applySetting("hibernate.dialect", "org.hibernate.dialect.PostgreSQL10Dialect")
					.applySetting("hibernate.connection.url", URL + "?currentSchema=" + schema)
					.applySetting("hibernate.connection.username", "vpserver")
					.applySetting("hibernate.connection.password", "vpserver").build();
			try {
				SchemaExport export = new SchemaExport();
				// haltOnError makes the export throw at the first failed statement, and the
				// assertion below reports any exceptions it recorded.
				export.setHaltOnError(true);
				export.create(EnumSet.of(TargetType.DATABASE), metadata(registry));
				assertTrue(export.getExceptions().isEmpty(), export.getExceptions().toString());
			} finally {
				StandardServiceRegistryBuilder.destroy(registry);
			}
			// PostgreSQL folds unquoted names to lower case, so the table and its columns are
			// matched in lower case and sorted by name.
			try (ResultSet rs = st.executeQuery("SELECT column_name FROM information_schema.columns WHERE table_schema = '"
					+ schema + "' AND table_name = 'twprojectfolder' ORDER BY column_name")) {
				List<String> columns = new ArrayList<>();
				while (rs.next()) columns.add(rs.getString(1));
				assertEquals(List.of("id", "name", "orgid", "parentfolderid"), columns);
			}
		} finally {
			// A new statement is opened because the first one was closed by its try block.
			try (Statement st = c.createStatement()) {
				st.execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
			}
			c.close();
		}
	}
}
