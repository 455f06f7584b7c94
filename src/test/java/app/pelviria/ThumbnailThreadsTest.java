/*
 * Sets up the database rows and repository files that the thumbnail threads work on, then starts
 * the threads and polls until they have done their work. The setup commits one project, one
 * member, one revision and two outdated diagrams. It also writes a project file and a stale
 * thumbnail to disk, switches the server to active, initialises the dispatch servlet and only then
 * calls listener.init. Each test polls the database or the file system through short-lived
 * connections until the threads' updates show up or a time limit runs out. Teardown stops the
 * threads and drops the schema.
 */
package app.pelviria;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import app.bootstrap.VPServerManager;
import app.checkin.AuthenticationService;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;

/**
 * The threads ThumbnailContextListener.init starts (web.xml's v.fllistener3, called again by VPServerManager.activate)
 * once the teamwork module is configured and the repository server runs, on the local PostgreSQL: the publisher
 * thumbnail thread takes each diagram that is outdated and needs a thumbnail off its queue (and leaves one that needs
 * none), the key-diagram thread takes a project queued with no key diagram and, finding none in the latest project file
 * of the member who checked it in, removes the project's stale thumbnail.
 */
class ThumbnailThreadsTest {
	/**
	 * Every row of this class lives in this schema, and it is dropped in stop.
	 */
	static final String SCHEMA = "thumbnail_threads_test";
	static PersistentManager manager;
	static String repository;
	static ThumbnailContextListener listener;

	/** The first column of the query's first row, read through its own connection (the threads hold theirs). */
	static Object value(String sql) throws Exception {
		// Each call opens a new connection with currentSchema set to this test's schema, so the
		// query never shares a connection or transaction with the threads under test.
		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver"); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			// A query that returns no rows gives null, the same as a null column, so becomes(sql,
			// null) also succeeds once the row is gone.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** Waits up to a minute for the query to answer the value. */
	static boolean becomes(String sql, Object expected) throws Exception {
		// 120 tries with 500 ms between them gives the one-minute limit.
		for (int i = 0; i < 120; i++) {
			if (java.util.Objects.equals(value(sql), expected))
				return true;
			Thread.sleep(500);
		}
		return false;
	}

	@BeforeAll
	static void start() throws Exception {
		repository = Files.createTempDirectory("repository").toString();
		// The transaction stays open until commit below, so none of these rows is visible to other
		// connections before then.
		PersistentTransaction t = TestSchema.open(SCHEMA, repository);
		manager = VPServerDesignPersistentManager.instance();
		TWModule module = TWModuleDAO.createTWModule();
		// The module must be both enabled and configured; the threads are meant to start only once
		// the teamwork module is configured.
		module.setEnabled(true);
		module.setConfigured(true);
		TWModuleDAO.save(module);
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setEmail("ann@example.com");
		info.setName("Ann");
		info.setActive(true);
		info.setUserInfoId(1);
		VPUser ann = VPUserDAO.createVPUser();
		ann.setInfo(info);
		ann.setTwActive(true);
		ann.setTwId("ann");
		VPUserDAO.save(ann);
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("p-1");
		project.setName("Billing");
		project.setDisplayName("Billing");
		project.setProjectDir("Billing");
		project.setVersion(1);
		// A non-null priority puts the project on the key-diagram thread's queue, and the test
		// waits for it to become null.
		project.setKeyDiagramOutdatedPriority(0L);
		TWProjectDAO.save(project);
		VPUser_TWProject member = VPUser_TWProjectDAO.createVPUser_TWProject();
		member.settWProject(project);
		member.setvPUser(ann);
		VPUser_TWProjectDAO.save(member);
		// The same instant sets the revision's check-in time and names the month folder of the
		// project file, so both point to the same month.
		long now = System.currentTimeMillis();
		TWProjectRevision revision = TWProjectRevisionDAO.createTWProjectRevision();
		revision.settWProject(project);
		revision.setRevision(1);
		revision.setVppRevision(1);
		// The check-in user name equals Ann's email, which ties the revision to the member whose
		// project file is looked up.
		revision.setCheckInUserName("ann@example.com");
		revision.setCheckInTime(new Timestamp(now));
		TWProjectRevisionDAO.save(revision);
		// Both diagrams are outdated with the same priority; only d-1 needs a thumbnail, so only
		// d-1 should be taken off the queue.
		diagram(project, "d-1", true);
		diagram(project, "d-2", false);
		// The data is committed before the threads start, otherwise they would find empty queues.
		t.commit();
		Path month = Path.of(repository, "Billing", new SimpleDateFormat("yyyyMM").format(new Date(now)));
		Files.createDirectories(month);
		// The file sits under the project folder and the check-in month and is named after version
		// 1. It holds only a short text, so it offers no key diagram.
		Files.writeString(month.resolve("Billing.v1.vpp"), "project");
		Files.createDirectories(Path.of(repository, "Billing", "cache"));
		// This is the stale thumbnail, named after the project's TwId, that the key-diagram thread
		// should remove.
		Files.writeString(Path.of(repository, "Billing", "cache", "p-1.png"), "stale");
		VPServerManager.setActive(true);
		Properties props = new Properties();
		props.put("repository", repository);
		// The servlet gets the temporary repository path; the test stops here if init reports
		// failure.
		assertTrue(HandlerDispatchServlet.init(props, Files.createTempDirectory("webinf").toString()));
		listener = new ThumbnailContextListener();
		// Called last, so the threads start against committed rows and files that already exist.
		listener.init();
	}

	static void diagram(TWProject project, String vpId, boolean need) throws Exception {
		TWPublishDiagram diagram = TWPublishDiagramDAO.createTWPublishDiagram();
		diagram.setProject(project);
		diagram.setVpId(vpId);
		diagram.setName(vpId);
		diagram.setThumbnailOutdated(true);
		diagram.setThumbnailNeed(need);
		diagram.setThumbnailUpdatePriority(5L);
		TWPublishDiagramDAO.save(diagram);
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops the threads before the schema they poll is dropped.
		listener.contextDestroyed(null);
		// Gives the shared facade a new authentication service, so state left by the servlet init
		// does not carry over.
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		VPServerManager.setActive(false);
		TestSchema.drop(manager, SCHEMA);
	}

	@Test
	void publisherThreadTakesOutdatedDiagramsThatNeedAThumbnailOffItsQueue() throws Exception {
		// Polls because the publisher thread works on its own schedule; the value turns false once
		// d-1 has been handled.
		assertTrue(becomes("select ThumbnailOutdated from TWPublishDiagram where VpId = 'd-1'", false));
		// Handling d-1 also clears its priority, which takes it off the queue.
		assertNull(value("select ThumbnailUpdatePriority from TWPublishDiagram where VpId = 'd-1'"));
		// Read once, without waiting: d-2 needs no thumbnail, so it stays outdated.
		assertTrue((Boolean) value("select ThumbnailOutdated from TWPublishDiagram where VpId = 'd-2'"));
	}

	@Test
	void keyDiagramThreadRemovesTheThumbnailOfAProjectWithoutDiagrams() throws Exception {
		// Polls until the thread clears the priority, which takes the project off the queue.
		assertTrue(becomes("select KeyDiagramOutdatedPriority from TWProject where TwId = 'p-1'", null));
		// The file may be deleted a little after the row changes, so this waits up to 40 × 500 ms
		// = 20 s more.
		for (int i = 0; i < 40 && Files.exists(Path.of(repository, "Billing", "cache", "p-1.png")); i++)
			Thread.sleep(500);
		assertFalse(Files.exists(Path.of(repository, "Billing", "cache", "p-1.png")));
	}
}
