/*
 * Writes a small UeXceler project to a .vux file through ExportDocument and reads it back through
 * the same class opened for import. export creates the file, prepares it, and fills statuses,
 * members, a branch, two stories and their links between begin and close. The tests open the file,
 * prepare it where tables are read, connect, query, and disconnect in finally. The scrum variant
 * adds a table through the listener, which shows in isScrum and in a different content checksum.
 */
package common.vux;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.model.ImportMode;
import core.model.UserStoryItem;

/** The UeXceler document written as the exporter writes it and read back as the importer reads it. */
class ExportDocumentTest {
	@TempDir
	Path dir;

	/** Writes a small project the way UexcelerExporter.fillExport does. */
	private File export(boolean scrum) throws SQLException {
		// Separate names let the plain and scrum files sit side by side in the same temp folder.
		File file = dir.resolve(scrum ? "p_scrum.vux" : "p.vux").toFile();
		ExportDocument doc = ExportDocument.create(file);
		DocumentUtil.prepare(doc);
		doc.begin();
		try {
			// The tests read 1000 back as the modified time and true as the use case statement
			// flag.
			doc.setInfo(new DocumentInfo("p1", "20161109", null, "20260622", "18.1", 7, 1000L, true));
			StatusItem open = new StatusItem();
			open.setStatusId(3);
			open.setName("Open");
			open.setBgColor(Color.decode("#336699"));
			open.setFgColor(Color.decode("#000000"));
			open.setReadOnly(true);
			// The key is taken from the item's own fields and stored with it.
			open.setKey(open.key());
			doc.statuses().setItems(new StatusItem[] { open });
			MemberRow ann = new MemberRow();
			ann.setUserInfoId(42);
			ann.setName("Ann");
			ann.setKey(ann.key());
			doc.members().setItems(new MemberRow[] { ann });
			BranchRow branch = new BranchRow();
			branch.setTwId("b-7");
			branch.setSortIndex(1);
			doc.branches().setItems(new BranchRow[] { branch });
			// Story 11 carries branch index 1, the one branch's sort index, so it resolves to b-7;
			// story 12 has no index and gets no branch.
			UserStoryItem first = story(11, "Log in", 1), second = story(12, "Log out", null);
			doc.userStories().setItems(new UserStoryItem[] { first, second });
			Follower follower = new Follower();
			follower.setUserInfoId(42);
			follower.setUserStoryId(12);
			// Ann follows story 12 only, so story 11's follower list reads back empty.
			doc.followers().setLinks(new Follower[] { follower });
			EstimationItem estimation = new EstimationItem();
			estimation.setUserInfoId(42);
			estimation.setUserStoryId(11);
			estimation.setDays(1.5f);
			doc.estimations().setLinks(new EstimationItem[] { estimation });
			SprintMemberItem member = new SprintMemberItem();
			member.setSprintId(5);
			member.setUserInfoId(42);
			doc.sprintMembers().setLinks(new SprintMemberItem[] { member });
			// Three rows for sprint 5: user 42 on story 12 then 11, and user 43, who has no member
			// row, on 11; Ann's read-back is 12, 11.
			doc.sprintMemberStories().setLinks(new SprintMemberStoryItem[] { assigned(5, 42, 12), assigned(5, 43, 11),
					assigned(5, 42, 11) });
			if (scrum) {
				// The listener gets the document's JDBC connection, adds a scrum table with one
				// true row and returns null.
				doc.setListener(c -> {
					try (Statement s = c.createStatement()) {
						s.execute("create table scrum (scrum boolean)");
						s.execute("insert into scrum (scrum) values (1)");
					} catch (SQLException e) {
						// SQLException is checked and the lambda cannot throw it, so it is
						// wrapped.
						throw new IllegalStateException(e);
					}
					return null;
				});
			}
		} finally {
			// In finally, so the file is closed even when a setter throws.
			doc.close();
		}
		return file;
	}

	/**
	 * Status 3 is the Open status written above. Only story 11 has a model id, so its key is
	 * "m-11" while story 12's key falls back to "12".
	 */
	private static UserStoryItem story(int id, String name, Integer branchIndex) {
		UserStoryItem s = new UserStoryItem();
		s.setUserStoryId(id);
		s.setName(name);
		s.setStatus(3);
		s.setModelId(id == 11 ? "m-11" : null);
		s.setBranchIndex(branchIndex);
		s.setCompletedAt(5000L);
		s.setKey(s.key());
		return s;
	}

	private static SprintMemberStoryItem assigned(int sprint, int user, int story) {
		SprintMemberStoryItem i = new SprintMemberStoryItem();
		i.setSprintId(sprint);
		i.setUserInfoId(user);
		i.setUserStoryId(story);
		return i;
	}

