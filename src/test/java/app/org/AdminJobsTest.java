package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vp.vpserver.server.model.TestSchema;

/**
 * The administration jobs from the running web application (web.xml in Jetty, as StartPathTest
 * starts it) after the setup wizard. Sign-in passes the Teamwork Server licence check first, and no
 * licence is installed: the jobs that need a signed-in user answer their refusal, the others run.
 * Also v.ResetAdmin on the installed application.
 */
class AdminJobsTest {
	static final String SCHEMA = "admin_jobs_test";
	static Path webapp;

	@BeforeAll
	static void install() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		webapp = StartPathTest.copyWebapp();
		StartPathTest.start(webapp);
		String install = "{\"dbSetting\":{\"dbType\":4,\"isDbConnectionUrl\":true,\"dbConnectionUrl\":\"" + TestSchema.URL
				+ "?currentSchema=" + SCHEMA + "\",\"dbUser\":\"vpserver\",\"dbPassword\":\"vpserver\"},\"orgName\":\"Admin jobs\","
				+ "\"adminEmail\":\"admin@localhost\",\"adminPassword\":\"secret\",\"adminPasswordEncoded\":true}";
		HttpURLConnection wizard = StartPathTest.call("POST", "/rest/admin/install/install", install);
		assertEquals(204, wizard.getResponseCode(), StartPathTest.body(wizard));
	}

	@AfterAll
	static void stop() throws Exception {
		if (StartPathTest.server != null) {
			StartPathTest.stopServer();
		}
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
	}

	static String form(String... pairs) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		return b.toString();
	}

	static HttpURLConnection post(String path, String contentType, String body) throws Exception {
		return send("POST", path, contentType, body, "Accept", "*/*");
	}

	static HttpURLConnection send(String method, String path, String contentType, String body, String header, String value) throws Exception {
		HttpURLConnection c = StartPathTest.call(method, path, null);
		c.setRequestProperty(header, value);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", contentType);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return c;
	}

	/** The /LoginServlet answer: its result field, or the whole answer when it has none. */
	static String login(String user, String password) throws Exception {
		String answer = StartPathTest.body(post("/LoginServlet", "application/x-www-form-urlencoded", form("username", user, "password", password)));
		return answer.contains("\"result\":\"success\"") ? "success" : answer;
	}

	/** The status and body of the answer. */
	static String answer(HttpURLConnection c) throws Exception {
		return c.getResponseCode() + " " + StartPathTest.body(c);
	}

	static String get(String path) throws Exception {
		return answer(StartPathTest.call("GET", path, null));
	}

	/** The first column of the first row in the test schema. */
	static String query(String sql) throws Exception {
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				java.sql.ResultSet rs = c.createStatement().executeQuery(sql)) {
			assertTrue(rs.next());
			return rs.getString(1);
		}
	}

	static void update(String sql) throws Exception {
		TestSchema.execute("SET search_path TO " + SCHEMA + "; " + sql);
	}

	/** The Admin account's stored password. */
	static String adminPassword() throws Exception {
		return query("select u.Password from VPUser u join VPUserInfo i on u.VPUserInfoId = i.Id where i.Email = 'Admin'");
	}

	/** v.ResetAdmin on the installed web application, answering its question with the sum plus the offset; what it prints. */
	static String resetAdmin(int offset) throws Exception {
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		java.io.PrintStream out = System.out;
		java.io.InputStream in = System.in;
		System.setOut(new java.io.PrintStream(printed, true));
		System.setIn(new java.io.InputStream() {
			byte[] answer;
			int next;

			@Override
			public int read() {
				if (answer == null) {
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+) \\+ (\\d+) =").matcher(printed.toString());
					assertTrue(m.find(), printed.toString());
					answer = ((Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)) + offset) + "\n").getBytes(StandardCharsets.US_ASCII);
				}
				return next < answer.length ? answer[next++] : -1;
			}
		});
		try {
			v.ResetAdmin.main(new String[] { webapp.toString() });
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return printed.toString();
	}

	@Test
	void resetAdminAsksASumAndResetsThePasswordOnlyOnTheRightAnswer() throws Exception {
		String before = adminPassword();
		assertTrue(resetAdmin(1).endsWith("Wrong answer" + System.lineSeparator()));
		assertEquals(before, adminPassword());
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("Password reset to ([a-z]{10})").matcher(resetAdmin(0));
		assertTrue(m.find());
		assertEquals(CryptoUtil.toUtf8String(m.group(1)), adminPassword());
	}

	@Test
	void loginIsRefusedWithoutTeamworkLicence() throws Exception {
		assertTrue(login("nobody@localhost", "secret").contains("\"result\":\"failure\""));
		assertTrue(login("Admin", "secret").contains("Invalid Teamwork Server License (not found/expired)."));
		assertEquals("401 Not logged in", get("/rest/admin/groups"));
	}

	/** The filter's auto-login takes the remembered session of the "loginsession" cookie: an unknown one signs nobody in. */
	@Test
	void cookieLoginRefusesAnUnknownSession() throws Exception {
		HttpURLConnection c = StartPathTest.call("GET", "/rest/admin/groups", null);
		c.setRequestProperty("Cookie", "loginsession=no-such-session");
		assertEquals("401 Not logged in", answer(c));
	}

	@Test
	void logoutAnswersNoContentOrRedirectsToTheLoginPage() throws Exception {
		assertEquals(204, post("/LoginServlet2", "text/plain", "").getResponseCode());
		HttpURLConnection c = StartPathTest.call("GET", "/LoginServlet2?r=vp.jsp", null);
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		assertTrue(c.getHeaderField("Location").endsWith("/login.jsp?r=vp.jsp"), c.getHeaderField("Location"));
	}

	@Test
	void forgotPasswordRefusesARequestWithoutTheFormToken() throws Exception {
		HttpURLConnection c = send("POST", "/ForgotPwServlet", "application/x-www-form-urlencoded", form("email", "admin@localhost", "csrf", "guessed"),
				"Accept", "application/json");
		assertEquals("{\"success\":false,\"message\":\"Invalid Request (AK003)\"}", StartPathTest.body(c));
		// a client taking any type gets the JSON answer too
		c = send("POST", "/ForgotPwServlet", "application/x-www-form-urlencoded", form("email", "admin@localhost", "csrf", "guessed"), "Accept", "*/*");
		assertEquals("{\"success\":false,\"message\":\"Invalid Request (AK003)\"}", StartPathTest.body(c));
	}

	/**
	 * SAML sign-in at /saml2/service/: the start goes to the active identity provider; the provider's signed answer to a
	 * start with the desktop client's token signs the Admin in and remembers it, and that cookie alone signs a new
	 * session in (the filter's auto-login). The sign-in at /LoginServlet would stop at the licence check.
	 */
	@Test
	void samlStartGoesToTheProviderAndItsRememberedLoginSignsInByCookie() throws Exception {
		app.teamwork.SamlResponseTest.start();
		update("insert into Saml2IdP (Name, SsoUrl, EntityID, Certificate, OrgId, Active, ServerBaseUrl, SpEntityID) values ('IdP', "
				+ "'https://idp.localhost/sso', 'idp', '" + app.teamwork.SamlResponseTest.certificate + "', 1, true, 'http://127.0.0.1:"
				+ StartPathTest.port + "', '/saml2/')");
		update("update VPUser set Saml2IdPId = (select max(Id) from Saml2IdP) where VPUserInfoId = (select Id from VPUserInfo where Email = 'Admin')");
		update("update TWModule set Configured = true");
		CookieHandler shared = CookieHandler.getDefault();
		CookieManager browser = new CookieManager();
		CookieHandler.setDefault(browser);
		try {
			HttpURLConnection start = StartPathTest.call("GET", "/saml2/service/?token=desktop-1", null);
			start.setInstanceFollowRedirects(false);
			assertEquals(302, start.getResponseCode());
			assertTrue(start.getHeaderField("Location").startsWith("https://idp.localhost/sso?SAMLRequest="), start.getHeaderField("Location"));
			java.security.PublicKey idp = java.security.cert.CertificateFactory.getInstance("X.509")
					.generateCertificate(new java.io.ByteArrayInputStream(app.teamwork.SamlResponseTest.certificate.getBytes())).getPublicKey();
			String signed = java.util.Base64.getEncoder().encodeToString(
					app.teamwork.SamlResponseTest.response("Admin", true, idp, app.teamwork.SamlResponseTest.idpKey).getBytes(StandardCharsets.UTF_8));
			assertEquals(200, post("/saml2/service/", "application/x-www-form-urlencoded", form("SAMLResponse", signed)).getResponseCode());
			String remembered = null;
			for (java.net.HttpCookie cookie : browser.getCookieStore().getCookies()) {
				if (cookie.getName().equals("loginsession")) {
					remembered = cookie.getValue();
				}
			}
			CookieHandler.setDefault(null);
			HttpURLConnection c = StartPathTest.call("GET", "/rest/admin/groups", null);
			c.setRequestProperty("Cookie", "loginsession=" + remembered);
			assertEquals(200, c.getResponseCode(), answer(c));
		} finally {
			CookieHandler.setDefault(shared);
			update("update TWModule set Configured = false");
			update("update VPUser set Saml2IdPId = null");
			update("delete from Saml2IdP");
		}
	}

	@Test
	void tokenLoginRefusesATokenSignedWithAnotherKey() throws Exception {
		java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		java.security.KeyPair pair = generator.generateKeyPair();
		String token = com.auth0.jwt.JWT.create().withJWTId("t1").withIssuer("Visual Paradigm").withClaim("orgId", 1).withClaim("userId", 1)
				.withExpiresAt(new java.util.Date(System.currentTimeMillis() + 60000))
				.sign(com.auth0.jwt.algorithms.Algorithm.RSA256(null, (java.security.interfaces.RSAPrivateKey) pair.getPrivate()));
		assertEquals("401 Not logged in", get("/rest/admin/members/licenses?token=" + token));
	}

	/** One call of each administration job: each needs a signed-in user (of the role it names). */
	@Test
	void adminJobsRefuseWithoutLogin() throws Exception {
		for (String path : new String[] { "/admin/active-users", "/config/db-setting", "/members", "/projects", "/groups",
				"/floatinglicense/info", "/cloud/disk/low", "/jit/activity", "/assets", "/update/client/current/", "/viewers" }) {
			assertEquals("401 Not logged in", get("/rest/admin" + path), path);
		}
		HttpURLConnection c = send("PUT", "/rest/admin/config/admin/password", "application/x-www-form-urlencoded", form("old", "secret", "new", "other"),
				"Accept", "text/plain");
		assertEquals("401 Not logged in", answer(c));
	}

	@Test
	void wizardChecksConnectionAndRepositoryAndOffersNoEvaluation() throws Exception {
		HttpURLConnection c = StartPathTest.call("POST", "/rest/admin/install/test-connection", "{\"dbType\":4,\"isDbConnectionUrl\":true,\"dbConnectionUrl\":\""
				+ TestSchema.URL + "\",\"dbUser\":\"vpserver\",\"dbPassword\":\"vpserver\"}");
		assertEquals(204, c.getResponseCode(), StartPathTest.body(c));
		c = StartPathTest.call("POST", "/rest/admin/install/test-connection", "{\"dbType\":4,\"isDbConnectionUrl\":true,\"dbConnectionUrl\":\""
				+ TestSchema.URL + "_missing\",\"dbUser\":\"vpserver\",\"dbPassword\":\"vpserver\"}");
		assertEquals(400, c.getResponseCode());
		c = post("/rest/admin/install/validate-tw-repository", "application/x-www-form-urlencoded", form("path", webapp.resolve("WEB-INF").toString()));
		assertEquals(400, c.getResponseCode());
		// a folder that is not empty is taken only as the old repository itself
		String webInf = webapp.resolve("WEB-INF").toString();
		assertEquals(204, post("/rest/admin/install/validate-tw-repository", "application/x-www-form-urlencoded",
				form("path", webInf, "oldRepo", webInf, "skipRepo", "true")).getResponseCode());
		assertEquals(400, post("/rest/admin/install/validate-tw-repository", "application/x-www-form-urlencoded",
				form("path", webInf, "oldRepo", webapp.resolve("old-repository").toString(), "skipRepo", "true")).getResponseCode());
		assertEquals(204, post("/rest/admin/install/validate-tw-repository", "application/x-www-form-urlencoded",
				form("path", webapp.resolve("no-such-folder").toString())).getResponseCode());
		assertEquals("200 false", get("/rest/admin/install/check-teamwork-evaluate"));
	}

	/** The app.org export and upload servlets without a signed-in caller: each refuses in its own way. */
	@Test
	void exportAndUploadServletsRefuseWithoutLogin() throws Exception {
		assertEquals("406 ", get("/UsersXmlExportServlet"));
		assertEquals("406 ", get("/MemberCsvExportServlet"));
		assertEquals(403, StartPathTest.call("GET", "/LogExportServlet", null).getResponseCode());
		int report = post("/ReportExportServlet", "application/x-www-form-urlencoded", form("format", "text", "content", "all")).getResponseCode();
		assertTrue(report >= 400, "status " + report); // the export fails (no dates given): not answered as a success
		assertEquals(401, post("/AssetUploadServlet", "application/x-www-form-urlencoded", form("a", "b")).getResponseCode());
		assertEquals(400, post("/SiteLicenseServlet", "application/x-www-form-urlencoded",
				form("vp_action", "activate", "vp_name", "n", "vp_email", "n@localhost", "vp_activationCode", "x")).getResponseCode());
	}

	/** Crash reports are kept beside the server log (WEB-INF/log), from known users only. */
	@Test
	void crashReportIsKeptOnlyFromAKnownUser() throws Exception {
		java.io.File folder = webapp.resolve("WEB-INF/log").toFile();
		java.io.FilenameFilter reports = (dir, name) -> name.startsWith("selritia_desktop_");
		assertEquals(200, post("/CrashReportServlet", "application/x-www-form-urlencoded", form("type", "desktop", "CUSTOM_DATA", "USER_LOGIN=nobody")).getResponseCode());
		assertEquals(0, folder.list(reports).length);
		assertEquals(200, post("/CrashReportServlet", "application/x-www-form-urlencoded", form("type", "desktop", "CUSTOM_DATA", "USER_LOGIN=Admin")).getResponseCode());
		java.io.File[] kept = folder.listFiles(reports);
		assertEquals(1, kept.length);
		assertTrue(java.nio.file.Files.readString(kept[0].toPath()).contains("type='desktop'"));
	}

	/** The desktop client's default configuration files: only the two it knows are served, each when it is there. */
	@Test
	void defaultClientConfigurationIsServedByName() throws Exception {
		assertEquals("200 {\"userSpecificOptions\":null,\"vplauncherVmoptions\":null}", get("/rest/admin/config/client-config"));
		assertEquals(404, StartPathTest.call("GET", "/rest/admin/config/client-config/vplauncher.vmoptions", null).getResponseCode());
		assertEquals("400 Unsupported Configuration: vpserver.properties", get("/rest/admin/config/client-config/vpserver.properties"));
	}

	/** Work items: the gallery to download by type (JIT when none is named); deleting none is a bad request. */
	@Test
	void workItemGalleryByTypeAndEmptyDeleteRefused() throws Exception {
		String version = common.info.AppInfo.VERSION.replace('.', '-');
		assertEquals("200 https://" + core.net.UrlService.host + "/download/jit-gallery-" + version + ".zip", get("/rest/admin/jit/activity/download"));
		assertEquals("200 https://" + core.net.UrlService.host + "/download/process-canvas-gallery-" + version + ".zip", get("/rest/admin/jit/activity/download?type=1"));
		assertEquals(400, StartPathTest.call("POST", "/rest/admin/jit/activity/delete", "[]").getResponseCode());
	}
}
