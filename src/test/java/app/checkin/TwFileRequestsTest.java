package app.checkin;

import static app.checkin.DesktopCheckinTest.entries;
import static app.checkin.DesktopCheckinTest.post;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.*;

import app.bootstrap.VPServerManager;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import core.comm.BeanXml;
import core.comm.ConflictCheckRequest;
import core.comm.ConflictCheckResult;
import core.files.ActionRecord;
import core.files.TWFile;

/**
 * The desktop client's team-file, tag, branch and permission requests through HandlerDispatchServlet, on the local
 * PostgreSQL: project p-1 at revision 3 whose member Ann may update it and make tags; its folder docs and file
 * spec.txt made in revision 1, spec.txt updated in revision 3, old.txt made in 1 and deleted in 2; a branch and a tag
 * Ann is a member of. Bob is no member.
 */
class TwFileRequestsTest {
	static final String SCHEMA = "tw_file_requests_test";
	static PersistentManager manager;
	static String ann, bob;

	@BeforeAll
	static void start() throws Exception {
		String repository = Files.createTempDirectory("repository").toString();
		PersistentTransaction t = TestSchema.open(SCHEMA, repository);
		manager = VPServerDesignPersistentManager.instance();
		VPUser annUser = TestSchema.user("ann@example.com", "Ann", 1);
		TestSchema.user("bob@example.com", "Bob", 2);
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("p-1");
		project.setName("Billing");
		project.setDisplayName("Billing");
		project.setProjectDir("Billing");
		project.setVersion(3);
		TWProjectDAO.save(project);
		member(annUser, project, null).setTwCreateTag(true);
		TWProjectRevision[] revisions = new TWProjectRevision[4];
		for (int r = 1; r <= 3; r++) {
			revisions[r] = TWProjectRevisionDAO.createTWProjectRevision();
			revisions[r].settWProject(project);
			revisions[r].setRevision(r);
			revisions[r].setVppRevision(1);
			revisions[r].setCheckInTime(new Timestamp(System.currentTimeMillis()));
			TWProjectRevisionDAO.save(revisions[r]);
		}
		TWFileInfo docs = file(project, "d-1", "docs", null, null, 1, false);
		TWFileInfo spec = file(project, "f-1", "spec.txt", docs, "7", 3, false);
		TWFileInfo old = file(project, "f-2", "old.txt", null, "8", 2, true);
		revision(docs, revisions[1], "C");
		revision(spec, revisions[1], "C");
		revision(old, revisions[1], "C");
		revision(old, revisions[2], "D");
		revision(spec, revisions[3], "U");
		member(annUser, null, branch(project, "b-1", "release", 0));
		member(annUser, null, branch(project, "t-1", "v1.0", 1));
		t.commit();
		Files.createDirectories(Path.of(repository, "Billing", "files", "7"));
		Files.writeString(Path.of(repository, "Billing", "files", "7", "1"), "spec v1");
		Files.writeString(Path.of(repository, "Billing", "files", "7", "3"), "spec v3");
		VPServerManager.setActive(true);
		app.diskusage.OrganizationIdSequencer.initializeAll();
		app.file.RefreshController.initialize();
		new app.pelviria.PublisherThumbnailUpdater();
		Properties props = new Properties();
		props.put("repository", repository);
		assertTrue(HandlerDispatchServlet.init(props, Files.createTempDirectory("webinf").toString()));
		ann = DesktopCheckinTest.login("ann@example.com").getSessionId();
		bob = DesktopCheckinTest.login("bob@example.com").getSessionId();
	}

	static VPUser_TWProject member(VPUser user, TWProject project, TWBranch branch) throws Exception {
		VPUser_TWProject member = VPUser_TWProjectDAO.createVPUser_TWProject();
		member.settWProject(project);
		member.settWBranch(branch);
		member.setvPUser(user);
		member.setUpdateProject(true);
		VPUser_TWProjectDAO.save(member);
		return member;
	}

	static TWBranch branch(TWProject project, String twId, String name, int type) throws Exception {
		TWBranch branch = TWBranchDAO.createTWBranch();
		branch.setTwId(twId);
		branch.settWProject(project);
		branch.setBranchName(name);
		branch.setBranchType(type);
		branch.setCopyFromRevision(2);
		branch.setProjectDir("Billing/branch/" + name);
		branch.setDateTime(new java.util.Date());
		TWBranchDAO.save(branch);
		return branch;
	}

