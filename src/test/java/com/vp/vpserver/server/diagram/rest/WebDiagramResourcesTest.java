package com.vp.vpserver.server.diagram.rest;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.shared.processmap.VpProcessProjectDTO;
import com.vp.vpserver.shared.webdiagram.WDAPIQuotaDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import com.vp.vpserver.shared.webdiagram.WDDocumentLogDTO;
import com.vp.vpserver.shared.webdiagram.WDFormDTO;
import com.vp.vpserver.shared.webdiagram.WDJobHistoryDTO;
import com.vp.vpserver.shared.webdiagram.WDPaletteDTO;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;

import web.ServletStreams;

/**
 * /rest/diagrams resources, called as Jersey calls them, on the local PostgreSQL: /projects answers 401
 * to a request without a session and 404 for a diagram that isn't there; /palettes/system lists the
 * system palettes (by tab through their tags) without a login; /form gives the template form and 404
 * for a form uuid no diagram has; /document-logs keeps and updates logs, hides deleted ones and answers 404 for a
 * log that isn't there; /job-history, for a
 * logged-in web user, records a job, finds it, counts by status name, lists newest first and answers 404
 * for another id (400 for a status update without a status, after which it records again); /quota sums no
 * use for a month without reservations and answers 400 without a type, a user id or a known user;
 * /user-static answers 400 for an asset id that leaves its folder; /palettes links a tag to a palette once and
 * answers 404 for a palette or tag that isn't there; /tags lists a user's favorites among the diagrams of the
 * projects the user takes part in, outside the trash; /vp lists the projects a user takes part in with the
 * update permission; /patch's flipbook patch, for an administrator only (401 without a login, 403 for another user), skips a book
 * with no published content and answers 500 when no organization is left; /assets keeps an asset until it is deleted, then answers 404; /shares gives the diagram of a
 * share link, named by its editor's name without the address, and 404 for an unknown link; /vpp-publish-del locks a
 * project's publish for a user allowed to update the project and answers 401 to others; /flipbook turns a published
 * book back into a draft: its share links go, the book and its folder become private; /vpp-publish serves a page of
 * a project's public publish without a login and a message page for a slug with no publish; a workflow's
 * duplicate (WorkflowUtil) copies its diagram's latest revision into a new diagram and turns the workflow into a draft;
 * a workflow diagram's copy is its text, not the token. /projects gives the job processor, for its key only, the .vpp of a
 * project revision (404 for one that isn't there); answers the licence editions of a member by address, a forged online
 * licence being the free one (404 for an unknown address); a member's photo (404 for an unknown member); and a site's
 * preview page from its html and css for a signed render token only (401 without, 404 for a project or site that isn't
 * there). /projects also creates, lists, renames and trashes a project's diagrams (403 for a project the user takes no
 * part in); runs the pipeline steps: a diagram's archive into storage and back into a new diagram of the same content,
 * a diagram's and a book's thumbnail as assets, a book's folder archived as an asset and a book archive (with its
 * folder entries) unpacked into storage, but no entry named above its folder, a bookshelf's links archived and read back (404 for an unknown step or bookshelf); gives a diagram page's thumbnail
 * for the user's licence from the render server stand-in (stubs/node/render-server.js), 404 past its pages; stores
 * an inline SVG link as an asset; writes an upload into the temporary storage; and keeps an uploaded office document,
 * whose thumbnail the conversion server makes. /chat sends a diagram's chat room to the diagram.
 */
class WebDiagramResourcesTest {
	static final String SCHEMA = "web_diagram_resources_test";
	static PersistentManager manager;
	static Process renderServer;

