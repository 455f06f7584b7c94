/*
 * Runs the publish servlet in-process against a temporary schema and repository directory.
 * Request, session and response are dynamic proxies that answer only the few methods the servlet
 * needs. start creates the schema and marks the server active once for all tests, and stop drops
 * the schema. Each test calls get, which records the content type and captures the body. The test
 * then checks either the exact bytes served or, for a refusal, that a PNG came back.
 */
package app.pelviria;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import web.ServletStreams;


/**
 * /publish/diagram/* and /publish/thumbnail/* (web.xml's PublishDiagramServlet), called in-process on the local
 * PostgreSQL: a published diagram's rendered SVG is sent from the project's cache to a participant of its project
 * only; a topic's thumbnail is sent to a logged-in user as it lies in the repository; a refusal is answered with a
 * PNG that names it.
 */
class PublishDiagramServletTest {
	/**
	 * Shared by start and stop, so teardown drops the same schema that setup created.
	 */
	static final String SCHEMA = "publish_diagram_servlet_test";
	static PersistentManager manager;
	static File repository;
	/**
	 * Overwritten by each get call; if the servlet never sets a content type, the value from the
	 * previous call stays.
	 */
	String contentType;
	ByteArrayOutputStream out;

	@BeforeAll
	static void start() throws Exception {
		repository = Files.createTempDirectory("repository").toFile();
		// Opens the schema with the temporary directory as its repository path; the returned
		// transaction is committed after the shared manager is fetched.
		PersistentTransaction t = TestSchema.open(SCHEMA, repository.getPath());
		manager = VPServerDesignPersistentManager.instance();
		t.commit();
		// the server is active, as the start leaves it (VPServerManager.activate)
		app.bootstrap.VPServerManager.setActive(true);
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	/** A GET as the user of that id (null: no login). */
	void get(String uri, Integer userId) throws Exception {
		Map<String, Object> attributes = new HashMap<>();
		// Without a user id the map stays empty, so getAttribute answers null for both login and
		// userid.
		if (userId != null) {
			attributes.put("login", Boolean.TRUE);
			attributes.put("userid", userId);
		}
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0]) : null);
		// getDateHeader must return a long, because null would fail when unboxed; -1 means the
		// header is absent. getMethod must return GET for service to dispatch to doGet.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? "GET" : m.getName().equals("getRequestURI") ? uri
						: m.getName().equals("getSession") ? session : m.getName().equals("getDateHeader") ? -1L : null);
		out = new ByteArrayOutputStream();
		ServletOutputStream sout = ServletStreams.output(out);
		// Only setContentType is recorded and only getOutputStream answers; status and header
		// calls are dropped, so a refusal shows only in the body and content type.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> {
					if (m.getName().equals("setContentType"))
						contentType = (String) a[0];
					return m.getName().equals("getOutputStream") ? sout : null;
				});
		// service is called directly, with no container; everything written lands in out.
		new PublishDiagramServlet().service(req, resp);
	}

	@Test
	void topicThumbnailForALoggedInUser() throws Exception {
		// The thumbnail is read from SelriTia/topic under the repository, so id 7 in the URI maps
		// to 7.png.
		File dir = new File(repository, "SelriTia/topic");
		dir.mkdirs();
		// Arbitrary bytes, not a whole image: the test expects them streamed unchanged, never
		// decoded.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(new File(dir, "7.png").toPath(), png);
		get("/publish/thumbnail/topic/7", 1);
		assertEquals("image/png", contentType);
		assertArrayEquals(png, out.toByteArray());
	}

	@Test
	void withoutLoginAnImageNamesTheRefusal() throws Exception {
		get("/publish/thumbnail/topic/7", null);
		assertEquals("image/png", contentType);
		// The refusal body must decode as a real PNG, and its 400 by 50 size identifies the
		// refusal image.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(400, image.getWidth());
		assertEquals(50, image.getHeight());
	}

	@Test
	void cachedDiagramForAParticipantOfItsProjectOnly() throws Exception {
		File projectDir = Files.createTempDirectory("project").toFile();
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(3);
		project.setTwId("TW-3");
		project.setName("TW-3");
		project.setProjectDir(projectDir.getPath());
		TWProjectDAO.save(project);
		// Both users can log in, but only member is linked to the project below, so other is a
		// logged-in non-participant.
		VPUser member = TestSchema.user("member@example.com", "member@example.com", 31);
		VPUser other = TestSchema.user("other@example.com", "other@example.com", 32);
		VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
		link.setvPUser(member);
		link.settWProject(project);
		VPUser_TWProjectDAO.save(link);
		TWPublishDiagram diagram = TWPublishDiagramDAO.createTWPublishDiagram();
		diagram.setDiagramId(21);
		diagram.setVpId("d21");
		diagram.setProject(project);
		TWPublishDiagramDAO.save(diagram);
		t.commit();
		// The cache file is named by the database id read after saving, while the URI carries
		// diagramId 21.
		File svg = new File(projectDir, "cache/current/" + diagram.getId() + ".svg");
		svg.getParentFile().mkdirs();
		Files.writeString(svg.toPath(), "<svg/>");
		get("/publish/diagram/21", member.getId());
		assertEquals("image/svg+xml", contentType);
		assertEquals("<svg/>", out.toString());
		get("/publish/diagram/21", other.getId());
		// The non-member gets the refusal PNG instead of the cached SVG.
		assertEquals("image/png", contentType);
	}
}