	static TWFileInfo file(TWProject project, String twId, String name, TWFileInfo parent, String path, int revision, boolean deleted)
			throws Exception {
		TWFileInfo file = TWFileInfoDAO.createTWFileInfo();
		file.setTwId(twId);
		file.settWProject(project);
		file.setCurrentName(name);
		file.setCurrentParent(parent);
		file.setDirectory(path == null);
		file.setPathInServer(path);
		file.setRevision(revision);
		file.setDeleted(deleted);
		file.setCurrentChecksum("c" + revision);
		TWFileInfoDAO.save(file);
		return file;
	}

	static void revision(TWFileInfo file, TWProjectRevision projectRevision, String action) throws Exception {
		TWFileRevision revision = TWFileRevisionDAO.createTWFileRevision();
		revision.settWFileInfo(file);
		revision.settWProjectRevision(projectRevision);
		revision.setRevision(projectRevision.getRevision());
		revision.setAction(action);
		TWFileRevisionDAO.save(revision);
	}

	@AfterAll
	static void stop() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		VPServerManager.setActive(false);
		TestSchema.drop(manager, SCHEMA);
	}

	static String text(byte[] answer) {
		return new String(answer, StandardCharsets.UTF_8);
	}

	static TWFile local(String twId, int revision, String checksum, char action) {
		TWFile file = new TWFile();
		file.setTwId(twId);
		file.setName(twId);
		file.setRevision(revision);
		file.setChecksum(checksum);
		file.setActionRecords(new ActionRecord[] { new ActionRecord(action) });
		return file;
	}

	static ConflictCheckResult conflicts(String session, String projectId, TWFile... files) throws Exception {
		ConflictCheckRequest request = new ConflictCheckRequest();
		request.setProjectId(projectId);
		request.setFiles(files);
		return BeanXml.read(new java.io.ByteArrayInputStream(post(BeanXml.toBytes("conflictCheck", request), "57", "sessionId", session)),
				ConflictCheckResult.class);
	}

	/** Code 57: a file updated locally and on the server since its revision, to another content, conflicts (code 8). */
	@Test
	void aFileUpdatedOnBothSidesConflicts() throws Exception {
		ConflictCheckResult result = conflicts(ann, "p-1", local("f-1", 1, "mine", 'U'), local("d-1", 1, null, 'R'));
		assertFalse(result.isSuccess());
		assertEquals(1, result.getConflicts().length);
		assertEquals("f-1", result.getConflicts()[0].getTwId());
		assertEquals(8, result.getConflicts()[0].getCode());
		assertEquals(3, result.getConflicts()[0].getRevision());
		assertEquals("U", result.getConflicts()[0].getActions());
		// the same content, or a file the client has at its latest revision, does not conflict
		assertTrue(conflicts(ann, "p-1", local("f-1", 1, "c3", 'U'), local("f-1", 3, "mine", 'U')).isSuccess());
		// a renamed file deleted on the server meanwhile conflicts (code 4)
		assertEquals(4, conflicts(ann, "p-1", local("f-2", 1, null, 'R')).getConflicts()[0].getCode());
		assertEquals("You are not assigned to this project.", conflicts(bob, "p-1", local("f-1", 1, "mine", 'U')).getMessage());
	}

	static final String SPEC_AT_2 = "<fields><item key=\"f-1\" depth=\"2\"/></fields>";

	/** Code 58: a file's content at a revision is the newest kept up to it, sent under its id. */
	@Test
	void aFilesContentIsTheNewestKeptUpToTheRevision() throws Exception {
		assertEquals("spec v1", entries(post(SPEC_AT_2.getBytes(), "58", "sessionId", ann, "projectId", "p-1")).get("Data_File/f-1"));
		assertEquals("spec v3", entries(post(SPEC_AT_2.replace("2", "3").getBytes(), "58", "sessionId", ann, "projectId", "p-1"))
				.get("Data_File/f-1"));
		assertFalse(entries(post(SPEC_AT_2.getBytes(), "58", "sessionId", bob, "projectId", "p-1")).containsKey("Data_File/f-1"));
		assertEquals(1, entries(post("<fields><item key=\"d-1\" depth=\"2\"/></fields>".getBytes(), "58", "sessionId", ann, "projectId", "p-1"))
				.size());
	}

	/** Code 59: the files of a project revision are the current ones rolled back: old.txt is there before its deletion. */
	@Test
	void aRevisionsFilesAreTheCurrentOnesRolledBack() throws Exception {
		String atOne = text(post(null, "59", "sessionId", ann, "projectId", "p-1", "version", "1"));
		assertTrue(atOne.contains("name=\"old.txt\"") && atOne.contains("name=\"spec.txt\"") && atOne.contains("parentTwId=\"d-1\""), atOne);
		String atThree = text(post(null, "59", "sessionId", ann, "projectId", "p-1", "version", "3"));
		assertTrue(atThree.contains("name=\"spec.txt\"") && !atThree.contains("old.txt"), atThree);
		assertTrue(text(post(null, "59", "sessionId", bob, "projectId", "p-1", "version", "1")).contains("You are not assigned to this project."));
	}

	/** Code 60: one file's value at a revision; a file deleted by then fails the request. */
	@Test
	void aFilesValueIsItsStateAtTheRevision() throws Exception {
		String spec = text(post(SPEC_AT_2.getBytes(), "60", "sessionId", ann, "projectId", "p-1"));
		assertTrue(spec.contains("success=\"true\"") && spec.contains("name=\"spec.txt\"") && spec.contains("revision=\"2\""), spec);
		String old = "<fields><item key=\"f-2\" depth=\"D\"/></fields>";
		assertTrue(text(post(old.replace("D", "1").getBytes(), "60", "sessionId", ann, "projectId", "p-1")).contains("name=\"old.txt\""));
		assertTrue(text(post(old.replace("D", "3").getBytes(), "60", "sessionId", ann, "projectId", "p-1")).contains("Get TWFile value failed."));
		// a request that lists no fields is answered as failed too
		assertTrue(text(post(null, "60", "sessionId", ann, "projectId", "p-1")).contains("Get TWFile value failed."));
	}

	/** Code 103: a file by its path from the top folder; a name that sits only in a subfolder is no top-level path. */
	@Test
	void aFileIsFoundByItsPathFromTheTopFolder() throws Exception {
		assertEquals("spec v3", entries(post(null, "103", "sessionId", ann, "projectId", "p-1", "revision", "3", "path", "docs/spec.txt"))
				.get("Data_File/docs/spec.txt"));
		assertEquals(1, entries(post(null, "103", "sessionId", ann, "projectId", "p-1", "revision", "3", "path", "spec.txt")).size());
	}

	/** Codes 64 and 93: the tags and the branches of the project, to a member. */
	@Test
	void tagsAndBranchesAreListedApart() throws Exception {
		String tags = text(post(null, "64", "sessionId", ann, "projectId", "p-1"));
		assertTrue(tags.contains("name=\"v1.0\"") && !tags.contains("release"), tags);
		String branches = text(post(null, "93", "sessionId", ann, "projectId", "p-1"));
		assertTrue(branches.contains("\"name\":\"release\"") && !branches.contains("v1.0"), branches);
		assertEquals("null", text(post(null, "93", "sessionId", bob, "projectId", "p-1")));
	}

	/** Code 89: the permissions a member holds in the project; a non-member holds none. */
	@Test
	void aMembersPermissionsAreTheOnesGrantedInTheProject() throws Exception {
		String permission = text(post(null, "89", "sessionId", ann, "projectId", "p-1"));
		assertTrue(permission.contains(">updateProject<") && permission.contains(">twCreateTag<") && !permission.contains("twDeleteBranch"), permission);
		assertFalse(text(post(null, "89", "sessionId", bob, "projectId", "p-1")).contains("<item>"));
	}

	/** Code 132: a logged-in session keeps the value the client sends; an unknown session does not. */
	@Test
	void aLoggedInSessionKeepsItsData() throws Exception {
		core.protocol.SessionData data = new core.protocol.SessionData();
		data.setFirstValue("theme");
		data.setSecondValue("dark");
		byte[] body = BeanXml.toBytes("sessionData", data);
		assertEquals("true", text(post(body, "132", "sessionId", ann)).trim());
		assertEquals("false", text(post(body, "132", "sessionId", "s-none")).trim());
	}
}
