/*
 * Drives the desktop client's document request codes from end to end. start builds one schema
 * holding a project, two revisions and their project files on disk, then starts the dispatch
 * servlet, and each test posts a body under a request code with a session id from login. Ann is
 * stored as the project's member and Bob only as a user, so most tests also check that Bob's
 * session gets an empty or refusing answer. The schema name and the manager kept from start let
 * stop drop what start built, after it resets the communication facade and marks the server
 * inactive.
 */
package app.checkin;

import static app.checkin.DesktopCheckinTest.entries;
import static app.checkin.DesktopCheckinTest.login;
import static app.checkin.DesktopCheckinTest.post;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import app.bootstrap.VPServerManager;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import core.comm.BeanXml;
import core.comm.DiffRequest;
import core.transfer.RevisionExportRequest;

/**
 * The desktop client's document requests through HandlerDispatchServlet, with the repository server started as the
 * start path starts it, on the local PostgreSQL: a project Ann is a member of with two revisions, their project files
 * in the repository folder.
 */
class DocumentRequestsTest {
	/**
	 * The same name goes to open in start and to drop in stop, so the teardown removes exactly the
	 * schema this class built.
	 */
	static final String SCHEMA = "document_requests_test";
	/**
	 * Kept from start so that stop can drop the schema through the same manager once all tests
	 * have run.
	 */
	static PersistentManager manager;

	@BeforeAll
	static void start() throws Exception {
		// One fresh temporary folder is both the schema's repository setting and, below, the
		// servlet's repository property, so the project files written later are in the folder the
		// server is given.
		String repository = Files.createTempDirectory("repository").toString();
		PersistentTransaction t = TestSchema.open(SCHEMA, repository);
		manager = VPServerDesignPersistentManager.instance();
		// The membership row gets its user now but is linked to the project and saved only after
		// the project itself has been saved.
		VPUser_TWProject member = VPUser_TWProjectDAO.createVPUser_TWProject();
		member.setvPUser(TestSchema.user("ann@example.com", "Ann", 1));
		// Bob is saved as a user with no membership row; his session is what the tests use for the
		// non-member answer.
		TestSchema.user("bob@example.com", "Bob", 2);
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("p-1");
		project.setName("Billing");
		project.setDisplayName("Billing");
		project.setProjectDir("Billing");
		// Version 2 equals the highest revision stored below, which code 16 is expected to report
		// as version="2".
		project.setVersion(2);
		TWProjectDAO.save(project);
		member.settWProject(project);
		VPUser_TWProjectDAO.save(member);
		long now = System.currentTimeMillis();
		// Revisions 1 and 2 get check-in times now+1 and now+2 milliseconds, so by time or by
		// number change 1 comes before change 2.
		for (int i = 1; i <= 2; i++) {
			TWProjectRevision revision = TWProjectRevisionDAO.createTWProjectRevision();
			revision.settWProject(project);
			revision.setRevision(i);
			revision.setVppRevision(i);
			revision.setCheckInUserName("ann@example.com");
			revision.setCheckInDescription("change " + i);
			revision.setCheckInTime(new Timestamp(now + i));
			TWProjectRevisionDAO.save(revision);
		}
		// Committed before the servlet starts, so the rows are in the database before any request
		// is handled.
		t.commit();
		// The files go under Billing in a six-digit year-and-month folder for the current time,
		// for example repository/Billing/<yyyyMM>/Billing.v1.vpp; the export test expects their
		// texts first and second back.
		Path month = Files.createDirectories(Path.of(repository, "Billing", new SimpleDateFormat("yyyyMM").format(new Date(now))));
		Files.writeString(month.resolve("Billing.v1.vpp"), "first");
		Files.writeString(month.resolve("Billing.v2.vpp"), "second");
		// The server is marked active and the sequencers and refresh controller are initialized
		// before init, as the start path does.
		VPServerManager.setActive(true);
		app.diskusage.OrganizationIdSequencer.initializeAll();
		app.file.RefreshController.initialize();
		Properties props = new Properties();
		props.put("repository", repository);
		// init must return true before any post can reach a handler; the repository property is
		// the folder the files were written to.
		assertTrue(HandlerDispatchServlet.init(props, Files.createTempDirectory("webinf").toString()));
	}

	@AfterAll
	static void stop() throws Exception {
		// Puts a fresh AuthenticationService back into the singleton facade so it no longer
		// carries the server this class started.
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		VPServerManager.setActive(false);
		TestSchema.drop(manager, SCHEMA);
	}

	/**
	 * Answers are decoded as UTF-8 so tests can search the returned XML with contains.
	 */
	static String text(byte[] answer) {
		return new String(answer, StandardCharsets.UTF_8);
	}

	/** Check for update (code 16): the server's latest version and project-file revision, to a member only. */
	@Test
	void checkForUpdateAnswersTheLatestRevision() throws Exception {
		// Ann's answer must carry version and revision both 2; Bob's request gets zero bytes back
		// rather than an error body.
		byte[] project = BeanXml.toBytes("project", new DiffRequest("p-1", "Billing", "Billing"));
		String status = text(post(project, "16", "sessionId", login("ann@example.com").getSessionId()));
		assertTrue(status.contains("version=\"2\"") && status.contains("revision=\"2\""), status);
		assertEquals(0, post(project, "16", "sessionId", login("bob@example.com").getSessionId()).length);
	}

