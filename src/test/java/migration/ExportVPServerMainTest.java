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
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;

/**
 * ExportVPServerMain on a server folder made here (webserver/webapps/ROOT with its port file), whose database,
 * a throwaway schema of the local PostgreSQL, the setup wizard's install created: a wrong answer to the
 * arithmetic question stops it, -skipQuestion exports the whole server into the output folder. A web application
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