	@BeforeAll
	static void start() throws Exception {
		// the render server stand-in on a free port; RenderClient takes its URL once, when first used
		renderServer = new ProcessBuilder(System.getProperty("vpserver.node", "node"), "stubs/node/render-server.js", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String started = new java.io.BufferedReader(new java.io.InputStreamReader(renderServer.getInputStream())).readLine();
		System.setProperty("renderserver.url", started.substring(started.indexOf("http")));
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		manager = VPServerDesignPersistentManager.instance();
		t.commit();
	}

	@AfterAll
	static void stop() throws Exception {
		renderServer.destroy();
		TestSchema.drop(manager, SCHEMA);
	}

	/** A request whose session holds nothing: no login. */
	static HttpServletRequest anonymous() {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (p, m, a) -> null);
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session : null);
	}

	/** A request whose session holds an administrator's login, as the web administration makes it. */
	static HttpServletRequest admin() {
		com.vp.vpserver.server.jsp.UserPermission permission = new com.vp.vpserver.server.jsp.UserPermission();
		permission.setAdminSystem(true);
		java.util.Map<String, Object> attributes = java.util.Map.of("login", true, "permission", permission);
		HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0]) : null);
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
		assertThrows(NotFoundException.class, () -> resource.updateDocumentLog(created.getId() + 1, log));
		assertThrows(NotFoundException.class, () -> resource.deleteDocumentLog(created.getId() + 1));
		resource.deleteDocumentLog(created.getId());
		assertEquals(0, resource.listDocumentLogs().length);
	}

	/** Logs a new web user in (ServerCommFacade.loginForResult, as the login page does) and answers the session id. */
	static String login(String email, int userInfoId) throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TestSchema.user(email, email, userInfoId);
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
		assertThrows(BadRequestException.class, () -> resource.updateJobHistoryStatus("{}", null, null));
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

	static TWProject project(int id, String twId) throws Exception {
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(id);
		project.setTwId(twId);
		project.setName(twId);
		TWProjectDAO.save(project);
		return project;
	}

	/** Makes the user of the login a member of the project, allowed to update it or not. */
	static void member(String email, TWProject project, boolean update) throws Exception {
		com.vp.vpserver.server.model.VPUserCriteria users = new com.vp.vpserver.server.model.VPUserCriteria();
		users.TwId.eq(email);
		VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
		link.setvPUser(users.uniqueVPUser());
		link.settWProject(project);
		link.setUpdateProject(update);
		VPUser_TWProjectDAO.save(link);
	}

	static void diagram(int diagramId, int projectId, short status) throws Exception {
		WebDiagram diagram = WebDiagramDAO.createWebDiagram();
		diagram.setDiagramId(diagramId);
		diagram.setProjectId(projectId);
		diagram.setName("Diagram " + diagramId);
		diagram.setType("mindmap");
		diagram.setKind((short) 1);
		diagram.setStatus(status);
		WebDiagramDAO.save(diagram);
	}

	@Test
	void favoriteDiagramsOfTheUsersProjectsOutsideTheTrash() throws Exception {
		OrganizationIdSequencer.initializeAll();
		OrganizationIdSequencer.createForCurrentOrganization(true);
		WDTagResource resource = new WDTagResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("tags@example.com", 81);
		PersistentTransaction t = manager.getSession().beginTransaction();
		member("tags@example.com", project(11, "TW-11"), false);
		project(12, "TW-12");
		diagram(501, 11, (short) 0);
		diagram(502, 12, (short) 0);
		diagram(503, 11, (short) 2);
		for (String id : new String[] { "501", "502", "503" }) {
			resource.addFavoriteDiagram(id, false);
		}
		t.commit();
		java.util.Collection<WDDiagramDTO> favorites = resource.listFavoriteDiagrams(false, false, false, false, false, false, false);
		assertEquals(java.util.List.of(501), favorites.stream().map(WDDiagramDTO::getId).toList());
		assertTrue(favorites.iterator().next().isFavorite());
		assertEquals(0, resource.listFavoriteDiagrams(true, false, false, false, false, false, false).size());
	}

	@Test
	void vpNeedsALoginAndShowsOnlyTheUsersProjects() throws Exception {
		WDVpResource resource = new WDVpResource();
		resource.servletRequest = anonymous();
		WebApplicationException e = assertThrows(WebApplicationException.class, () -> resource.textDiagramToVpDot(null, "{\"text-diagram\":\"@startuml\\n@enduml\"}"));
		assertEquals(401, e.getResponse().getStatus());
		resource._sessionId = login("vp@example.com", 82);
		PersistentTransaction t = manager.getSession().beginTransaction();
		member("vp@example.com", project(13, "TW-13"), true);
		project(14, "TW-14");
		t.commit();
		VpProcessProjectDTO[] projects = resource.listProjects();
		assertEquals(1, projects.length);
		assertEquals("TW-13", projects[0].getProjectId());
		assertTrue(projects[0].isWritePermission());
		assertEquals(0, resource.getProjectProcesses("TW-13").length);
		assertNull(resource.getProjectProcesses("TW-14"));
	}

	@Test
	void flipbookPatchSkipsABookWithoutPublishedContent() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		com.vp.vpserver.server.model.WebAsset book = com.vp.vpserver.server.model.WebAssetDAO.createWebAsset();
		book.setAssetId("book-1");
		book.setType("book");
		book.setName("Atlas");
		com.vp.vpserver.server.model.WebAssetDAO.save(book);
		t.commit();
		Files.writeString(WDAssetResource.getAssetFile("book-1", true).toPath(), "{\"name\":\"Atlas\",\"isPublic\":true,\"publishContent\":{}}");
		WDProjectPatchResource resource = new WDProjectPatchResource();
		resource.servletRequest = anonymous();
		assertEquals(401, assertThrows(WebApplicationException.class, () -> resource.patchFlipbookWithAiContent(1, 5)).getResponse().getStatus());
		resource._sessionId = login("patcher@example.com", 93);
		assertEquals(403, assertThrows(WebApplicationException.class, () -> resource.patchFlipbookWithAiContent(1, 5)).getResponse().getStatus());
		resource.servletRequest = admin();
		javax.ws.rs.core.Response done = resource.patchFlipbookWithAiContent(1, 5);
		assertEquals(200, done.getStatus());
		java.util.List<?> messages = (java.util.List<?>) done.getEntity();
		assertTrue(messages.contains("[Organization: 1] - [SKIP] - Book: book-1 - Atlas - book has no publish content on database"));
		assertEquals("[Organization: 1] - [SUCCESS] - Organization patched.", messages.get(messages.size() - 1));
		javax.ws.rs.core.Response none = resource.patchFlipbookWithAiContent(2, null);
		assertEquals(500, none.getStatus());
		assertEquals("[ERROR]: Failed to patch: Empty organization list", none.getEntity());
	}

	@Test
	void assetCreatedReadDeleted() throws Exception {
		WDAssetResource resource = new WDAssetResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("assets@example.com", 83);
		com.vp.vpserver.shared.webdiagram.WDAssetDTO asset = new com.vp.vpserver.shared.webdiagram.WDAssetDTO();
		asset.setId("asset-1");
		asset.setName("Logo");
		asset.setType("image");
		PersistentTransaction t = manager.getSession().beginTransaction();
		resource.createAsset(asset);
		t.commit();
		assertEquals("Logo", resource.getAsset("asset-1").getName());
		t = manager.getSession().beginTransaction();
		resource.deleteAsset("asset-1");
		t.commit();
		assertThrows(NotFoundException.class, () -> resource.getAsset("asset-1"));
	}

	@Test
	void workflowDuplicateCopiesItsDiagramAsADraft() throws Exception {
		OrganizationIdSequencer.initializeAll();
		OrganizationIdSequencer.createForCurrentOrganization(true);
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = project(71, "workflow-project");
		project.setProjectDir("workflow-project");
		TWProjectDAO.save(project);
		diagram(701, 71, (short) 0);
		WebDiagram diagram = WebDiagramDAO.loadWebDiagramByQuery("diagramId=701", null);
		diagram.setLatestRevision(2);
		com.vp.vpserver.server.model.WebDiagramRevision revision = com.vp.vpserver.server.model.WebDiagramRevisionDAO.createWebDiagramRevision();
		revision.setDiagram(diagram);
		revision.setRevision(2);
		com.vp.vpserver.server.model.WebDiagramRevisionDAO.save(revision);
		t.commit();
		WDProjectResource.saveDiagramContent("<diagram id=\"701\"/>", project, 701, 2, (short) 1);
		WDProjectResource resource = new WDProjectResource();
		resource.servletRequest = anonymous();

		t = manager.getSession().beginTransaction();
		String workflow = WorkflowUtil.duplicateWorkflow(resource, 0, 71, "{\"diagram\":{\"id\":701},\"status\":\"published\",\"processDefinitionKey\":\"k1\"}");
		t.commit();
		com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(workflow).getAsJsonObject();
		assertEquals("draft", json.get("status").getAsString());
		assertFalse(json.has("processDefinitionKey"));
		int copyId = json.getAsJsonObject("diagram").get("id").getAsInt();
		assertNotEquals(701, copyId);
		WebDiagram copy = WDProjectResource.getWebDiagram(71, copyId, false);
		assertEquals(json.getAsJsonObject("diagram").get("uuid").getAsString(), copy.getGalleryId());
		assertEquals("Diagram 701", copy.getName());
		assertEquals("<diagram id=\"701\"/>", WDProjectResource.loadDiagramContent(project, copyId, copy.getLatestRevision()));		// the workflow diagram's own copy is its text (the ids of no element to give anew), not the token
		assertEquals("<diagram id=\"701\"/>", WorkflowUtil.duplicateWorkflowDiagram("<diagram id=\"701\"/>", 71, 0, "token"));
	}

	@Test
	void shareLinkGivesItsDiagram() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		diagram(601, 0, (short) 0);
		WebDiagram diagram = WebDiagramDAO.loadWebDiagramByQuery("diagramId=601", null);
		com.vp.vpserver.server.model.WebDiagramRevision revision = com.vp.vpserver.server.model.WebDiagramRevisionDAO.createWebDiagramRevision();
		revision.setDiagram(diagram);
		revision.setRevision(1);
		revision.setUpdateByUserEmail("Anna <anna@example.com>");
		com.vp.vpserver.server.model.WebDiagramRevisionDAO.save(revision);
		com.vp.vpserver.server.model.SharedDocument share = new com.vp.vpserver.server.model.SharedDocument();
		share.setId("share-1");
		share.setShareId("s-1");
		share.setDiagramId(601);
		com.vp.vpserver.server.model.SharedDocumentDAO.save(share);
		t.commit();
		WDShareResource resource = new WDShareResource();
		com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO dto = (com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO) resource.getShareDiagram("s-1");
		assertEquals("Diagram 601", dto.getName());
		assertEquals("Anna", dto.getCreatedBy());
		assertThrows(NotFoundException.class, () -> resource.getShareDiagram("s-2"));
	}

	@Test
	void publishLockedAndDeletedOnlyByAProjectUpdater() throws Exception {
		WDProjectPublisherDelResource resource = new WDProjectPublisherDelResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("publisher@example.com", 84);
		PersistentTransaction t = manager.getSession().beginTransaction();
		member("publisher@example.com", project(15, "TW-15"), true);
		project(16, "TW-16");
		com.vp.vpserver.server.model.VPProjectPublish publish = com.vp.vpserver.server.model.VPProjectPublishDAO.createVPProjectPublish();
		publish.setProjectTwId("TW-15");
		publish.setUrlSlug("site");
		com.vp.vpserver.server.model.VPProjectPublishDAO.save(publish);
		t.commit();
		t = manager.getSession().beginTransaction();
		assertEquals(200, resource.lock(anonymous(), null, "site", "TW-15", true).getStatus());
		t.commit();
		manager.getSession().refresh(publish);
		assertTrue(publish.getIsLocked());
		WebApplicationException e = assertThrows(WebApplicationException.class, () -> resource.lock(anonymous(), null, "site", "TW-16", true));
		assertEquals(401, e.getResponse().getStatus());
		java.io.File page = WDProjectPublisherResource.getAssetFile("TW-15", "site", "page.html");
		page.getParentFile().mkdirs();
		Files.writeString(page.toPath(), "<p>hi</p>");
		t = manager.getSession().beginTransaction();
		assertEquals(200, resource.delete(anonymous(), null, "site", "TW-15").getStatus());
		t.commit();
		assertFalse(page.getParentFile().exists());
	}

	static com.vp.vpserver.server.model.WebAsset asset(String id, String type) throws Exception {
		com.vp.vpserver.server.model.WebAsset asset = com.vp.vpserver.server.model.WebAssetDAO.createWebAsset();
		asset.setAssetId(id);
		asset.setType(type);
		asset.setName(id);
		asset.setIsPublic(true);
		com.vp.vpserver.server.model.WebAssetDAO.save(asset);
		return asset;
	}

	@Test
	void flipbookDraftWithdrawsThePublishedBook() throws Exception {
		WDFlipbookResource resource = new WDFlipbookResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("flipbook@example.com", 85);
		PersistentTransaction t = manager.getSession().beginTransaction();
		com.vp.vpserver.server.model.WebAsset book = asset("book-2", "book");
		com.vp.vpserver.server.model.WebAsset folder = asset("folder-2", "folder");
		com.vp.vpserver.server.model.PublishContent link = com.vp.vpserver.server.model.PublishContentDAO.createPublishContent();
		link.setAssetId("book-2");
		link.setUrlSlug("atlas");
		com.vp.vpserver.server.model.PublishContentDAO.save(link);
		t.commit();
		Files.writeString(WDAssetResource.getAssetFile("book-2", true).toPath(), "{\"name\":\"Atlas\"}");
		t = manager.getSession().beginTransaction();
		resource.draftFlipbook("book-2", "folder-2", new com.vp.vpserver.shared.webdiagram.WDUpdateAssetDTO());
		t.commit();
		manager.getSession().refresh(book);
		manager.getSession().refresh(folder);
		assertFalse(book.getIsPublic());
		assertFalse(folder.getIsPublic());
		com.vp.vpserver.server.model.PublishContentCriteria links = new com.vp.vpserver.server.model.PublishContentCriteria();
		links.assetId.eq("book-2");
		assertEquals(0, links.listPublishContent().length);
	}

	@Test
	void publicProjectPublishServedWithoutLogin() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		project(17, "TW-17");
		com.vp.vpserver.server.model.VPProjectPublish publish = com.vp.vpserver.server.model.VPProjectPublishDAO.createVPProjectPublish();
		publish.setProjectTwId("TW-17");
		publish.setUrlSlug("v1");
		publish.setAccessType((short) 2);
		com.vp.vpserver.server.model.VPProjectPublishDAO.save(publish);
		t.commit();
		java.io.File page = WDProjectPublisherResource.getAssetFile("TW-17", "v1", "page.html");
		page.getParentFile().mkdirs();
		Files.writeString(page.toPath(), "<p>hi</p>");
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		javax.servlet.ServletOutputStream out = ServletStreams.output(body);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getDateHeader") ? -1L : null);
		javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) Proxy.newProxyInstance(
				HttpServletRequest.class.getClassLoader(), new Class<?>[] { javax.servlet.http.HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getOutputStream") ? out : null);
		WDProjectPublisherResource resource = new WDProjectPublisherResource();
		resource.servletRequest = anonymous();
		resource.accessFile(null, request, response, "TW-17", "v1", java.util.List.of("page.html"));
		assertEquals("<p>hi</p>", body.toString());
		body.reset();
		resource.accessFile(null, request, response, "TW-17", "v2", java.util.List.of("page.html"));
		assertEquals("<html><body>No published content available for this project.</body></html>", body.toString());
	}

	@Test
	void publishOfANameWithoutSlugLettersKeepsTheOtherPublishes() throws Exception {
		String session = login("slugs@example.com", 98);
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = project(18, "TW-18");
		project.setDisplayName("!!!");
		com.vp.vpserver.server.model.VPUserCriteria users = new com.vp.vpserver.server.model.VPUserCriteria();
		users.TwId.eq("slugs@example.com");
		VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
		link.setvPUser(users.uniqueVPUser());
		link.settWProject(project);
		link.setManageProjectPublish(true);
		VPUser_TWProjectDAO.save(link);
		t.commit();
		java.io.File other = WDProjectPublisherResource.getAssetFile("TW-18", "site", "page.html");
		other.getParentFile().mkdirs();
		Files.writeString(other.toPath(), "<p>hi</p>");
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		zip(zip, "index.html", "<p>new</p>");
		java.util.Map<String, Object> fields = new java.util.LinkedHashMap<String, Object>();
		fields.put("twId", "TW-18");
		fields.put("file", zip.toByteArray());
		WDProjectPublisherResource resource = new WDProjectPublisherResource();
		resource._sessionId = session;
		resource.servletRequest = multipart(fields);
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		javax.servlet.ServletOutputStream stream = ServletStreams.output(body);
		javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) Proxy.newProxyInstance(
				HttpServletRequest.class.getClassLoader(), new Class<?>[] { javax.servlet.http.HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getOutputStream") ? stream : null);
		t = manager.getSession().beginTransaction();
		resource.publish(resource.servletRequest, response);
		t.commit();
		assertTrue(other.exists());
		String slug = new org.json.JSONObject(body.toString()).getString("url-slug");
		assertEquals("<p>new</p>", Files.readString(WDProjectPublisherResource.getAssetFile("TW-18", slug, "index.html").toPath()));
	}

	@Test
	void vppFileOfAProjectRevisionForTheJobProcessorKeyOnly() throws Exception {
		System.setProperty("vpp-job-processor.key", "k-1");
		long time = System.currentTimeMillis();
		java.nio.file.Path month = java.nio.file.Paths.get(InstanceConfig.getOrganization().getRepositoryFolder(), "shop-dir",
				new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date(time)));
		Files.createDirectories(month);
		Files.writeString(month.resolve("Shop.v3.vpp"), "vpp 3");
		// the JSON VppFileDownloader posts, read as the application's Jackson provider reads it
		String body = "{\"projectDirectory\":\"shop-dir\",\"dateTime\":" + time + ",\"projectName\":\"Shop\",\"projectVppRevision\":%d,\"vppJobProcessorKey\":\"%s\"}";
		com.fasterxml.jackson.databind.ObjectMapper json = new com.vp.vpserver.server.rest.JacksonMapperProvider().getContext(null);
		WDProjectResource resource = new WDProjectResource();
		assertEquals("vpp 3", Files.readString(resource.getVppFileContent(json.readValue(String.format(body, 3, "k-1"), WDProjectResource.GetVppFileContentParameters.class)).toPath()));
		assertThrows(NotFoundException.class, () -> resource.getVppFileContent(json.readValue(String.format(body, 4, "k-1"), WDProjectResource.GetVppFileContentParameters.class)));
		assertThrows(javax.ws.rs.ForbiddenException.class, () -> resource.getVppFileContent(json.readValue(String.format(body, 3, "k-2"), WDProjectResource.GetVppFileContentParameters.class)));
	}

	@Test
	void licenceEditionsOfAMemberForgedOnlineLicenceIsTheFreeOne() throws Exception {
		login("editions@example.com", 86);
		PersistentTransaction t = manager.getSession().beginTransaction();
		VPUser user = app.org.MemberUtils.findUserByEmail("editions@example.com");
		user.setOnlineLicense("0123456789abcdef0123456789abcdefeyJlZGl0aW9uIjo1fQ==");
		VPUserDAO.save(user);
		t.commit();
		WDProjectResource resource = new WDProjectResource();
		assertEquals("{\"onlineLicense\":{\"edition\":0},\"aeLicense\":{\"edition\":0}}", resource.getOnlineEditionV2("editions@example.com"));
		assertThrows(NotFoundException.class, () -> resource.getOnlineEditionV2("nobody@example.com"));
	}

	@Test
	void memberPhotoAndMissingMember() throws Exception {
		WDProjectResource resource = new WDProjectResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("photo@example.com", 87);
		java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(resource.getMemberPhoto(87, 32)));
		assertEquals(32, photo.getWidth());
		assertThrows(NotFoundException.class, () -> resource.getMemberPhoto(4243, 32));
	}

	@Test
	void sitePreviewForASignedRenderTokenOnly() throws Exception {
		// the auth key pair a cloud instance's settings give (instance.prop)
		java.security.KeyPair keys = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
		app.org.CryptoKeys.authPublicKey = keys.getPublic();
		app.org.CryptoKeys.authPrivateKey = keys.getPrivate();
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = project(91, "site-project");
		project.setProjectDir("site-project");
		diagram(901, 91, (short) 0);
		t.commit();
		WDProjectResource.saveDiagramContent("{\"html\":\"<h1>Hi</h1>\",\"css\":\"h1{color:red}\"}", project, 901, 1, WebDiagram.KIND_SITE);
		WDProjectResource resource = new WDProjectResource();
		String token = app.context.SessionTokens.createToken(1, 5);
		String page = resource.getSitePreview(91, 901, token);
		assertTrue(page.contains("<style>h1{color:red}</style>") && page.contains("<body>\n<h1>Hi</h1></body>"), page);
		assertThrows(NotFoundException.class, () -> resource.getSitePreview(91, 902, token));
		assertThrows(NotFoundException.class, () -> resource.getSitePreview(92, 901, token));
		WebApplicationException e = assertThrows(WebApplicationException.class, () -> resource.getSitePreview(91, 901, "not-a-token"));
		assertEquals(401, e.getResponse().getStatus());
	}

	/** A member allowed to update the project, its repository folder named after it, with the id sequences made. */
	static WDProjectResource updater(String email, int userInfoId, int projectId) throws Exception {
		OrganizationIdSequencer.initializeAll();
		OrganizationIdSequencer.createForCurrentOrganization(true);
		WDProjectResource resource = new WDProjectResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login(email, userInfoId);
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = project(projectId, "project-" + projectId);
		project.setProjectDir("project-" + projectId);
		member(email, project, true);
		t.commit();
		return resource;
	}

	static WDDiagramDetailDTO detail(String name, String type) {
		WDDiagramDetailDTO detail = new WDDiagramDetailDTO();
		detail.setName(name);
		detail.setType(type);
		return detail;
	}

	@Test
	void diagramCreatedListedRenamedDeleted() throws Exception {
		WDProjectResource resource = updater("diagrams@example.com", 88, 21);
		int id = resource.createDiagram(21, detail("Plan", "mindmap")).getId();
		assertEquals(java.util.List.of("Plan"), resource.listProjectDiagrams(21, false).stream().map(WDDiagramDTO::getName).toList());
		resource.updateDiagram(21, String.valueOf(id), detail("Plan 2", "mindmap"));
		assertEquals("Plan 2", resource.listProjectDiagrams(21, false).iterator().next().getName());
		resource.deleteDiagram(21, id);
		assertTrue(resource.listProjectDiagrams(21, false).isEmpty());
		assertEquals(java.util.List.of(id), resource.listProjectDiagrams(21, true).stream().map(WDDiagramDTO::getId).toList());
		// a project the user takes no part in
		PersistentTransaction t = manager.getSession().beginTransaction();
		project(22, "TW-22");
		t.commit();
		assertThrows(javax.ws.rs.ForbiddenException.class, () -> resource.createDiagram(22, detail("Other", "mindmap")));
	}

	static org.json.JSONObject pipeline(WDProjectResource resource, String step, String json) throws Throwable {
		String[] typeAndOperation = step.split("/");
		return new org.json.JSONObject(resource.runPipeline(typeAndOperation[0], typeAndOperation[1], json));
	}

	@Test
	void diagramArchiveIntoStorageAndBackIntoANewDiagram() throws Throwable {
		WDProjectResource resource = updater("archive@example.com", 89, 23);
		int id = resource.createDiagram(23, detail("Flow", "flowchart")).getId();
		WDProjectResource.saveDiagramContent("<diagram name=\"Flow\"/>", TWProjectDAO.loadByProjectId(23), id, 1, WebDiagram.KIND_DIAGRAM);
		PersistentTransaction t = manager.getSession().beginTransaction();
		com.vp.vpserver.server.model.WebDiagramRevision revision = com.vp.vpserver.server.model.WebDiagramRevisionDAO.createWebDiagramRevision();
		revision.setDiagram(WDProjectResource.getWebDiagram(23, id, false));
		revision.setRevision(1);
		com.vp.vpserver.server.model.WebDiagramRevisionDAO.save(revision);
		t.commit();
		String storage = "\"storageConfig\":{\"type\":\"temp\"},\"storageKey\":{\"zip\":{\"path\":\"wd-test/" + id + ".zip\"}}";
		pipeline(resource, "diagram/create", "{" + storage + ",\"projectId\":23,\"diagramId\":" + id + ",\"type\":\"archive\",\"isPublic\":false}");
		org.json.JSONObject extracted = pipeline(resource, "diagram/extractZip", "{" + storage + ",\"useBy\":\"test\",\"useById\":\"1\"}");
		WebDiagram copy = WDProjectResource.getWebDiagram(0, extracted.getInt("diagramId"), false);
		assertNotEquals(id, copy.getDiagramId());
		assertEquals("Flow", copy.getName());
		assertEquals("flowchart", copy.getType());
		assertEquals(1, WDProjectResource.getWebDiagramRevision(0, copy.getDiagramId(), null, false).getRevision());
		assertEquals("<diagram name=\"Flow\"/>", WDProjectResource.loadDiagramContent(TWProjectDAO.loadByProjectId(0), copy.getDiagramId(), 1));
		assertEquals("pipeline/diagram/diagram", extracted.getJSONObject("storageKey").getString("source"));
		assertThrows(NotFoundException.class, () -> pipeline(resource, "diagram/unzip", "{}"));
	}

	@Test
	void thumbnailsForTheUsersLicenceAndAsAssets() throws Throwable {
		WDProjectResource resource = updater("thumbnails@example.com", 90, 24);
		int id = resource.createDiagram(24, detail("Board", "mindmap")).getId();
		java.io.File thumbnail = app.publish.DiagramFiles.getThumbnailFile(TWProjectDAO.loadByProjectId(24), id, 1);
		thumbnail.getParentFile().mkdirs();
		Files.writeString(thumbnail.toPath(), "<svg/>");
		// newer than the diagram, so the render step keeps it
		thumbnail.setLastModified(System.currentTimeMillis() + 60000);
		org.json.JSONObject rendered = pipeline(resource, "diagram/render",
				"{\"projectId\":24,\"diagramId\":" + id + ",\"parentId\":\"p\",\"id\":\"board-thumbnail\",\"type\":\"image\",\"isPublic\":false}");
		assertTrue(rendered.getString("url").endsWith("/rest/diagrams/assets/board-thumbnail.svg"));
		assertEquals("<svg/>", Files.readString(WDAssetResource.getAssetFile("board-thumbnail", false).toPath()));
		PersistentTransaction t = manager.getSession().beginTransaction();
		asset("book-4", "image");
		t.commit();
		Files.writeString(WDAssetResource.getAssetFile("book-4.thumbnail", true).toPath(), "png");
		pipeline(resource, "flipbook/render", "{\"bookId\":\"book-4\",\"parentId\":\"p\",\"id\":\"book-4-thumbnail\",\"type\":\"image\",\"isPublic\":true}");
		assertEquals("png", Files.readString(WDAssetResource.getAssetFile("book-4-thumbnail", false).toPath()));
	}

	@Test
	void pageThumbnailsFromTheRenderServer() throws Throwable {
		WDProjectResource resource = updater("pages@example.com", 96, 28);
		int id = resource.createDiagram(28, detail("Pages", "flowchart")).getId();
		PersistentTransaction t = manager.getSession().beginTransaction();
		InstanceConfig.getOrganization().setDomain("localhost");		// as the installer names it
		t.commit();
		WDProjectResource.saveDiagramContent("<mxfile><diagram id=\"a\"/><diagram id=\"b\"/></mxfile>", TWProjectDAO.loadByProjectId(28), id,
				WDProjectResource.getWebDiagram(28, id, false).getLatestRevision(), WebDiagram.KIND_DIAGRAM);
		assertFalse(app.publish.DiagramFiles.getThumbnailDir(TWProjectDAO.loadByProjectId(28)).exists());
		pipeline(resource, "diagram/render", "{\"projectId\":28,\"diagramId\":" + id + ",\"parentId\":\"p\",\"id\":\"pages-thumbnail\",\"type\":\"image\",\"isPublic\":false}");
		String first = Files.readString(WDAssetResource.getAssetFile("pages-thumbnail", false).toPath());
		assertTrue(first.startsWith("<svg width=\"360\" height=\"270\"") && first.contains("\"data:image/png;base64,"), first);
		assertTrue(app.publish.DiagramFiles.getPngFile(TWProjectDAO.loadByProjectId(28), id, 1).isFile());		// the share preview's file
		assertEquals(first, new String(resource.getDiagramThumbnail(28, id, 2)));
		assertThrows(NotFoundException.class, () -> resource.getDiagramThumbnail(28, id, 3));
	}

	static void zip(java.io.OutputStream out, String... namesAndContents) throws Exception {
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				zip.putNextEntry(new java.util.zip.ZipEntry(namesAndContents[i]));
				zip.write(namesAndContents[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
		}
	}

	@Test
	void flipbookArchivedAsAnAssetAndUnpackedIntoStorage() throws Throwable {
		WDProjectResource resource = updater("books@example.com", 91, 25);
		PersistentTransaction t = manager.getSession().beginTransaction();
		asset("book-5", "image").setParentId("book-5-folder");
		asset("book-5-folder", "folder");
		asset("shelf-5", "folder");
		t.commit();
		Files.writeString(WDAssetResource.getAssetFile("book-5-folder", true).toPath(), "pages");
		pipeline(resource, "flipbook/create", "{\"bookId\":\"book-5\",\"parentId\":\"shelf-5\",\"id\":\"book-5-archive\",\"type\":\"archive\",\"isPublic\":false}");
		assertEquals("pages", Files.readString(WDAssetResource.getAssetFile("book-5-archive", false).toPath()));
		assertEquals("pages", Files.readString(WDAssetResource.getAssetFile("book-5-folder", false).toPath()));

		java.io.ByteArrayOutputStream archive = new java.io.ByteArrayOutputStream();
		zip(archive, "info.json", "{\"files\":[{\"assetId\":\"main\",\"type\":\"" + WDFlipbookUtils.ALL_TYPES[0] + "\",\"contentType\":\"application/json\"}]}",
				"files/main", "{\"publishContentUrl\":\"old\",\"publishContent\":{\"uri\":\"atlas\",\"type\":\"book\",\"id\":\"b-5\"}}",
				"html/", "", "html/page1.html", "<p>1</p>");
		org.apache.opendal.Operator temp = WDUserStaticResource.getOperator("temp");
		temp.write("wd-test/book-5.zip", archive.toByteArray());
		org.json.JSONObject unpacked = pipeline(resource, "flipbook/extractZip", "{\"fromStorageConfig\":{\"type\":\"temp\"},\"fromStorageKey\":{\"zip\":{\"path\":\"wd-test/book-5.zip\"}},"
				+ "\"toStorageConfig\":{\"type\":\"temp\"},\"toStorageKey\":{\"zip\":{\"path\":\"wd-test/book-5/\"}}}");
		assertEquals("b-5", unpacked.getString("bookId"));
		org.json.JSONObject main = new org.json.JSONObject(new String(temp.read("wd-test/book-5/main")));
		assertFalse(main.has("publishContentUrl"));
		assertEquals("thumbnail.png", main.getJSONObject("publishContent").getString("thumbnail"));
		assertArrayEquals(archive.toByteArray(), temp.read("wd-test/book-5/content.zip"));
		assertEquals("<p>1</p>", new String(temp.read("wd-test/book-5/page1_html")));
	}

	@Test
	void archiveEntryNamedAboveItsFolderIsNotUnpacked() throws Exception {
		java.io.ByteArrayOutputStream archive = new java.io.ByteArrayOutputStream();
		zip(archive, "page.html", "<p>1</p>", "../outside.html", "<p>2</p>");
		org.apache.opendal.Operator temp = WDUserStaticResource.getOperator("temp");
		temp.delete("wd-test/outside.html");
		StorageIO.TEMP_STORAGE.writeUnzip(null, null, "wd-test/unzip", new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(archive.toByteArray())));
		assertEquals("<p>1</p>", new String(temp.read("wd-test/unzip/page.html")));
		assertThrows(org.apache.opendal.OpenDALException.class, () -> temp.stat("wd-test/outside.html"));
	}

	@Test
	void chatRoomRedirectsToItsDiagram() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		diagram(905, 0, (short) 0);
		t.commit();
		new v.fllistener6();		// the session listener hub web.xml starts, which WDChatResource joins
		WDChatResource resource = new WDChatResource();
		resource.servletRequest = anonymous();
		String[] location = new String[1];
		resource.servletResponse = (javax.servlet.http.HttpServletResponse) Proxy.newProxyInstance(javax.servlet.http.HttpServletResponse.class.getClassLoader(),
				new Class<?>[] { javax.servlet.http.HttpServletResponse.class }, (p, m, a) -> m.getName().equals("sendRedirect") ? location[0] = (String) a[0] : null);
		resource.openDiagramByRoomAlias(WDProjectResource.getRoomId("905"));
		assertTrue(location[0].endsWith("/diagrams/#diagram:proj=0&id=905"), location[0]);
	}

	@Test
	void bookshelfLinksArchivedAndReadBack() throws Throwable {
		WDProjectResource resource = updater("shelves@example.com", 92, 26);
		PersistentTransaction t = manager.getSession().beginTransaction();
		asset("shelf-6", "bookshelf");
		asset("folder-6", "folder");
		t.commit();
		Files.writeString(WDAssetResource.getAssetFile("shelf-6", true).toPath(),
				"{\"publishContentUrl\":\"https://app.example/community/bookshelf/s6\",\"publishContent\":{\"thumbnail\":\"t.png\"}}");
		pipeline(resource, "bookshelf/create", "{\"bookshelfId\":\"shelf-6\",\"parentId\":\"folder-6\",\"id\":\"shelf-6-archive\",\"type\":\"archive\","
				+ "\"thumbnailId\":\"\",\"thumbnailType\":\"\",\"isPublic\":false}");
		WDUserStaticResource.getOperator("temp").write("wd-test/shelf-6.zip", Files.readAllBytes(WDAssetResource.getAssetFile("shelf-6-archive", false).toPath()));
		org.json.JSONObject read = pipeline(resource, "bookshelf/extractZip", "{\"storageConfig\":{\"type\":\"temp\"},\"storageKey\":{\"zip\":{\"path\":\"wd-test/shelf-6.zip\"}}}");
		assertEquals("https://app.example/share/shelf/s6?", read.getString("viewerUrl"));
		assertEquals("shelf-6", read.getString("bookshelfId"));
		assertThrows(NotFoundException.class, () -> pipeline(resource, "bookshelf/create", "{\"bookshelfId\":\"shelf-7\",\"parentId\":\"folder-6\",\"id\":\"x\","
				+ "\"type\":\"archive\",\"thumbnailId\":\"\",\"thumbnailType\":\"\",\"isPublic\":false}"));
	}

	@Test
	void inlineSvgImageStoredAsAnAsset() throws Exception {
		WDProjectResource resource = new WDProjectResource();
		resource.servletRequest = anonymous();
		resource._sessionId = login("links@example.com", 93);
		String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\"/>";
		String inline = "data:image/svg+xml," + java.util.Base64.getEncoder().encodeToString(svg.getBytes());
		org.json.JSONObject resolved = new org.json.JSONObject(resource.resolveResourceLinks(true, "{\"image\":[\"" + inline + "\",\"logo.png\"]}"));
		String url = resolved.getJSONArray("image").getString(0);
		assertTrue(url.startsWith("https://") && url.endsWith(".svg"), url);
		String assetId = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
		assertEquals(svg, Files.readString(WDAssetResource.getAssetFile(assetId, false).toPath()));
		assertEquals("image/svg+xml", WDAssetResource.findAsset(assetId).getContentType());
		assertEquals("logo.png", resolved.getJSONArray("image").getString(1));
		assertEquals(inline, new org.json.JSONObject(resource.resolveResourceLinks(false, "{\"image\":[\"" + inline + "\"]}")).getJSONArray("image").getString(0));
		// a payload that is no Base64 keeps its link
		assertEquals("data:image/svg+xml,%3Csvg/%3E", new org.json.JSONObject(resource.resolveResourceLinks(true, "{\"image\":[\"data:image/svg+xml,%3Csvg/%3E\"]}")).getJSONArray("image").getString(0));
	}

	/** A multipart POST of the fields (a byte array being a file), otherwise as anonymous() answers. */
	static HttpServletRequest multipart(java.util.Map<String, Object> fields) {
		String boundary = "wd-test-boundary";
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		for (java.util.Map.Entry<String, Object> field : fields.entrySet()) {
			boolean file = field.getValue() instanceof byte[];
			body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\""
					+ (file ? "; filename=\"" + field.getKey() + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n").getBytes());
			body.writeBytes(file ? (byte[]) field.getValue() : ((String) field.getValue()).getBytes());
			body.writeBytes("\r\n".getBytes());
		}
		body.writeBytes(("--" + boundary + "--\r\n").getBytes());
		javax.servlet.ServletInputStream stream = ServletStreams.input(body.toByteArray());
		HttpServletRequest anonymous = anonymous();
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getContentType": return "multipart/form-data; boundary=" + boundary;
			case "getInputStream": return stream;
			case "getContentLength": return body.size();
			case "getContentLengthLong": return (long) body.size();
			case "getMethod": return "POST";
			default: return m.invoke(anonymous, a);
			}
		});
	}

	@Test
	void uploadWrittenIntoTheTemporaryStorage() throws Exception {
		WDProjectResource resource = new WDProjectResource();
		resource._sessionId = login("storage@example.com", 94);
		java.util.Map<String, Object> fields = new java.util.LinkedHashMap<String, Object>();
		fields.put("rootPath", "wd-test/");
		fields.put("path", "upload.txt");
		fields.put("file", "hello".getBytes());
		resource.servletRequest = multipart(fields);
		resource.createStorageFile();
		assertEquals("hello", new String(WDUserStaticResource.getOperator("temp").read("wd-test/upload.txt")));
	}

	@Test
	void officeDocumentKeptWithTheConvertersThumbnail() throws Exception {
		WDProjectResource resource = updater("office@example.com", 95, 27);
		com.sun.net.httpserver.HttpServer converter = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		java.util.concurrent.BlockingQueue<String> paths = new java.util.concurrent.ArrayBlockingQueue<String>(1);
		converter.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getPath());
			byte[] png = "thumbnail".getBytes();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		converter.start();
		// the key the converter's token is signed with and the organization's creation date it carries, as an installed server has them
		java.security.KeyPair keys = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
		app.org.CryptoKeys.authPublicKey = keys.getPublic();
		app.org.CryptoKeys.authPrivateKey = keys.getPrivate();
		PersistentTransaction t = manager.getSession().beginTransaction();
		InstanceConfig.getOrganization().setCreateDate(new java.sql.Timestamp(System.currentTimeMillis()));
		t.commit();
		try {
			System.setProperty("conversionserver.url", "http://127.0.0.1:" + converter.getAddress().getPort());
			java.util.Map<String, Object> fields = new java.util.LinkedHashMap<String, Object>();
			fields.put("name", "Report.docx");
			fields.put("file", "document".getBytes());
			resource.servletRequest = multipart(fields);
			WDDiagramDTO document = resource.createOfficeDocument(27);
			TWProject project = TWProjectDAO.loadByProjectId(27);
			assertEquals(WebDiagram.KIND_OFFICE, WDProjectResource.getWebDiagram(27, document.getId(), false).getKind());
			assertEquals("document", WDProjectResource.loadDiagramContent(project, document.getId(), 1));
			assertEquals("/thumbnail", paths.poll(20, java.util.concurrent.TimeUnit.SECONDS));
			java.io.File thumbnail = app.publish.DiagramFiles.getThumbnailFile(project, document.getId(), 1);
			for (int i = 0; i < 100 && !"thumbnail".equals(thumbnail.isFile() ? Files.readString(thumbnail.toPath()) : null); i++) {
				Thread.sleep(100);
			}
			assertEquals("thumbnail", Files.readString(thumbnail.toPath()));
		} finally {
			converter.stop(0);
		}
	}

	@Test
	void refreshOfADiagramKeepsThePendingRenderOfTheUserWithThatId() {
		app.diagram.render.RenderClient client = app.diagram.render.RenderClient.instance;
		java.util.concurrent.Future<?> render = client.scheduleRender((short) 1, "Diagram", 41, 27, 1, 41, 1, false);
		java.util.concurrent.Future<?> refresh = client.scheduleRefresh(1, 27, 41, 1, false, null);
		try {
			assertFalse(render.isCancelled());
		} finally {
			render.cancel(false);
			refresh.cancel(false);
		}
	}
}