	@Test
	void exportedProjectReadsBackAsTheImporterAsksForIt() throws Exception {
		File file = export(false);
		// Tables of the opened document are read only after prepare and connect.
		ExportDocument doc = ExportDocument.open(file, false, ImportMode.IMPORT, false, null);
		DocumentUtil.prepare(doc);
		doc.connect();
		try {
			assertFalse(doc.isScrum());
			assertEquals(1000L, doc.getInfo().getModifiedAt());
			assertTrue(doc.getInfo().getUxUseCaseStatement());

			UserStoryItem[] stories = doc.getUserStoryTable().getAll();
			assertEquals(2, stories.length);
			assertEquals("Log in", stories[0].getName());
			assertEquals("m-11", stories[0].getKey());
			assertEquals("12", stories[1].getKey());
			assertNull(stories[1].getBranchId());
			// The story's branch id leads in the branch table to the row written with twId b-7.
			assertEquals("b-7", ((BranchRow) doc.getBranchTable().getRow(stories[0].getBranchId())).getTwBranchId());

			StatusItem status = stories[0].getStatus(doc);
			assertTrue(status.isReadOnly());
			// The alpha bits are masked off so only the RGB value written as #336699 is compared.
			assertEquals(0x336699, status.getBgColor().intValue() & 0xFFFFFF);

			assertEquals(0, doc.getFollowerTable().getByUserStory(11).length);
			Follower follower = doc.getFollowerTable().getByUserStory(12)[0];
			assertEquals("Ann", ((MemberRow) doc.getMemberTable().getRow(follower.getMemberId())).getName());
			assertEquals(1.5f, doc.getEstimationTable().getByUserStory(11)[0].getDays());

			SprintMemberItem member = doc.getSprintMemberTable().getBySprint(5)[0];
			assertEquals("Ann", member.getMember(doc).getName());
			// Only rows of sprint 5 and Ann's member id come back, so user 43's row is not among
			// them.
			SprintMemberStoryItem[] own = doc.getSprintMemberUserStoryTable().getBySprintMember(5, member.getId());
			assertArrayEquals(new Integer[] { 12, 11 },
					new Integer[] { own[0].getUserStoryId(), own[1].getUserStoryId() });

			// The modified time is changed and written; the reopen below shows it was stored in
			// the file.
			DocumentInfo info = doc.getInfo();
			info.setModifiedAt(2000L);
			doc.updateInfo(info);
		} finally {
			doc.disconnect();
		}
		// A fresh instance, without prepare, still reads the info and both stories.
		ExportDocument again = ExportDocument.open(file, false, ImportMode.IMPORT, false, null);
		again.connect();
		try {
			assertEquals(2000L, again.getInfo().getModifiedAt());
			assertEquals(2, again.getUserStoryTable().getAll().length);
		} finally {
			again.disconnect();
		}
	}

	@Test
	void scrumVariantCarriesItsFlagAndAnotherChecksum() throws Exception {
		File plain = export(false), scrum = export(true);
		ExportDocument doc = ExportDocument.open(scrum, false, ImportMode.IMPORT, false, null);
		// execute runs on the file before connect and reads the table the listener created.
		assertTrue(doc.<Boolean>execute(c -> {
			try (Statement s = c.createStatement(); java.sql.ResultSet rs = s.executeQuery("select scrum from scrum")) {
				return rs.next() && rs.getBoolean(1);
			} catch (SQLException e) {
				// Any SQL failure, such as a missing scrum table, gives false and fails the
				// assertion.
				return false;
			}
		}));
		doc.connect();
		try {
			assertTrue(doc.isScrum());
		} finally {
			doc.disconnect();
		}
		// Opening the same file twice gives the same 32-character content string, and the plain
		// file gives another.
		String sum = ExportDocument.open(scrum).getContent();
		assertEquals(32, sum.length());
		assertEquals(sum, ExportDocument.open(scrum).getContent());
		assertNotEquals(sum, ExportDocument.open(plain).getContent());
	}

	@Test
	void importRefusesWhatIsNoDocument() throws Exception {
		File missing = dir.resolve("none.vux").toFile();
		// Opening a missing file fails on connect and creates no file.
		assertThrows(SQLException.class, () -> ExportDocument.open(missing, false, ImportMode.IMPORT, false, null).connect());
		assertFalse(missing.exists());

		File empty = dir.resolve("empty.vux").toFile();
		// Begin and close with nothing prepared or written leaves a file that import refuses on
		// connect.
		ExportDocument blank = ExportDocument.create(empty);
		blank.begin();
		blank.close();
		assertThrows(SQLException.class, () -> ExportDocument.open(empty, false, ImportMode.IMPORT, false, null).connect());
	}
}
