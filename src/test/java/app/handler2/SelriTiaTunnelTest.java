package app.handler2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.selritia.model.TWKSelriTiaSelectDiagramElementRequestData;
import com.vp.selritia.model.TWKSelritiaInitRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaRequestData;
import com.vp.selritia.model.TWKSelritiaRequestType;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaShowTopicsRequestData;
import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.server.jsp.ClientSessionInfo;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import app.checkin.AuthenticationService;
import app.pelviria.DiagramCache;
import app.pelviria.DiagramTileServlet;
import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;
import app.servercomm.SessionResult;
import app.servercomm.UserSession;
import app.selritia.SelriTiaWebControllerImpl;
import shared.dto.UserItem;

import web.ServletStreams;

/**
 * The desktop client's SelriTia tunnel: code 1002 of HandlerDispatchServlet (web.xml's /HandlerDispatchServlet).
 * Every answer is gzip: empty while the repository server is not started, a result refusing a session the server
 * does not know once it runs, and for a signed-in session the SelriTia services' answer (Init: a client the
 * refresh controller knows), on a server the setup wizard installed. A published diagram's tiles
 * (/selritia/tiles/[project/]diagram/tile) go to the session of a member of its project only. The web client's
 * GWT service opens that diagram with the image info written next to its tiles and lists the topic it posts.
 */
class SelriTiaTunnelTest {

