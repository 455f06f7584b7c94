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
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.selritia.model.TWKSelritiaInitRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaRequestData;
import com.vp.selritia.model.TWKSelritiaRequestType;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaShowTopicsRequestData;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import app.checkin.AuthenticationService;
import app.pelviria.DiagramCache;
import app.pelviria.DiagramTileServlet;
import app.pelviria.SelriTiaRefreshController;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;
import app.servercomm.SessionResult;

/**
 * The desktop client's SelriTia tunnel: code 1002 of HandlerDispatchServlet (web.xml's /HandlerDispatchServlet).
 * Every answer is gzip: empty while the repository server is not started, a result refusing a session the server
 * does not know once it runs, and for a signed-in session the SelriTia services' answer (Init: a client the
 * refresh controller knows), on a server the setup wizard installed. A published diagram's tiles
 * (/selritia/tiles/[project/]diagram/tile) go to the session of a member of its project only.
 */
class SelriTiaTunnelTest {

	/** What the servlet writes for the request. */
	static byte[] answer(HttpServlet servlet, HttpServletRequest req) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ServletOutputStream sout = new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener l) {
			}
		};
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
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
			info.setEmail("member@example.com");
			info.setName("Member");
			info.setActive(true);
			info.setUserInfoId(51);
			VPUser member = VPUserDAO.createVPUser();
			member.setInfo(info);
			member.setTwActive(true);
			member.setTwId("member-51");
			VPUserDAO.save(member);
			TWProject project = TWProjectDAO.createTWProject();
			project.setProjectId(5);
			project.setTwId("TW-5");
			project.setName("Tiles");
			project.setProjectDir(Files.createTempDirectory("tiles").toString());
			TWProjectDAO.save(project);
			VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
			link.setvPUser(member);
			link.settWProject(project);
			VPUser_TWProjectDAO.save(link);
			TWPublishDiagram diagram = TWPublishDiagramDAO.createTWPublishDiagram();
			diagram.setDiagramId(9);
			diagram.setVpId("d9");
			diagram.setProject(project);
			TWPublishDiagramDAO.save(diagram);
			t.commit();
			File tiles = DiagramCache.getTilesDir(project.getProjectDir(), diagram);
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
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
			info.setEmail("poster@example.com");
			info.setName("Poster");
			info.setActive(true);
			info.setUserInfoId(52);
			VPUser poster = VPUserDAO.createVPUser();
			poster.setInfo(info);
			poster.setTwActive(true);
			poster.setTwId("poster-52");
			VPUserDAO.save(poster);
			TWProject project = TWProjectDAO.createTWProject();
			project.setProjectId(6);
			project.setTwId("TW-6");
			project.setName("Topics");
			project.setProjectDir(Files.createTempDirectory("topics").toString());
			TWProjectDAO.save(project);
			TWPublishDiagram diagram = TWPublishDiagramDAO.createTWPublishDiagram();
			diagram.setDiagramId(10);
			diagram.setVpId("d10");
			diagram.setProject(project);
			TWPublishDiagramDAO.save(diagram);
			t.commit();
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
}
