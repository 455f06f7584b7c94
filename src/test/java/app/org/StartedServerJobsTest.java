package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.websocket.ClientEndpointConfig;
import javax.ws.rs.BadRequestException;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.scrum.rest.ProcessMapResource;
import com.vp.vpserver.shared.processmap.PmProcessMapDTO;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmLabelDAO;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserLicense;
import com.vp.vpserver.server.model.VPUserLicenseDAO;
import com.vp.vpserver.client.model.selritia.SelriTiaDashboardDTO;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaLoginResult;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.scrum.rest.ScProjectResource;
import com.vp.vpserver.server.uexceler.rest.UeXcelerClient;
import com.vp.vpserver.shared.uexceler.UxProjectDetailDTO;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.scrum.rest.ScStoryMapResource;
import com.vp.vpserver.server.scrum.rest.ScSprintResource;
import com.vp.vpserver.server.scrum.rest.ScUserStoryResource;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import app.bootstrap.VPServerManager;
import app.events.GraphQlExporter;
import graphql.ExecutionResult;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.SelriTiaSearch;
import app.pelviria.SelriTiaService;
import app.servercomm.ServerCommFacade;
import app.servercomm.SessionResult;

/**
 * Jobs from the started web application (web.xml in Jetty, a throwaway schema of the local PostgreSQL set up by the
 * setup wizard). The administrator's sign-in at /LoginServlet stops at the server licence check, and the scrum client
 * of an unlicensed session at /rest/scrum/client/init at the edition check; behind them, the user story
 * ScUserStoryResource adds to a project made here is the epic view's unclassified story and is in the project's
 * GraphQL export; sprints follow one another by the project's sprint duration; a story map starts with its default
 * cards and takes stories under a user task only, numbered in turn; a story one client adds reaches, through
 * /ws/scrum, another client showing the project's epics. The UeXceler client starts for a signed-in session
 * (gzip for a client accepting it), and its calls stop at the same edition check; behind it, its project selection
 * answers the project with its statuses. /ws/vpserver registers a socket on
 * a scrum project for a page that sends its Origin, and refuses one that does not. SelriTia's service, behind the web
 * login, opens a session the refresh controller knows, answers the dashboard and searches (each word once in the
 * user's history), and ends the session when the client goes offline. A per-user licence whose signature fails is the free edition. The directory connector's servlet
 * sends an outdated connector to its update, and configures a connector only with the communication key the server
 * generated, which it then replaces; with that key it syncs the directory's users (created, then deactivated).
 * A project's process maps are listed by type with their labels and zipped for publishing; an unknown map is not found.
 * The GraphQL mesh of a cloud instance lists a project's members for a bearer token signed with the auth key of its
 * settings, and refuses another. GraphQL mutations and queries take a session as their auth context: the scrum ones stop at
 * its edition check, and a project member's task mutation saves a task the project's task query lists.
 */
class StartedServerJobsTest {
	static final String SCHEMA = "started_server_jobs_test";
	static Server server;
	static WebAppContext context;
	static int port;

	static Path copyWebapp() throws Exception {
		Path source = Paths.get("src/main/webapp");
		Path target = Files.createTempDirectory("vpserver-webapp");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target;
	}

