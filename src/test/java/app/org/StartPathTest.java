package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.vp.vpserver.server.model.TestSchema;

import app.upgrade.DbPatcher;

/**
 * The start as the container runs it: the web application of src/main/webapp (its web.xml) in Jetty
 * with websockets, against a throwaway schema of the test database. The first start finds no
 * database settings and waits for the setup wizard; the wizard creates the schema, turns the repository
 * module on and activates the server; the next start, on the schema as it stood before the last patch,
 * reads the saved settings, patches the database to the latest version and activates to the end (the
 * UeXceler client starts); a start whose patch fails stays inactive.
 */
public class StartPathTest {
	static final String SCHEMA = "start_path_test";
	static URLClassLoader loader;
	static Object server;
	static int port;

	static Connection schema() throws Exception {
		return DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
	}

	/** The first column of the first row. */
	static String query(String sql) throws Exception {
		try (Connection c = schema(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			assertTrue(rs.next());
			return rs.getString(1);
		}
	}

	static void update(String sql) throws Exception {
		try (Connection c = schema(); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	/** Deploys the webapp in Jetty with websockets; loaded in a fresh class loader for each start. */
	public static class Boot {
		public static Object[] start(String webapp) throws Exception {
			Server server = new Server(0);
			WebAppContext context = new WebAppContext(webapp, "/");
			context.setParentLoaderPriority(true);
			context.setThrowUnavailableOnStartupException(true);
			WebSocketServerContainerInitializer.configure(context, null);
			// the pages: Jasper's initializer, started as the websocket one is
			context.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
			server.setHandler(context);
			server.start();
			return new Object[] { server, ((ServerConnector) server.getConnectors()[0]).getLocalPort() };
		}
	}

	/** Starts the server as a new JVM would: the application's classes loaded afresh, so no state is left from a former start. */
	public static void start(Path webapp) throws Exception {
		List<URL> urls = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		try {
			Object[] started = (Object[]) loader.loadClass(Boot.class.getName()).getMethod("start", String.class).invoke(null, webapp.toString());
			server = started[0];
			port = (Integer) started[1];
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
	}

	public static void stopServer() throws Exception {
		server.getClass().getMethod("stop").invoke(server);
		server = null;
		loader.close();
	}

	/** Whether the started server is active. */
	static boolean active() throws Exception {
		return (Boolean) loader.loadClass("app.bootstrap.VPServerManager").getMethod("isActive").invoke(null);
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			stopServer();
		}
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
	}

	public static HttpURLConnection call(String method, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	/** The status line answering a websocket handshake on the path. */
	static String upgrade(String path) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: Upgrade\r\nUpgrade: websocket\r\n"
					+ "Sec-WebSocket-Version: 13\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		}
	}

	public static String body(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static Path copyWebapp() throws Exception {
		Path source = Paths.get("src/main/webapp");
		Path target = Files.createTempDirectory("vpserver-webapp");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return target;
	}

	@Test
	void wizardThenStartWithSettings() throws Exception {
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		Path webapp = copyWebapp();
		Path settings = webapp.resolve("WEB-INF/vpserver.properties");

		// no settings: the listeners (websocket endpoints among them) and StartupServlet run, the server waits for the wizard
		start(webapp);
		assertEquals("OK", body(call("GET", "/health", null)).trim());
		assertFalse(active());
		assertEquals("HTTP/1.1 101 Switching Protocols", upgrade("/ws/vpserver"));
		assertEquals(webapp.resolve("WEB-INF").toRealPath(), Paths.get(body(call("GET", "/rest/admin/install/webinf-path", null))).toRealPath());

		String install = "{\"dbSetting\":{\"dbType\":4,\"isDbConnectionUrl\":true,\"dbConnectionUrl\":\"" + TestSchema.URL + "?currentSchema=" + SCHEMA
				+ "\",\"dbUser\":\"vpserver\",\"dbPassword\":\"vpserver\"},\"orgName\":\"Start\",\"adminEmail\":\"admin@localhost\","
				+ "\"adminPassword\":\"secret\",\"adminPasswordEncoded\":true,\"teamwork\":true,\"repositoryFolder\":\"" + webapp.resolve("repository") + "\"}";
		HttpURLConnection wizard = call("POST", "/rest/admin/install/install", install);
		assertEquals(204, wizard.getResponseCode(), body(wizard));
		assertTrue(active());
		assertTrue(Files.readString(settings).contains("dbType=4"));
		String latest = new DbPatcher().getLatestVersion();
		assertEquals(latest, query("select schemaVersion from VPServer"));
		assertEquals("1", query("select count(*) from VPUser u join VPUserInfo i on u.VPUserInfoId = i.Id where i.Email = 'Admin'"));

		// back to the schema before the last patch, then a start with the saved settings patches it and activates
		stopServer();
		update("ALTER TABLE VPOrganization DROP COLUMN QueryBaseLicense");
		update("UPDATE VPServer SET version = '20250631', schemaVersion = '20250631', dataVersion = '20250631', ormVersion = '20250631'");
		start(webapp);
		assertTrue(active());
		assertEquals(latest + " " + latest + " " + latest,
				query("select version || ' ' || schemaVersion || ' ' || ormVersion from VPServer"));
		assertEquals("1", query("select count(*) from information_schema.columns where table_schema = '" + SCHEMA
				+ "' and table_name = 'vporganization' and column_name = 'querybaselicense'"));
		assertEquals("OK", body(call("GET", "/health", null)).trim());
		HttpURLConnection groups = call("GET", "/rest/admin/groups", null);
		assertEquals(401, groups.getResponseCode());
		assertEquals("Not logged in", body(groups));
		// with the repository module on, activate runs to its end: the UeXceler client starts for a signed-in session
		Object facade = loader.loadClass("app.servercomm.ServerCommFacade").getMethod("getInstance").invoke(null);
		Object signedIn = facade.getClass().getMethod("loginForResult", String.class, String.class, boolean.class, String.class, String.class)
				.invoke(facade, "Admin", "127.0.0.1", true, "web", "http://127.0.0.1/LoginServlet");
		Object session = signedIn.getClass().getMethod("getSession").invoke(signedIn);
		HttpURLConnection init = call("POST", "/rest/uexceler/client/init?timezoneoffset=0", null);
		init.setRequestProperty("X-VP-Session-Id", (String) loader.loadClass("app.servercomm.UserSession").getMethod("getSessionId").invoke(session));
		assertEquals(200, init.getResponseCode(), body(init));

		// a patch that fails (its column is there already): the start stops before activating, keeps the versions
		// the patches reached and flags the failure for the install page
		stopServer();
		update("UPDATE VPServer SET version = '20250631', schemaVersion = '20250631', dataVersion = '20250631', ormVersion = '20250631'");
		start(webapp);
		assertFalse(active());
		assertTrue((Boolean) loader.loadClass("app.bootstrap.VPServerManager").getMethod("isInitialized").invoke(null));
		assertEquals("20250631 20250631", query("select version || ' ' || schemaVersion from VPServer"));
	}
}