	/** What the servlet writes for the request. */
	static byte[] answer(HttpServlet servlet, HttpServletRequest req) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ServletOutputStream sout = ServletStreams.output(out);
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getOutputStream") ? sout : null);
		servlet.service(req, resp);
		return out.toByteArray();
	}

	/** The raw answer of HandlerDispatchServlet to a desktop-client call with the form's parameters. */
	static byte[] dispatch(Map<String, String> form) throws Exception {
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? "POST" : m.getName().equals("getParameter") ? form.get(a[0])
						: m.getName().equals("getParameterNames") ? java.util.Collections.enumeration(form.keySet())
						: m.getName().equals("getRequestURL") ? new StringBuffer("http://localhost/HandlerDispatchServlet") : null);
		return answer(new HandlerDispatchServlet(), req);
	}

	/** The gunzipped answer to a tunnel call. */
	static byte[] post(Map<String, String> form) throws Exception {
		return new GZIPInputStream(new ByteArrayInputStream(dispatch(form))).readAllBytes();
	}

	/** The tunnel's form: code 1002, the session and the serialized request. */
	static Map<String, String> form(String sessionId, TWKSelritiaRequestType type, TWKSelritiaRequestData data) throws Exception {
		TWKSelritiaRequest request = new TWKSelritiaRequest();
		request.setRequestType(type);
		request.setRequestData(data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(bytes)) {
			o.writeObject(request);
		}
		return Map.of("type", "1002", "sessionId", sessionId, "tmData", Base64.getEncoder().encodeToString(bytes.toByteArray()));
	}

	static final String SCHEMA = "selritia_tunnel_test";

	/** A server the setup wizard installed into a throwaway schema. */
	@BeforeAll
	static void install() throws Exception {
		TestSchema.install(SCHEMA, "Tunnel");
	}

	@AfterAll
	static void drop() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	static ServerCommWorker running() {
		return (ServerCommWorker) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { ServerCommWorker.class },
				(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
	}

	@Test
	void tunnelAnswersNothingUntilTheRepositoryRunsThenRefusesAnUnknownSession() throws Exception {
		Map<String, String> form = form("no-such-session", TWKSelritiaRequestType.ShowTopics, new TWKSelritiaShowTopicsRequestData());
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);

		assertEquals(0, post(form).length);

		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		try {
			TWKSelritiaResult result = (TWKSelritiaResult) new ObjectInputStream(new ByteArrayInputStream(post(form))).readObject();
			assertEquals("Invalid session, please login again.", result.getResultData().getErrorMessage());
		} finally {
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}

	@Test
	void tunnelStartsASelriTiaClientForASignedInSession() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		SessionResult signedIn = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/HandlerDispatchServlet");
		assertTrue(signedIn.isSuccess(), signedIn.getErrorMessage());
		byte[] answer = post(form(signedIn.getSession().getSessionId(), TWKSelritiaRequestType.Init, new TWKSelritiaInitRequestData()));
		TWKSelritiaResult result = (TWKSelritiaResult) new ObjectInputStream(new ByteArrayInputStream(answer)).readObject();
		assertNull(result.getResultData().getErrorMessage());
		String clientId = result.getResultData().getClientRefreshHash().getClientId();
		assertNotNull(SelriTiaRefreshController.getInstance().findHash(clientId));
		// selecting an element while the client shows no diagram answers an error
		TWKSelriTiaSelectDiagramElementRequestData select = new TWKSelriTiaSelectDiagramElementRequestData();
		select.setClientRefreshHash(result.getResultData().getClientRefreshHash());
		answer = post(form(signedIn.getSession().getSessionId(), TWKSelritiaRequestType.SelectDiagramElement, select));
		result = (TWKSelritiaResult) new ObjectInputStream(new ByteArrayInputStream(answer)).readObject();
		assertEquals("Missing showing diagram.", result.getResultData().getErrorMessage());
	}

	/** A user and a project publishing one diagram (d + its id), the user a member of the project when asked. */
	static TWPublishDiagram published(int userInfoId, String email, int projectId, int diagramId, boolean member) throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPUser user = TestSchema.user(email, email, userInfoId);
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(projectId);
		project.setTwId("TW-" + projectId);
		project.setName("TW-" + projectId);
		project.setProjectDir(Files.createTempDirectory("project").toString());
		TWProjectDAO.save(project);
		if (member) {
			VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
			link.setvPUser(user);
			link.settWProject(project);
			VPUser_TWProjectDAO.save(link);
		}
		TWPublishDiagram diagram = TWPublishDiagramDAO.createTWPublishDiagram();
		diagram.setDiagramId(diagramId);
		diagram.setVpId("d" + diagramId);
		diagram.setProject(project);
		TWPublishDiagramDAO.save(diagram);
		t.commit();
		return diagram;
	}

	/** The tile the session's GET of /selritia/tiles/... gets (DiagramTileServlet, web.xml's /selritia/tiles/*). */
	static byte[] tile(String sessionId, String uri) throws Exception {
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? "GET" : m.getName().equals("getRequestURI") ? uri
						: m.getName().equals("getHeader") && "TWSessionId".equals(a[0]) ? sessionId : m.getName().equals("getDateHeader") ? -1L : null);
		return answer(new DiagramTileServlet(), req);
	}

	@Test
	void diagramTilesForTheSessionOfAProjectMemberOnly() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		try {
			TWPublishDiagram diagram = published(51, "member@example.com", 5, 9, true);
			File tiles = DiagramCache.getTilesDir(diagram.getProject().getProjectDir(), diagram);
			tiles.mkdirs();
			byte[] png = { (byte) 0x89, 'P', 'N', 'G', 9 };
			Files.write(new File(tiles, "0_0.png").toPath(), png);

			SessionResult memberIn = ServerCommFacade.getInstance().loginForResult("member@example.com", "127.0.0.1", true, "web", "http://127.0.0.1/selritia");
			assertTrue(memberIn.isSuccess(), memberIn.getErrorMessage());
			assertArrayEquals(png, tile(memberIn.getSession().getSessionId(), "/selritia/tiles/9/0_0.png"));
			assertArrayEquals(png, tile(memberIn.getSession().getSessionId(), "/selritia/tiles/TW-5/d9/0_0.png"));
			// the administrator (a system user) takes no part in the project, an unknown session is nobody
			SessionResult adminIn = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/selritia");
			assertEquals(0, tile(adminIn.getSession().getSessionId(), "/selritia/tiles/9/0_0.png").length);
			assertEquals(0, tile("no-such-session", "/selritia/tiles/9/0_0.png").length);
		} finally {
			VPServerDesignPersistentManager.instance().getSession().close();
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}

	/** The body of a desktop-client call (codes 71/72 answer XML, gunzipped when gzip). */
	static String xml(Map<String, String> form) throws Exception {
		byte[] b = dispatch(form);
		if (b.length > 1 && b[0] == (byte) 0x1f && b[1] == (byte) 0x8b) {
			b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
		}
		return new String(b, java.nio.charset.StandardCharsets.UTF_8);
	}

	@Test
	void topicPostedOnAPublishedDiagramIsListedForIt() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		try {
			published(52, "poster@example.com", 6, 10, false);
			SessionResult in = ServerCommFacade.getInstance().loginForResult("poster@example.com", "127.0.0.1", true, "web", "http://127.0.0.1/HandlerDispatchServlet");
			assertTrue(in.isSuccess(), in.getErrorMessage());
			String sessionId = in.getSession().getSessionId();

			String posted = xml(Map.of("type", "72", "sessionId", sessionId, "diagramId", "d10", "projectId", "TW-6", "title", "Layout",
					"content", "Move the actor left", "x", "3", "y", "4"));
			assertTrue(posted.contains("success=\"true\""), posted);
			assertTrue(posted.contains("Move the actor left"), posted);

			String listed = xml(Map.of("type", "71", "sessionId", sessionId, "twProjectID", "TW-6", "diagramID", "d10", "selriTiaActionType", "0"));
			assertTrue(listed.contains("success=\"true\""), listed);
			assertTrue(listed.contains("Layout"), listed);
			// a diagram the project does not publish takes no topic
			assertEquals("", xml(Map.of("type", "72", "sessionId", sessionId, "diagramId", "none", "projectId", "TW-6", "title", "x",
					"content", "y", "x", "0", "y", "0")));
		} finally {
			VPServerDesignPersistentManager.instance().getSession().close();
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}

	/** Code 115 marks the users the project lets update it, whose user info ids the access lookup gives. */
	@Test
	void projectUserListMarksTheUsersWhoMayUpdateTheProject() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		try {
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPUser updater = TestSchema.user("updater@example.com", "updater@example.com", 901);
			TestSchema.user("reader@example.com", "reader@example.com", 902);
			TWProject project = TWProjectDAO.createTWProject();
			project.setProjectId(12);
			project.setTwId("TW-12");
			project.setName("TW-12");
			TWProjectDAO.save(project);
			VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
			link.setvPUser(updater);
			link.settWProject(project);
			link.setUpdateProject(true);
			VPUser_TWProjectDAO.save(link);
			t.commit();
			SessionResult in = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/HandlerDispatchServlet");

			Map<String, Boolean> allowed = new java.util.HashMap<>();
			for (UserItem user : new ProjectUserListLoader().handle(in.getSession(), "TW-12"))
				allowed.put(user.getEmail(), user.isUpdateAllowed());
			assertEquals(Boolean.TRUE, allowed.get("updater@example.com"));
			assertEquals(Boolean.FALSE, allowed.get("reader@example.com"));
		} finally {
			VPServerDesignPersistentManager.instance().getSession().close();
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}

	/** Code 7 answers one line for each project id, also where the trailing file names are empty. */
	@Test
	void projectIdsAreResolvedWhenTrailingFileNamesAreEmpty() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		try {
			SessionResult in = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/HandlerDispatchServlet");
			String answer = xml(Map.of("type", "7", "sessionId", in.getSession().getSessionId(), "projectId", "uid-1\nuid-2", "fileName", "one.vpp\n"));
			assertEquals(2, answer.split("\n").length, answer);
		} finally {
			VPServerDesignPersistentManager.instance().getSession().close();
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}

	/** The SelriTia GWT service (web.xml's /SelriTiaWebControllerImpl) serving a call on this thread for the web login of a signed-in user. */
	static SelriTiaWebControllerImpl web(UserSession signedIn, int userInfoId) throws Exception {
		Map<String, Object> login = Map.of("login", Boolean.TRUE, "userid", VPUserDAO.loadByTwId(signedIn.getUserTwId()).getId(), "userinfoid", userInfoId,
				"clientSessionInfo", new ClientSessionInfo(signedIn.getSessionId()));
		HttpSession session = (HttpSession) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpSession.class },
				(p, m, a) -> m.getName().equals("getAttribute") ? login.get(a[0]) : null);
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getSession") ? session : m.getName().equals("getLocale") ? java.util.Locale.US : null);
		return new SelriTiaWebControllerImpl() {
			{
				perThreadRequest = new ThreadLocal<>();
				perThreadRequest.set(req);
				perThreadResponse = new ThreadLocal<>();
			}
		};
	}

	@Test
	void webTopicIsListedWithItsTitleOnADiagramWhoseImageInfoLiesNextToItsTiles() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running());
		try {
			TWPublishDiagram diagram = published(53, "web@example.com", 7, 11, true);
			File tiles = DiagramCache.getTilesDir(diagram.getProject().getProjectDir(), diagram);
			tiles.mkdirs();
			DiagramImageDTO image = new DiagramImageDTO();
			image.setWidth(640);
			image.setTile(true);
			image.setTileScaleLevels(new float[] { 1f });
			image.setTileRelativePaths(new String[] { "0" });
			SelriTiaDiagramService.writeImageInfo(diagram.getId(), tiles, image);
			// the render's export of the diagram (no layers or shapes) beside the tiles folder
			Files.writeString(new File(tiles.getParentFile().getParentFile(), diagram.getId() + ".xml").toPath(), "<Diagram/>");
			SessionResult in = ServerCommFacade.getInstance().loginForResult("web@example.com", "127.0.0.1", true, "web", "http://127.0.0.1/selritia");
			assertTrue(in.isSuccess(), in.getErrorMessage());

			SelriTiaClientRefreshHash hash = web(in.getSession(), 53).autoLogin(0).getRefreshHash();
			DiagramImageDTO read = web(in.getSession(), 53).openDiagram(11, hash).getValue().getDiagramImage();
			assertEquals(640, read.getWidth());
			assertArrayEquals(new String[] { "0" }, read.getTileRelativePaths());
			TopicContentDTO content = new TopicContentDTO();
			content.setContent("Move the actor left");
			web(in.getSession(), 53).postTopic(11, "Layout", null, null, 0, null, 3, 4, 800, 600, new TopicContentDTO[] { content }, null, null, null, null, hash);
			TopicSummaryDTO[] listed = web(in.getSession(), 53).showTopics(11, hash).getValue();
			assertEquals(List.of("Layout"), Arrays.stream(listed).map(TopicSummaryDTO::getSubject).toList());
		} finally {
			VPServerDesignPersistentManager.instance().getSession().close();
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}
}
