package migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;

import app.org.StartPathTest;

/**
 * ExportVPServerMain on a server folder made here (webserver/webapps/ROOT with its port file), whose database,
 * a throwaway schema of the local PostgreSQL, the setup wizard's install created: a wrong answer to the
 * arithmetic question stops it, -skipQuestion exports the whole server into the output folder, and a new server with
 * the export in its WEB-INF restores it through the setup wizard's scan and install. A web application
 * folder of the older kind (no database settings) is exported only with its Teamwork key: without one the tool fails.
 */
class ExportVPServerMainTest {
	static final String SCHEMA = "export_vpserver_main_test";
	static Path root;
	/** The tool logs to vpserver.log in the working folder. */
	static boolean hadLog = Files.exists(Path.of("vpserver.log"));

	/** Runs the tool with the console input given; answers its output and exit status. */
	@SuppressWarnings("removal")
	static Object[] run(String input, String... args) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(buf, true));
			ExportVPServerMain.main(args);
		} catch (SecurityException e) {
			// System.exit
		} finally {
			System.setSecurityManager(null);
			System.setIn(in);
			System.setOut(out);
		}
		return new Object[] { buf.toString(), status[0] };
	}

	@BeforeAll
	static void install() throws Exception {
		root = Files.createTempDirectory("vpserver-export");
		Path war = root.resolve("webserver/webapps/ROOT");
		Files.createDirectories(war.resolve("WEB-INF"));
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Files.writeString(root.resolve("webserver/VPTeamwork_port.properties"), "start_port=" + port + "\n");
		Files.writeString(war.resolve("WEB-INF/vpserver.properties"), "dbType=4\nisDbConnectionUrl=true\ndbConnectionUrl="
				+ TestSchema.URL + "?currentSchema=" + SCHEMA + "\ndbUser=vpserver\ndbPassword=vpserver\n");

		AdInstallContextDTO setup = new AdInstallContextDTO();
		setup.setOrgName("Export");
		setup.setServerEmail("admin@localhost");
		setup.setAdminEmail("admin@localhost");
		setup.setAdminPassword("secret");
		setup.setAdminPasswordEncoded(true);
		assertTrue(TestSchema.install(SCHEMA, war, setup));
	}

	@AfterAll
	static void drop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + "_restored CASCADE");
		if (!hadLog)
			Files.deleteIfExists(Path.of("vpserver.log"));
	}

	@Test
	void wrongAnswerStopsThenSkipQuestionExportsTheServer() throws Exception {
		Path output = root.resolve("out");
		Object[] refused = run("-1\n", "-path", root.toString(), "-output", output.toString());
		assertEquals(4, refused[1], (String) refused[0]);
		assertTrue(((String) refused[0]).contains("Wrong answer, operation canceled."));
		assertFalse(Files.exists(output.resolve("VPServerExport")));

		Object[] done = run("", "-path", root.toString(), "-output", output.toString(), "-skipQuestion");
		assertEquals(0, done[1], (String) done[0]);
		Path data = output.resolve("VPServerExport/vpserver_data.zip");
		assertTrue(Files.exists(output.resolve("VPServerExport/vpserver_project.tar.gz")));
		List<String> entries = new ArrayList<String>();
		String details = null;
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(data.toFile()))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				entries.add(e.getName());
				if (e.getName().equals("details.xml"))
					details = new String(zip.readAllBytes(), "UTF-8");
			}
		}
		assertTrue(entries.contains("war/WEB-INF/DB_Migration/VPOrganization.xml"), entries.toString());
		assertEquals("details.xml", entries.get(entries.size() - 1));
		assertTrue(details.contains(SCHEMA), details);
		// the records were zipped, their folder is gone
		assertFalse(Files.exists(root.resolve("webserver/webapps/ROOT/WEB-INF/DB_Migration")));
	}

	/** A schema's rows of a query of three columns, one line a row. */
	static List<String> rows(String schema, String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + schema, "vpserver", "vpserver");
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next())
				rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
		return rows;
	}

	@Test
	void exportIsRestoredIntoANewServerByTheWizardsScanAndInstall() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TestSchema.user("jo@localhost", "Jo", 2);
		TWProjectFolder design = TWProjectFolderDAO.createTWProjectFolder();
		design.setName("Design");
		TWProjectFolder drafts = TWProjectFolderDAO.createTWProjectFolder();
		drafts.setName("Drafts");
		drafts.setParent(design);
		TWProjectFolderDAO.save(design);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();
		Path war = Files.createTempDirectory("vpserver-restored");
		Object[] done = run("", "-path", root.toString(), "-output", war.resolve("WEB-INF").toString(), "-skipQuestion");
		assertEquals(0, done[1], (String) done[0]);
		Files.createDirectories(war.resolve("WEB-INF/platforminstaller"));
		Files.copy(Path.of("src/main/webapp/WEB-INF/web.xml"), war.resolve("WEB-INF/web.xml"));
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + "_restored CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA + "_restored");

		// the new server with the export in its WEB-INF, started as a new JVM would: the wizard's scan, then its install
		// of the scanned context with the new database's settings
		StartPathTest.start(war);
		try {
			ObjectMapper json = new ObjectMapper();
			ObjectNode context = (ObjectNode) json.readTree(StartPathTest.body(StartPathTest.call("GET", "/rest/admin/install/scan-export-zip", null)))
					.get("installContext");
			assertEquals("vpserver", context.get("dbSetting").get("dbUser").asText());
			context.set("dbSetting", json.readTree("{\"dbType\":4,\"isDbConnectionUrl\":true,\"dbConnectionUrl\":\"" + TestSchema.URL
					+ "?currentSchema=" + SCHEMA + "_restored\",\"dbUser\":\"vpserver\",\"dbPassword\":\"vpserver\"}"));
			assertEquals(204, StartPathTest.call("POST", "/rest/admin/install/install", json.writeValueAsString(context)).getResponseCode());
		} finally {
			StartPathTest.stopServer();
		}
		for (String sql : new String[] { "select Id, Email, OrgId from VPUserInfo order by Id",
				"select Id, Name, ParentFolderId from TWProjectFolder order by Id" })
			assertEquals(rows(SCHEMA, sql), rows(SCHEMA + "_restored", sql));
		assertEquals(List.of("1 Admin 1", "2 jo@localhost 1"), rows(SCHEMA + "_restored", "select Id, Email, OrgId from VPUserInfo order by Id"));
		assertEquals(List.of("1 Design null", "2 Drafts 1"), rows(SCHEMA + "_restored", "select Id, Name, ParentFolderId from TWProjectFolder order by Id"));
	}

	@Test
	void unreadableDatabaseSettingsExitWithStatusThree() throws Exception {
		Path broken = Files.createTempDirectory("vpserver-broken");
		Files.createDirectories(broken.resolve("webserver/webapps/ROOT/WEB-INF"));
		Files.writeString(broken.resolve("webserver/webapps/ROOT/WEB-INF/vpserver.properties"), "");
		Object[] refused = run("", "-path", broken.toString(), "-skipQuestion");
		assertEquals(3, refused[1], (String) refused[0]);
		assertTrue(((String) refused[0]).contains("Cannot load db setting"), (String) refused[0]);
	}

	@Test
	void legacyWebAppWithoutTeamworkKeyIsNotExported() throws Exception {
		Path legacy = Files.createTempDirectory("vpserver-legacy");
		Files.createDirectories(legacy.resolve("webserver/webapps/ROOT/WEB-INF"));
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Files.writeString(legacy.resolve("webserver/VPTeamwork_port.properties"), "start_port=" + port + "\n");
		Object[] refused = run("", "-path", legacy.toString(), "-skipQuestion");
		assertEquals(5, refused[1], (String) refused[0]);
		assertTrue(((String) refused[0]).contains("Export failed."), (String) refused[0]);
		assertFalse(Files.exists(Path.of("VPServerExport")));
	}
}
