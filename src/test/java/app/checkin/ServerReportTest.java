package app.checkin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import app.bootstrap.VPServerManager;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import shared.model.ReportData;
import shared.model.ReportParams;

/**
 * The server history report (ReportFactory, the report of ReportExportServlet), on the local PostgreSQL:
 * as text it lists the projects, the members and each project's revisions; filtered to one member it
 * lists that member only, to a period the revisions in it; as a workbook it lists the members and who of them is logged in.
 */
class ServerReportTest {
	static final String SCHEMA = "server_report_test";
	static PersistentManager manager;

	@BeforeAll
	static void start() throws Exception {
		String repository = Files.createTempDirectory("repository").toString();
		PersistentTransaction t = TestSchema.open(SCHEMA, repository);
		manager = VPServerDesignPersistentManager.instance();
		TWModuleDAO.save(TWModuleDAO.createTWModule());
		TestSchema.user("ann@example.com", "Ann", 1);
		TestSchema.user("bob@example.com", "Bob", 2);
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("p-1");
		project.setName("Billing");
		TWProjectDAO.save(project);
		TWProjectRevision revision = TWProjectRevisionDAO.createTWProjectRevision();
		revision.settWProject(project);
		revision.setRevision(1);
		revision.setCheckInUserName("ann@example.com");
		revision.setCheckInTime(new Timestamp(System.currentTimeMillis()));
		revision.setCheckInDescription("first draft");
		TWProjectRevisionDAO.save(revision);
		t.commit();
		VPServerManager.setActive(true);
		// the start path's last step: the repository server the report is asked of
		Properties props = new Properties();
		props.put("repository", repository);
		assertTrue(HandlerDispatchServlet.init(props, Files.createTempDirectory("webinf").toString()));
	}

	@AfterAll
	static void stop() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		VPServerManager.setActive(false);
		TestSchema.drop(manager, SCHEMA);
	}

	/** The report as the logged-in Ann asks for it (ReportExportServlet answers only a session). */
	static ReportData report(int format, String userId, String projectId) {
		ReportParams params = new ReportParams();
		params.setFormat(format);
		params.setUserId(userId);
		params.setProjectId(projectId);
		return report(params);
	}

	static ReportData report(ReportParams params) {
		app.servercomm.UserSession ann = ServerCommFacade.getInstance().loginForResult("ann@example.com", "127.0.0.1", true, "localhost", "en").getSession();
		return ServerCommFacade.getInstance().getReportData(ann, params);
	}

	@Test
	void textListsProjectsMembersAndHistory() {
		String text = report(0, null, null).getText();
		assertTrue(text.startsWith("Teamwork Server Report\n\nProjects List\n"), text);
		assertTrue(text.contains("\nBilling\n"), text);
		assertTrue(text.contains("\nAnn  ") && text.contains("\nBob  "), text);
		assertTrue(text.matches("(?s).*\n1  +ann@example.com  +\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d  +first draft\n.*"), text);

		// one member's report lists that member only
		String ann = report(0, "ann@example.com", null).getText();
		assertTrue(ann.contains("\nAnn  "), ann);
		assertFalse(ann.contains("\nBob"), ann);

		// a period before the revision lists the project without it
		ReportParams before = new ReportParams();
		before.setFrom(0);
		before.setTo(System.currentTimeMillis() - 3600000);
		String old = report(before).getText();
		assertTrue(old.contains("\nBilling\n"), old);
		assertFalse(old.contains("first draft"), old);
	}

	@Test
	void workbookListsMembersAndWhoIsLoggedIn() throws Exception {
		ReportData data = report(1, null, null);
		assertTrue(data.isSuccess());
		jxl.Workbook workbook = jxl.Workbook.getWorkbook(data.getFile());
		// a sheet for the project (its file, through the worker, is not there: no diagram counts)
		assertArrayEquals(new String[] { "Projects", "Members", "Billing" }, workbook.getSheetNames());
		assertNotNull(workbook.getSheet("Billing").findCell("first draft"));
		jxl.Sheet members = workbook.getSheet("Members");
		assertEquals("Currently logged in", members.getCell(4, 0).getContents());
		assertEquals("Yes", members.getCell(4, members.findCell("Ann").getRow()).getContents());
		assertEquals("", members.getCell(4, members.findCell("Bob").getRow()).getContents());
		workbook.close();
	}

	@Test
	void aProjectWithoutRevisionsIsInTheWorkbook() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject draft = TWProjectDAO.createTWProject();
		draft.setProjectId(2);
		draft.setTwId("p-2");
		draft.setName("Draft");
		TWProjectDAO.save(draft);
		t.commit();
		try {
			ReportData data = report(1, null, "p-2");
			assertTrue(data.isSuccess());
			jxl.Workbook workbook = jxl.Workbook.getWorkbook(data.getFile());
			assertNotNull(workbook.getSheet("Projects").findCell("Draft"));
			workbook.close();
		} finally {
			t = manager.getSession().beginTransaction();
			TWProjectDAO.delete(draft);
			t.commit();
		}
	}
}
