package com.vp.vpserver.client.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gwt.user.client.rpc.XsrfToken;
import com.google.gwt.user.client.rpc.XsrfTokenService;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.impl.SerializabilityUtil;

import app.org.InstanceConfig;

/**
 * The GWT RPC services as web.xml maps them (the servlet classes under their class names), called with GWT RPC
 * requests as a compiled client sends them, with the serialization policy file such a client ships beside its
 * module. The XSRF-protected services refuse a call without the token /xsrf gives for the session cookie; the administration
 * services refuse a session that has not logged in; the install wizard's service answers its WEB-INF path.
 */
class GwtServicesTest {
	static final String COOKIE = "gwt-services-test-session";
	static final String POLICY = "0123456789ABCDEF0123456789ABCDEF";
	static Server server;
	static int port;
	static Path webapp;

	@BeforeAll
	static void start() throws Exception {
		webapp = Files.createTempDirectory("vpserver-gwt");
		Files.createDirectories(webapp.resolve("WEB-INF"));
		Files.createDirectories(webapp.resolve("admin"));
		Files.writeString(webapp.resolve("admin/" + POLICY + ".gwt.rpc"), String.join("\n",
				"com.vp.vpserver.client.rpc.AuthorizationException, true",
				"com.google.gwt.user.client.rpc.RpcTokenException, true",
				"com.google.gwt.user.client.rpc.XsrfToken, true",
				"java.lang.RuntimeException, false",
				"java.lang.Exception, false",
				"java.lang.Throwable, false", ""));
		InstanceConfig.initialize(webapp.resolve("WEB-INF").toString());
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setResourceBase(webapp.toString());
		context.setInitParameter("gwt.xsrf.session_cookie_name", "JSESSIONID");
		context.addServlet("com.google.gwt.user.server.rpc.XsrfTokenServiceServlet", "/xsrf");
		context.addServlet("install.InstallServiceImpl", "/InstallServiceImpl");
		context.addServlet("license.server.LicenseServerService", "/LicenseServerService");
		context.addServlet("app.teamwork.TeamworkServerImpl", "/TeamworkServerImpl");
		context.addServlet("app.update.UpdateServerServiceImpl", "/UpdateServerServiceImpl");
		context.addServlet("app.diskusage.CloudInstanceService", "/CloudInstanceService");
		server.setHandler(context);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** A call of a method without parameters, with the XSRF token of the session cookie or without one. */
	static String call(String servlet, Class<?> service, String method, boolean token) throws Exception {
		String base = "http://127.0.0.1:" + port + "/admin/";
		String payload;
		if (token) {
			String signature = SerializabilityUtil.getSerializationSignature(XsrfToken.class, RPC.getDefaultSerializationPolicy());
			String value = xsrfToken();
			payload = "7|2|6|" + base + "|" + POLICY + "|" + XsrfToken.class.getName() + "/" + signature + "|" + value + "|"
					+ service.getName() + "|" + method + "|1|2|3|4|5|6|0|";
		} else {
			payload = "7|0|4|" + base + "|" + POLICY + "|" + service.getName() + "|" + method + "|1|2|3|4|0|";
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + servlet).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
		c.setRequestProperty("X-GWT-Permutation", POLICY);
		c.setRequestProperty("Cookie", "JSESSIONID=" + COOKIE);
		try (OutputStream out = c.getOutputStream()) {
			out.write(payload.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode(), servlet);
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The session's token, as a client gets it from web.xml's /xsrf service. */
	static String xsrfToken() throws Exception {
		Matcher m = Pattern.compile("\"([0-9A-Fa-f]{32})\"").matcher(call("xsrf", XsrfTokenService.class, "getNewXsrfToken", false));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	void installServiceAnswersItsWebInfPathBehindTheXsrfToken() throws Exception {
		String refused = call("InstallServiceImpl", com.vp.vpserver.client.rpc.install.InstallController.class, "getWebInfoPath", false);
		assertTrue(refused.startsWith("//EX") && refused.contains("RpcTokenException") && refused.contains("XSRF token missing"), refused);
		String answer = call("InstallServiceImpl", com.vp.vpserver.client.rpc.install.InstallController.class, "getWebInfoPath", true);
		assertTrue(answer.startsWith("//OK") && answer.contains("WEB-INF"), answer);
	}

	@Test
	void installServiceRefusesANonEmptyRepositoryFolderThatIsNotTheOldRepository() throws Exception {
		Path folder = Files.createTempDirectory("vpserver-repo");
		Files.createDirectories(folder.resolve("Projects"));
		Files.createDirectories(folder.resolve("config"));
		Path oldRepository = Files.createTempDirectory("vpserver-old-repo");
		com.vp.vpserver.client.model.install.InstallContext context = new com.vp.vpserver.client.model.install.InstallContext();
		context.setMigrationSkipTWRepository(true);
		context.setMigrationOldTWRepositoryFolder(oldRepository.toString());
		install.InstallServiceImpl service = new install.InstallServiceImpl();
		assertEquals("Cannot select repository path which is not empty.", service.validateTWRepository(folder.toString(), context));
		assertEquals(null, service.validateTWRepository(oldRepository.toString(), context));
		context.setMigrationOldTWRepositoryFolder(folder.toString());
		assertEquals(null, service.validateTWRepository(folder.toString(), context));
	}

	@Test
	void administrationServicesRefuseASessionNotLoggedIn() throws Exception {
		String[][] calls = {
				{ "LicenseServerService", "com.vp.vpserver.client.rpc.licenseserver.LicenseServerController", "isSupportExport" },
				{ "TeamworkServerImpl", "com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerController", "getPurgeOption" },
				{ "UpdateServerServiceImpl", "com.vp.vpserver.client.rpc.updateserver.UpdateServerController", "isDownloading" },
				{ "CloudInstanceService", "com.vp.vpserver.client.rpc.cloud.CloudInstanceController", "isLowDiskSpace" } };
		for (String[] c : calls) {
			String answer = call(c[0], Class.forName(c[1]), c[2], true);
			assertTrue(answer.startsWith("//EX") && answer.contains(AuthorizationException.class.getName()) && answer.contains("Not logged in"),
					c[0] + ": " + answer);
		}
	}
}
