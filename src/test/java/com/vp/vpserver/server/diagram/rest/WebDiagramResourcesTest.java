package com.vp.vpserver.server.diagram.rest;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.ORMDatabaseInitiator;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;
import org.orm.cfg.JDBCConnectionSetting;
import org.orm.cfg.JDBCSettings;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.shared.webdiagram.WDAPIQuotaDTO;
import com.vp.vpserver.shared.webdiagram.WDDocumentLogDTO;
import com.vp.vpserver.shared.webdiagram.WDFormDTO;
import com.vp.vpserver.shared.webdiagram.WDJobHistoryDTO;
import com.vp.vpserver.shared.webdiagram.WDPaletteDTO;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;

/**
 * /rest/diagrams resources, called as Jersey calls them, on the local PostgreSQL: /projects answers 401
 * to a request without a session and 404 for a diagram that isn't there; /palettes/system lists the
 * system palettes (by tab through their tags) without a login; /form gives the template form and 404
 * for a form uuid no diagram has; /document-logs keeps and updates logs and hides deleted ones; /job-history, for a
 * logged-in web user, records a job, finds it, counts by status name, lists newest first and answers 404
 * for another id; /quota sums no use for a month without reservations and answers 400 without a type, a
 * user id or a known user;
 * /user-static answers 400 for an asset id that leaves its folder; /palettes links a tag to a palette once and
 * answers 404 for a palette or tag that isn't there.
 */
class WebDiagramResourcesTest {
	static final String URL = System.getProperty("vpserver.test.jdbc", "jdbc:postgresql://127.0.0.1:5432/vpserver");
	static final String SCHEMA = "web_diagram_resources_test";
	static PersistentManager manager;