	/** Before uploading changes (code 133): who holds the project's checkin session; to a member only. */
	@Test
	void uploadChangesTellsWhoHoldsTheCheckin() throws Exception {
		byte[] project = BeanXml.toBytes("project", new DiffRequest("p-1", "Billing", "Billing"));
		String ann = login("ann@example.com").getSessionId();
		// Before any update request nobody holds the checkin, so the answer carries no owner
		// attribute.
		assertFalse(text(post(project, "133", "sessionId", ann)).contains("owner="));
		core.dto.ExportOptions update = new core.dto.ExportOptions();
		update.setProjectId("p-1");
		update.setVersion(2);
		// Code 40 with an update request for version 2, posted by Ann, is what makes code 133 then
		// name her as owner.
		post(BeanXml.toBytes("updateProject", update), "40", "sessionId", ann);
		assertTrue(text(post(project, "133", "sessionId", ann)).contains("owner=\"ann@example.com\""));
		post(null, "43", "sessionId", ann, "projectId", "p-1");
		assertEquals(0, post(project, "133", "sessionId", login("bob@example.com").getSessionId()).length);
	}

	/** The revision history (code 130): each revision's comment, oldest first; to a member only. */
	@Test
	void uploadRevisionAnswersTheRevisionHistory() throws Exception {
		byte[] project = BeanXml.toBytes("project", new DiffRequest("p-1", "Billing", "Billing"));
		String history = text(post(project, "130", "sessionId", login("ann@example.com").getSessionId()));
		// An index above 0 for change 1 and a larger one for change 2 pin the oldest-first order
		// the history must keep.
		assertTrue(history.indexOf("change 1") > 0 && history.indexOf("change 2") > history.indexOf("change 1"), history);
		assertEquals(0, post(project, "130", "sessionId", login("bob@example.com").getSessionId()).length);
	}

	/** The revision list (code 35), oldest first: all of them, or as many as the limit asks. */
	@Test
	void theRevisionListTakesItsLimit() throws Exception {
		String ann = login("ann@example.com").getSessionId();
		String all = text(post(null, "35", "sessionId", ann, "projectId", "p-1"));
		assertTrue(all.contains("change 1") && all.contains("change 2"), all);
		// With limit 1 only the oldest revision, change 1, is listed; without the parameter both
		// are.
		String first = text(post(null, "35", "sessionId", ann, "projectId", "p-1", "limit", "1"));
		assertTrue(first.contains("change 1") && !first.contains("change 2"), first);
	}

	/** Revision export (code 50): each revision's check-in comment with its project file; refused to a non-member. */
	@Test
	void revisionsAreExportedWithTheirCommentsAndProjectFiles() throws Exception {
		RevisionExportRequest request = new RevisionExportRequest();
		request.setProjectId("p-1");
		// Revisions 1 and 2 are asked in that order, and their project files come back as entries
		// file/0 and file/1 in the same order.
		request.setRevisions(new int[] { 1, 2 });
		Map<String, String> zip = entries(post(BeanXml.toBytes("export", request), "50", "sessionId", login("ann@example.com").getSessionId()));
		assertTrue(zip.get("xml").contains("change 1") && zip.get("xml").contains("change 2"), zip.get("xml"));
		assertEquals("first", zip.get("file/0"));
		assertEquals("second", zip.get("file/1"));

		// Revision 3 does not exist, so the xml entry carries the not-found message; Bob gets the
		// not-assigned message for the same request.
		request.setRevisions(new int[] { 3 });
		String xml = entries(post(BeanXml.toBytes("export", request), "50", "sessionId", login("ann@example.com").getSessionId())).get("xml");
		assertTrue(xml.contains("The project revision 3 cannot be found on the server."), xml);
		xml = entries(post(BeanXml.toBytes("export", request), "50", "sessionId", login("bob@example.com").getSessionId())).get("xml");
		assertTrue(xml.contains("You are not assigned to this project."), xml);
	}

	/**
	 * Builds a code 8 request zip: a revision entry with the client's last synchronized version as
	 * decimal text and, when docxId is given, a docxml item list naming one template plus its
	 * bytes under docx/<path>. With docxId null the zip holds the revision entry alone, as from a
	 * client with nothing to send.
	 */
	static byte[] templates(int revision, String docxId, String docxPath, String docx) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("revision"));
			zip.write(String.valueOf(revision).getBytes(StandardCharsets.UTF_8));
			if (docxId != null) {
				zip.putNextEntry(new ZipEntry("docxml"));
				zip.write(("<items><item id=\"" + docxId + "\" name=\"Report\" path=\"" + docxPath + "\" checksum=\"c\"/></items>").getBytes(StandardCharsets.UTF_8));
				zip.putNextEntry(new ZipEntry("docx/" + docxPath));
				zip.write(docx.getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Document-template sync (code 8): the client's Word templates are stored; each answer carries the template
	 * database and the Word templates changed since the client's last synchronized version that it did not send.
	 */
	@Test
	void documentTemplatesSyncThroughTheRepository() throws Exception {
		String ann = login("ann@example.com").getSessionId();
		// Ann syncs from version 0 sending one.docx; the answer carries the template database but
		// not one.docx, which she sent herself.
		Map<String, String> answer = entries(post(templates(0, "d1", "one.docx", "one"), "8", "sessionId", ann));
		assertTrue(answer.get("xml").contains("success=\"true\""), answer.get("xml"));
		assertTrue(answer.containsKey("db"));
		assertFalse(answer.containsKey("docx/one.docx"));
		// A second sync from version 1 adds two.docx; its answer is not examined.
		post(templates(1, "d2", "two.docx", "two"), "8", "sessionId", ann);

		// Bob syncs from version 0 with no templates and is expected to receive two.docx, while
		// one.docx must be absent from his answer.
		answer = entries(post(templates(0, null, null, null), "8", "sessionId", login("bob@example.com").getSessionId()));
		assertEquals("two", answer.get("docx/two.docx"));
		assertFalse(answer.containsKey("docx/one.docx"));
	}
}