	/** A request with the headers given as name, value pairs. */
	static HttpURLConnection call(String method, String path, String type, String body, String... headers) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		for (int i = 0; i < headers.length; i += 2)
			c.setRequestProperty(headers[i], headers[i + 1]);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	static String body(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		CookieHandler.setDefault(new CookieManager());
		server = new Server(0);
		context = new WebAppContext(copyWebapp().toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		WebSocketServerContainerInitializer.configure(context, null);
		context.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
		server.setHandler(context);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		String install = "{\"dbSetting\":{\"dbType\":4,\"isDbConnectionUrl\":true,\"dbConnectionUrl\":\"" + TestSchema.URL + "?currentSchema=" + SCHEMA
				+ "\",\"dbUser\":\"vpserver\",\"dbPassword\":\"vpserver\"},\"orgName\":\"Jobs\",\"adminEmail\":\"admin@localhost\","
				+ "\"adminPassword\":\"secret\",\"adminPasswordEncoded\":false}";
		HttpURLConnection wizard = call("POST", "/rest/admin/install/install", "application/json", install);
		assertEquals(204, wizard.getResponseCode(), body(wizard));

		// a project with the default story statuses
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(41);
		project.setTwId("TW-41");
		project.setName("Board");
		project.setDisplayName("Board");
		project.setScrum(true);
		TWProjectDAO.save(project);
		com.vp.vpserver.server.uexceler.rest.ProjectResource.createDefaultStatuses("TW-41");
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null)
			server.stop();
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void signInAndClientAreRefusedWithoutLicenceAndAStoryIsAddedBehindTheChecks() throws Exception {
		// the sign-in stops at the server licence check (no licence file)
		HttpURLConnection login = call("POST", "/LoginServlet", "application/x-www-form-urlencoded", "username=Admin&password=secret");
		String refused = body(login);
		assertEquals("Invalid Teamwork Server License (not found/expired).", new JSONObject(refused).getString("error"), refused);
		// so does the scrum client of a session the login makes for a user verified otherwise (no licence, no admin grant)
		SessionResult signedIn = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/LoginServlet");
		assertTrue(signedIn.isSuccess(), signedIn.getErrorMessage());
		HttpURLConnection init = call("GET", "/rest/scrum/client/init?timezoneoffset=0", null, null, "X-VP-Session-Id", signedIn.getSession().getSessionId());
		assertEquals(403, init.getResponseCode(), body(init));

		// behind the checks: the user story the resource adds, as the epic view lists it
		ScUserStoryDTO created = ScProjectResource.createUnclassifiedUserStory(41, "Sign up", "vp-1", "bg-1", "client-1", 1);
		assertEquals("Sign up", created.getName());
		UxUserStoryCriteria stories = new UxUserStoryCriteria();
		stories.twProjectId.eq("TW-41");
		stories.epicId.isNull();
		UxUserStory[] unclassified = stories.listUxUserStory();
		assertEquals(1, unclassified.length);
		assertEquals(created.getId(), ScUserStoryResource.toDto(unclassified[0]).getId());

		// the project's GraphQL export (/projects/{twId}/export for an administrator): one JSON entry per entity query
		ByteArrayOutputStream export = new ByteArrayOutputStream();
		assertTrue(GraphQlExporter.getInstance().exportProject("TW-41", null, new HashMap<String, int[]>(), export));
		Map<String, String> entries = new HashMap<String, String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.toByteArray()))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;)
				entries.put(e.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONObject exported = new JSONObject(entries.get("UxUserStory.json")).getJSONArray("UxUserStory").getJSONObject(0);
		assertEquals("Sign up", exported.getString("name"), entries.toString());
	}

	@Test
	void sprintsFollowOneAnotherByTheProjectsSprintDuration() throws Exception {
		long day = 24 * 60 * 60 * 1000L;
		UxSprint first = ScSprintResource.createSprintImpl(41, "Sprint 1", null, null, null, "vp-s1", "bg-s1", "client-1");
		assertEquals(13 * day, first.getFinishDate() - first.getStartDate());
		UxSprint second = ScSprintResource.createSprintImpl(41, "Sprint 2", null, null, null, "vp-s2", "bg-s2", "client-1");
		assertEquals(first.getFinishDate() + 14 * day, second.getFinishDate());
		assertEquals(first.getFinishDate() + day, second.getStartDate());
		assertEquals("TW-41", second.getTwProjectId());
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void storyMapStartsWithItsDefaultCardsAndTakesStoriesUnderAUserTaskOnly() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(42);
		project.setTwId("TW-42");
		project.setName("Map");
		TWProjectDAO.save(project);
		com.vp.vpserver.server.uexceler.rest.ProjectResource.createDefaultStatuses("TW-42");
		ScCard activity = ScStoryMapResource.initStoryMapImpl(42);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		ScCardCriteria userTasks = new ScCardCriteria();
		userTasks.projectId.eq(42);
		userTasks.cardType.eq((short) 2);
		ScCard userTask = userTasks.uniqueScCard();
		assertEquals("General User Task", userTask.getName());
		project = TWProjectDAO.loadByProjectId(42);
		assertEquals("1", ScStoryMapResource.createUserStoryImpl(project, userTask.getCardId(), "Browse", null, null, 1).getUserId());
		assertEquals("2", ScStoryMapResource.createUserStoryImpl(project, userTask.getCardId(), "Pay", null, null, 1).getUserId());
		assertThrows(BadRequestException.class, () -> ScStoryMapResource.createUserStoryImpl(TWProjectDAO.loadByProjectId(42), activity.getCardId(), "Lost", null, null, 1));
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void perUserLicenceWhoseSignatureFailsIsTheFreeEdition() throws Exception {
		VPUserInfoCriteria admin = new VPUserInfoCriteria();
		admin.email.eq("Admin");
		int adminId = admin.uniqueVPUserInfo().getUserInfoId();
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPUserLicense row = VPUserLicenseDAO.createVPUserLicense();
		row.setUserInfoId(adminId);
		row.setAeEdition(app.license2.License.EDITION_PRO);
		row.setAeEmail("Admin");
		row.setAeSignature(Base64.getEncoder().encodeToString("not signed by the server".getBytes(StandardCharsets.UTF_8)));
		VPUserLicenseDAO.save(row);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		app.license2.License license = app.license2.LicenseLoader.findByUserInfoId(adminId).getLicense();
		assertEquals(app.license2.License.EDITION_FREE, license.getEdition());
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void scrumSocketOfAClientShowingTheEpicsGetsTheStoryAnotherClientAdds() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(43);
		project.setTwId("TW-43");
		project.setName("Shared");
		TWProjectDAO.save(project);
		com.vp.vpserver.server.uexceler.rest.ProjectResource.createDefaultStatuses("TW-43");
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		// a client as /client/init makes it (for the user), then selecting the project and showing its epics
		ScClientInfo watcher = ScClientController.instance().createClientInfo(1, "watcher-session", TimeZone.getTimeZone("UTC"));
		watcher.setProjectId(43);
		watcher.setShowing(ScClientInfo.Showing.Epic);
		BlockingQueue<String> messages = new ArrayBlockingQueue<String>(4);
		Session socket = ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
			@Override
			public void onOpen(Session s, EndpointConfig config) {
				s.addMessageHandler(new MessageHandler.Whole<String>() {
					@Override
					public void onMessage(String text) {
						messages.add(text);
					}
				});
			}
		}, URI.create("ws://127.0.0.1:" + port + "/ws/scrum"));
		socket.getBasicRemote().sendText("setup:" + watcher.getClientId());
		assertEquals("OK", messages.poll(10, TimeUnit.SECONDS));

		ScProjectResource.createUnclassifiedUserStory(43, "Wish list", "vp-w", "bg-w", "other-client", 1);
		String refresh = messages.poll(10, TimeUnit.SECONDS);
		assertTrue(refresh != null && refresh.contains("Wish list"), refresh);
		socket.close();
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void ueXcelerClientStartsForASessionAndItsCallsStopAtTheEditionCheck() throws Exception {
		SessionResult signedIn = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/LoginServlet");
		HttpURLConnection init = call("POST", "/rest/uexceler/client/init?timezoneoffset=0", "application/json", "", "X-VP-Session-Id",
				signedIn.getSession().getSessionId(), "Accept-Encoding", "gzip");
		assertEquals(200, init.getResponseCode());
		// the application's GZipInterceptor compresses the answer for a client that accepts gzip
		assertEquals("gzip", init.getHeaderField("Content-Encoding"));
		JSONObject started = new JSONObject(new String(new GZIPInputStream(init.getInputStream()).readAllBytes(), StandardCharsets.UTF_8));
		assertEquals("Admin", started.getJSONObject("user").getString("name"));
		assertEquals("Jobs", started.getString("organization"));

		HttpURLConnection select = call("POST", "/rest/uexceler/client/projects/TW-41", "application/json", "", "X-VP-Session-Token", started.getString("hash"));
		assertEquals(403, select.getResponseCode(), body(select));

		// behind the check: the project as the client's selection answers it, with the project's six default statuses
		UxProjectDetailDTO detail = UeXcelerClient.selectProjectInternal("TW-41", app.file.RefreshController.getInstance().getServerByHash(started.getString("hash")));
		assertEquals("Board", detail.getName());
		assertEquals(6, detail.getStatuses().length);
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void ueXcelerTagNameUsedOnlyByAnotherProjectsInactiveTagIsFree() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(44);
		project.setTwId("TW-44");
		project.setName("Tags");
		TWProjectDAO.save(project);
		com.vp.vpserver.server.model.UxTag inactive = com.vp.vpserver.server.model.UxTagDAO.createUxTag();
		inactive.setTagId(9001);
		inactive.setName("Urgent");
		inactive.setTwProjectId("TW-45");
		inactive.setInactive(true);
		com.vp.vpserver.server.model.UxTagDAO.save(inactive);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		com.vp.vpserver.shared.uexceler.UxTagDTO tag = new com.vp.vpserver.shared.uexceler.UxTagDTO();
		tag.setName("Urgent");
		assertEquals("Urgent", ueXcelerProject("TW-44").createTag(tag).getName());
		// the project whose inactive tag has the name still refuses it
		assertThrows(BadRequestException.class, () -> ueXcelerProject("TW-45").createTag(tag));
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	/** The UeXceler project resource as Jersey makes it for a client of the Admin showing nothing yet. */
	static com.vp.vpserver.server.uexceler.rest.ProjectResource ueXcelerProject(String twProjectId) throws Exception {
		com.vp.vpserver.server.uexceler.rest.ProjectResource resource = new com.vp.vpserver.server.uexceler.rest.ProjectResource();
		java.lang.reflect.Field project = com.vp.vpserver.server.uexceler.rest.ProjectResource.class.getDeclaredField("projectId");
		project.setAccessible(true);
		project.set(resource, twProjectId);
		java.lang.reflect.Field client = com.vp.vpserver.server.uexceler.rest.UxResource.class.getDeclaredField("_clientId");
		client.setAccessible(true);
		client.set(resource, app.file.RefreshController.getInstance().addServer(1, "tags-session", TimeZone.getTimeZone("UTC")).getName());
		return resource;
	}

	@Test
	void ueXcelerStatementsMovedDownTogetherKeepTheirOrder() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(46);
		project.setTwId("TW-46");
		project.setName("Statements");
		TWProjectDAO.save(project);
		for (int i = 1; i <= 4; i++) {
			com.vp.vpserver.server.model.UxUseCaseStatement statement = com.vp.vpserver.server.model.UxUseCaseStatementDAO.createUxUseCaseStatement();
			statement.setUseCaseStatementId(9100 + i);
			statement.setFunction("Step " + i);
			statement.setTwProjectId("TW-46");
			statement.setUexcelerListIndex(100 * i);
			com.vp.vpserver.server.model.UxUseCaseStatementDAO.save(statement);
		}
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		// steps 2 and 3 one place down: 1, 4, 2, 3
		new com.vp.vpserver.server.uexceler.rest.UseCaseStatementResource("statements-client").moveUseCaseStatement(new int[] { 9102, 9103 }, false);
		VPServerDesignPersistentManager.instance().getSession().close();
		com.vp.vpserver.server.model.UxUseCaseStatementCriteria order = new com.vp.vpserver.server.model.UxUseCaseStatementCriteria();
		order.twProjectId.eq("TW-46");
		order.uexcelerListIndex.order(true);
		assertEquals(List.of("Step 1", "Step 4", "Step 2", "Step 3"),
				Stream.of(order.listUxUseCaseStatement()).map(com.vp.vpserver.server.model.UxUseCaseStatement::getFunction).toList());
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void selriTiaSessionBehindTheWebLogin() throws Exception {
		VPUserInfoCriteria admin = new VPUserInfoCriteria();
		admin.email.eq("Admin");
		int adminId = admin.uniqueVPUserInfo().getUserInfoId();
		VPServerDesignPersistentManager.instance().getSession().close();

		// what the controller's autoLogin runs once the web login is found: a refresh hash the server knows
		SelriTiaLoginResult login = SelriTiaService.login(adminId, "web", TimeZone.getTimeZone("UTC"));
		assertEquals("Admin", login.getCurrentUser().getName());
		assertEquals("Jobs", login.getOrganization());
		String clientId = login.getRefreshHash().getClientId();
		assertEquals(adminId, SelriTiaRefreshController.getInstance().findHash(clientId).getUserInfoId());

		SelriTiaService service = new SelriTiaService(login.getRefreshHash());
		SelriTiaDashboardDTO dashboard = service.getDashboard().getValue();
		assertEquals(0, dashboard.getNotifications().length);
		assertEquals(0, dashboard.getFollowedUpdatesCount());
		// a search (none of the topics match), kept once per word in the user's history; each call ends its session as the controller does
		SelriTiaServerRefreshHash serverHash = SelriTiaRefreshController.getInstance().findHash(clientId);
		SearchResultDTO found = new SelriTiaSearch(login.getRefreshHash(), serverHash).search(" uml ").getValue();
		assertTrue(found.getTopics() == null || found.getTopics().length == 0);
		VPServerDesignPersistentManager.instance().getSession().close();
		new SelriTiaSearch(login.getRefreshHash(), serverHash).search("uml");
		VPServerDesignPersistentManager.instance().getSession().close();
		SearchHistoryDTO[] history = new SelriTiaSearch(login.getRefreshHash(), serverHash).getSearchHistory().getValue();
		assertEquals(1, history.length);
		assertEquals("uml", history[0].getWords());
		assertTrue(service.goOffline(true));
		assertNull(SelriTiaRefreshController.getInstance().findHash(clientId));
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void processMapsAreListedByTypeWithTheirLabelsAndZippedForPublishing() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProjectCriteria project = new TWProjectCriteria();
		project.projectId.eq(41);
		project.uniqueTWProject().setProjectDir(Files.createTempDirectory("project-41").toString());
		for (int mapId = 2; mapId >= 1; mapId--) {
			PmMap map = PmMapDAO.createPmMap();
			map.setProjectId(41);
			map.setMapId(mapId);
			map.setType((short) mapId);
			map.setName("Map " + mapId);
			PmLabel label = PmLabelDAO.createPmLabel();
			label.setLabelId(1);
			label.setName("Risk " + mapId);
			PmLabelDAO.save(label);
			map.labels.add(label);
			PmMapDAO.save(map);
		}
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		PmProcessMapDTO[] maps = ProcessMapResource.listProcessMapImpl(41, null);
		assertEquals(2, maps.length);
		assertEquals(1, maps[0].getId());
		PmProcessMapDTO[] second = ProcessMapResource.listProcessMapImpl(41, (short) 2);
		assertEquals(1, second.length);
		assertEquals("Risk 2", second[0].getLabels()[0].getName());
		assertThrows(javax.ws.rs.NotFoundException.class, () -> ProcessMapResource.getMap(41, 3, null));
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		ProcessMapResource.getProcessMapAsZip(41, 1, zipped);
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped.toByteArray()))) {
			assertEquals("processmap.json", zip.getNextEntry().getName());
			assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("Risk 1"));
		}
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void meshAnswersABearerTokenSignedWithTheInstanceAuthKeyOnly() throws Exception {
		// a cloud instance's settings (instance.prop, read when InstanceManager starts) give the auth key pair
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		Path config = Paths.get(context.getServletContext().getRealPath("/WEB-INF"), "vpository_config");
		Files.createDirectories(config);
		Files.write(config.resolve("instance.prop"), List.of("data.folder.path=" + Files.createTempDirectory("vpserver-data").toString().replace('\\', '/'),
				"cloudcentral.host=127.0.0.1", "key.auth.pub=PUB" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
				"key.auth.pri=PRI" + Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())));
		app.diskusage.InstanceManager.initialize(context.getServletContext());
		// a member of project 41
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setEmail("member@localhost");
		info.setName("Member");
		info.setActive(true);
		info.setUserInfoId(77);
		VPUser member = VPUserDAO.createVPUser();
		member.setInfo(info);
		member.setTwActive(true);
		member.setTwId("member@localhost");
		// listed with or without directory sign-in (this class's directory connector job may have configured one)
		member.setLdapAuthentication(true);
		VPUserDAO.save(member);
		VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
		link.setvPUser(member);
		TWProjectCriteria project = new com.vp.vpserver.server.model.TWProjectCriteria();
		project.projectId.eq(41);
		link.settWProject(project.uniqueTWProject());
		VPUser_TWProjectDAO.save(link);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		String token = JwtTokens.createAssetToken(InstanceConfig.getOrganization().getId(), 77, "member@localhost", false, null, null);
		HttpURLConnection users = call("GET", "/rest/mesh/general/users?projectId=41", null, null, "Authorization", "Bearer " + token);
		String answer = body(users);
		assertEquals(200, users.getResponseCode(), answer);
		assertTrue(answer.contains("\"email\":\"member@localhost\""), answer);
		// a token signed with another key is refused (its verification error escapes authorize as a server error)
		String forged = token.substring(0, token.lastIndexOf('.') + 1) + "AAAA";
		assertNotEquals(200, call("GET", "/rest/mesh/general/users?projectId=41", null, null, "Authorization", "Bearer " + forged).getResponseCode());
	}

	@Test
	void graphqlMutationAndQueryTakeTheSessionAsTheirAuthContext() throws Exception {
		// a session the login makes for a user verified otherwise (the server licence check refuses the sign-in)
		String token = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/LoginServlet").getSession().getSessionId();
		GraphQlExporter graphQL = GraphQlExporter.getInstance();
		// the scrum mutations stop at the session's edition check
		ExecutionResult refused = graphQL.execute("mutation { createScTeam(twProjectId: \"TW-41\", input: {name: \"Core\", nameSet: true, descriptionSet: false, status: 0, statusSet: false, teamMembersSet: false}) { teamId } }", token);
		assertTrue(refused.getErrors().get(0).getMessage().endsWith("Standard is required in order to edit/delete Agile related models."), refused.getErrors().toString());
		// behind it, a task mutation of a project member saves its task in a new milestone and the project's task query lists it
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPUserCriteria admin = new VPUserCriteria();
		admin.createInfoCriteria().email.eq("Admin");
		VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
		link.setvPUser(admin.uniqueVPUser());
		link.settWProject(TWProjectDAO.loadByProjectId(41));
		VPUser_TWProjectDAO.save(link);
		t.commit();
		ExecutionResult milestone = graphQL.execute("mutation { createTmMilestone(twProjectId: \"TW-41\", input: {name: \"M1\", nameSet: true,"
				+ " descriptionSet: false, status: 0, statusSet: false}) { milestoneId } }", token);
		assertEquals("[]", milestone.getErrors().toString());
		ExecutionResult created = graphQL.execute("mutation { createTmTask(twProjectId: \"TW-41\", input: {milestoneId: "
				+ milestone.<Map<String, Map<String, Object>>>getData().get("createTmMilestone").get("milestoneId") + ", startSet: false,"
				+ " activeStage: [{subject: \"Write tests\", subjectSet: true, dueDateSet: false, descriptionSet: false, effortSet: false, assignToSet: false}]}) { taskId } }", token);
		assertEquals("[]", created.getErrors().toString());
		assertEquals("{allTmTasks=[{taskId=" + created.<Map<String, Map<String, Object>>>getData().get("createTmTask").get("taskId") + ", activeStage={subject=Write tests}}]}",
				graphQL.execute("{ allTmTasks(twProjectId: \"TW-41\") { taskId, activeStage { subject } } }", token).getData().toString());
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void vpserverWebSocketListensToAScrumProjectForAnOriginOnly() throws Exception {
		BlockingQueue<String> replies = new ArrayBlockingQueue<String>(4);
		Endpoint client = new Endpoint() {
			@Override
			public void onOpen(Session s, EndpointConfig config) {
				s.addMessageHandler(new MessageHandler.Whole<String>() {
					@Override
					public void onMessage(String text) {
						replies.add(text);
					}
				});
			}
		};
		ClientEndpointConfig withOrigin = ClientEndpointConfig.Builder.create().configurator(new ClientEndpointConfig.Configurator() {
			@Override
			public void beforeRequest(Map<String, List<String>> headers) {
				headers.put("Origin", List.of("http://127.0.0.1:" + port));
			}
		}).build();
		String listen = "{\"action\":\"listen\",\"twProjectId\":\"TW-41\"}";
		URI uri = URI.create("ws://127.0.0.1:" + port + "/ws/vpserver");
		Session session = ContainerProvider.getWebSocketContainer().connectToServer(client, withOrigin, uri);
		session.getBasicRemote().sendText(listen);
		assertEquals("projectModified", new JSONObject(replies.poll(10, TimeUnit.SECONDS)).getString("action"));
		session.close();

		Session noOrigin = ContainerProvider.getWebSocketContainer().connectToServer(client, ClientEndpointConfig.Builder.create().build(), uri);
		noOrigin.getBasicRemote().sendText(listen);
		assertEquals("FAILED", replies.poll(10, TimeUnit.SECONDS));
		noOrigin.close();
	}

	/** The cloud central's password lookup for a domain that names no organization finds no user of another one. */
	@Test
	void userPasswordLookupForAnUnknownDomainFindsNoUser() throws Exception {
		common.xml.XmlDocument request = new core.xml.XmlParser().parse("<GetUserPassword email=\"Admin\" domain=\"unknown.localhost\"/>");
		assertNull(new app.organization.GetUserPasswordService().handle(null, null, request).root().getAttribute("password"));
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	/**
	 * Forgot password from its page, with the mail server an administrator set: the page's form token lets the request
	 * through, and the reset link goes out in the mail made from its template.
	 */
	@Test
	void forgotPasswordFromThePageMailsTheResetLink() throws Exception {
		MailSenderTest mail = new MailSenderTest();
		mail.startSmtp();
		VPServer settings = VPServerManager.getServer();
		settings.setMailHost("127.0.0.1");
		settings.setMailPort(mail.smtp.getLocalPort());
		VPServerManager.saveServer();
		VPServerDesignPersistentManager.instance().getSession().close();
		try {
			Matcher token = Pattern.compile("name=\"csrf\" value=\"([^\"]+)\"").matcher(body(call("GET", "/forgotpw.jsp", null, null)));
			assertTrue(token.find());
			String answer = body(call("POST", "/ForgotPwServlet", "application/x-www-form-urlencoded", "email=Admin&csrf=" + token.group(1), "Accept",
					"application/json"));
			assertTrue(answer.contains("\"success\":true"), answer);
			mail.session.join(10000);
			VPUserInfoCriteria admin = new VPUserInfoCriteria();
			admin.email.eq("Admin");
			String sent = mail.received();
			assertTrue(sent.contains("Subject: Reset Acme Cloud account password"), sent);
			assertTrue(sent.contains("/ForgotPwServlet?code=" + admin.uniqueVPUserInfo().getForgotPwdCode()), sent);
		} finally {
			mail.stopSmtp();
			VPServerManager.getServer().setMailHost(null);
			VPServerManager.saveServer();
			VPServerDesignPersistentManager.instance().getSession().close();
		}
	}

	static JSONObject connector(String request) throws Exception {
		HttpURLConnection c = call("POST", "/DSConnectorServlet", "application/json", request);
		String answer = body(c);
		assertEquals(200, c.getResponseCode(), answer);
		return new JSONObject(answer);
	}

	@Test
	void directoryConnectorIsUpdatedAndConfiguredWithItsKeyOnly() throws Exception {
		assertEquals(DSConnectorServlet.UPDATE_JAR_PATH, connector("{\"version\":\"17.0\",\"build\":\"1\"}").getString("jarUrl"));

		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		DirectoryConnector directory = DirectoryConnectorDAO.createDirectoryConnector();
		directory.setCommunicationToken("key-1");
		directory.setGeneratedAt(System.currentTimeMillis());
		DirectoryConnectorDAO.save(directory);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		String current = "\"version\":\"18.1\",\"build\":\"20260628\",\"ip\":\"127.0.0.1\"";
		String configure = ",\"configureRequest\":{\"computerName\":\"pc\",\"os\":\"Linux\"}}";
		assertEquals(3, connector("{" + current + ",\"communicationKey\":\"guess\"" + configure).getJSONObject("configureResponse").getInt("result"));
		JSONObject configured = connector("{" + current + ",\"communicationKey\":\"key-1\"" + configure).getJSONObject("configureResponse");
		assertEquals(1, configured.getInt("result"));
		String next = configured.getString("newCommunicationKey");
		assertEquals(0, connector("{" + current + ",\"communicationKey\":\"key-1\",\"processLoginRequest\":{}}").getJSONObject("processLoginResponse").getInt("result"));
		assertEquals(1, connector("{" + current + ",\"communicationKey\":\"" + next + "\",\"processLoginRequest\":{}}").getJSONObject("processLoginResponse").getInt("result"));

		// the directory's users, synced with the new key: a user created, then deactivated
		String sync = "{" + current + ",\"communicationKey\":\"" + next + "\",\"syncRequest\":{\"fullSync\":false,\"context\":{\"groups\":[],\"users\":[{\"dn\":\"cn=ann,dc=example\","
				+ "\"email\":\"Ann@Example.com\",\"name\":\"Ann\",\"status\":";
		assertEquals(1, connector(sync + "1}]}}}").getJSONObject("syncResponse").getInt("result"));
		VPUserCriteria synced = new VPUserCriteria();
		synced.LdapDN.eq("cn=ann,dc=example");
		VPUser ann = synced.uniqueVPUser();
		assertEquals("ann@example.com", ann.getInfo().getEmail());
		assertTrue(ann.getAccessTeamwork() && ann.getLdapAuthentication());
		VPServerDesignPersistentManager.instance().getSession().close();
		assertEquals(1, connector(sync + "2}]}}}").getJSONObject("syncResponse").getInt("result"));
		synced = new VPUserCriteria();
		synced.LdapDN.eq("cn=ann,dc=example");
		assertFalse(synced.uniqueVPUser().getAccessTeamwork());
		VPServerDesignPersistentManager.instance().getSession().close();
	}
}