	static void execute(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "vpserver", "vpserver"); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
		execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		execute("CREATE SCHEMA " + SCHEMA);
		JDBCConnectionSetting setting = new JDBCSettings().getDefaultJDBCConnectionSetting(256);
		setting.setConnectionURL(URL + "?currentSchema=" + SCHEMA);
		setting.setUserName("vpserver");
		setting.setPassword("vpserver");
		VPServerDesignPersistentManager.setJDBCConnectionSetting(setting);
		manager = VPServerDesignPersistentManager.instance();
		ORMDatabaseInitiator.createSchema(manager);
	}

	@AfterAll
	static void stop() throws Exception {
		manager.disposePersistentManager();
		execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
	}

	/** A request whose session holds nothing: no login. */
	static HttpServletRequest anonymous() {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (p, m, a) -> null);
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session : null);
	}

	@Test
	void diagramContentNeedsASessionAndADiagram() throws Exception {
		WDProjectResource resource = new WDProjectResource();
		resource.servletRequest = anonymous();
		WebApplicationException e = assertThrows(WebApplicationException.class, () -> resource.getDiagramContent(1, 1));
		assertEquals(401, e.getResponse().getStatus());
		resource._sessionId = login("projects@example.com", 79);
		assertThrows(NotFoundException.class, () -> resource.getDiagramContent(1, 4242));
	}

	@Test
	void missingDiagramIsNotFound() throws Exception {
		assertNull(WDProjectResource.getWebDiagram(null, 4242, false));
		NotFoundException e = assertThrows(NotFoundException.class, () -> WDProjectResource.getWebDiagramRevision(7, 4242, null, false));
		assertEquals("Diagram 4242 not found", e.getMessage());
	}

	static WebDiagramPalette palette(String name, short kind, WebDiagramPaletteTag tag) throws Exception {
		WebDiagramPalette palette = WebDiagramPaletteDAO.createWebDiagramPalette();
		palette.setName(name);
		palette.setKind(kind);
		WebDiagramPaletteDAO.save(palette);
		if (tag != null) {
			WebDiagramPalette2Tag link = WebDiagramPalette2TagDAO.createWebDiagramPalette2Tag();
			link.setTag(tag);
			link.setPalette(palette);
			WebDiagramPalette2TagDAO.save(link);
		}
		return palette;
	}

	@Test
	void systemPalettesByTab() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		WebDiagramPaletteTag shapes = new WebDiagramPaletteTag();
		shapes.setPaletteTab("shapes");
		palette("Flowchart", (short) 0, shapes);
		palette("Icons", (short) 0, null);
		palette("Mine", (short) 1, shapes);
		t.commit();
		WDPaletteResource resource = new WDPaletteResource();
		assertEquals(java.util.Set.of("Flowchart", "Icons"), java.util.Arrays.stream(resource.listSystemPalettes(null)).map(WDPaletteDTO::getName).collect(java.util.stream.Collectors.toSet()));
		WDPaletteDTO[] tab = resource.listSystemPalettes("shapes");
		assertEquals(1, tab.length);
		assertEquals("Flowchart", tab[0].getName());
	}

	@Test
	void templateFormAndMissingForm() {
		WDFormResource resource = new WDFormResource();
		resource.servletRequest = anonymous();
		System.setProperty("contentrepository.url", "http://127.0.0.1:9/repo");
		WDFormDTO template = resource.openFormByTemplate();
		assertEquals("Free", template.getEdition());
		assertEquals("http://127.0.0.1:9/repo/form/submit", template.getSubmitUrl());
		assertEquals(-1, template.getMaxResponseCountByIp());
		NotFoundException e = assertThrows(NotFoundException.class, () -> resource.openForm("no-such-form"));
		assertEquals("Form #no-such-form not found.", e.getMessage());
	}

	@Test
	void documentLogsCreateUpdateListDelete() throws Exception {
		WDDocumentLogResource resource = new WDDocumentLogResource();
		WDDocumentLogDTO log = new WDDocumentLogDTO();
		log.setDocumentId("doc-1");
		log.setName("Opened");
		log.setProjectId(3);
		WDDocumentLogDTO created = resource.createDocumentLog(log);
		assertEquals(Integer.valueOf(0), created.getKind());
		assertEquals(java.util.List.of("doc-1"), java.util.Arrays.stream(resource.listDocumentLogs()).map(WDDocumentLogDTO::getDocumentId).toList());
		log.setName("Closed");
		assertEquals("Closed", resource.updateDocumentLog(created.getId(), log).getName());
		assertEquals("Closed", resource.listDocumentLogs()[0].getName());
		resource.deleteDocumentLog(created.getId());
		assertEquals(0, resource.listDocumentLogs().length);
	}

	/** Logs a new web user in (ServerCommFacade.loginForResult, as the login page does) and answers the session id. */
	static String login(String email, int userInfoId) throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setEmail(email);
		info.setName(email);
		info.setActive(true);
		info.setUserInfoId(userInfoId);
		VPUser user = VPUserDAO.createVPUser();
		user.setInfo(info);
		user.setTwActive(true);
		user.setTwId(email);
		VPUserDAO.save(user);
		t.commit();
		return ServerCommFacade.getInstance().loginForResult(email, "127.0.0.1", true, "localhost", "en").getSession().getSessionId();
	}

	@Test
	void jobHistoryCreateGetCountAndMissing() throws Exception {
		OrganizationIdSequencer.initializeAll();
		OrganizationIdSequencer.createForCurrentOrganization(true);
		WDJobHistoryResource resource = new WDJobHistoryResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("jobs@example.com", 77);
		WDJobHistoryDTO job = new WDJobHistoryDTO();
		job.setType("export");
		job.setStatus((short) 2);
		job.setSubmitBy(77);
		int id = resource.createJobHistory(job);
		assertEquals("export", resource.getJobHistory(id).getType());
		assertEquals(1, resource.getJobHistoryCount(java.util.List.of("completed")));
		assertEquals(0, resource.getJobHistoryCount(java.util.List.of("Failed")));
		assertThrows(NotFoundException.class, () -> resource.getJobHistory(id + 1));
		job.setType("import");
		job.setSubmitAt(System.currentTimeMillis());
		resource.createJobHistory(job);
		assertEquals("import", resource.listJobHistories(0, 1)[0].getType());
	}

	@Test
	void quotaUsedAndBadRequests() throws Exception {
		WDQuotaResource resource = new WDQuotaResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("quota@example.com", 78);
		assertEquals(0, resource.getQuota("export-video"));
		assertThrows(BadRequestException.class, () -> resource.getQuota(null));
		assertThrows(BadRequestException.class, () -> resource.reserveQuota(new WDAPIQuotaDTO(), null, false));
		assertThrows(BadRequestException.class, () -> resource.reserveQuota(new WDAPIQuotaDTO(), 4242, false));
	}

	@Test
	void userStaticAssetIdLeavingItsFolder() throws Exception {
		assertEquals(400, new WDUserStaticResource().deleteAsset("..").getStatus());
		assertEquals(400, new WDUserStaticResource().deleteAsset("a\\b").getStatus());
	}

	@Test
	void paletteTagLinkedOnceAndMissingOnes() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		WebDiagramPaletteTag tag = new WebDiagramPaletteTag();
		tag.setPaletteTagId(5);
		palette("Board", (short) 1, null).setUuid("p-1");
		com.vp.vpserver.server.model.WebDiagramPaletteTagDAO.save(tag);
		t.commit();
		WDPaletteResource resource = new WDPaletteResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("palettes@example.com", 80);
		resource.addPaletteTags("p-1", 5);
		resource.addPaletteTags("p-1", 5);
		com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria links = new com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria();
		links.createTagCriteria().paletteTagId.eq(5);
		assertEquals(1, links.listWebDiagramPalette2Tag().length);
		assertThrows(NotFoundException.class, () -> resource.addPaletteTags("p-2", 5));
		assertThrows(NotFoundException.class, () -> resource.addPaletteTags("p-1", 6));
	}
}
