/*
 * Exercises the generated folder DAOs against a schema that TestSchema builds before the tests and
 * drops after them, with one static PersistentManager shared by both tests. The first test saves a
 * three-folder tree in one transaction and reloads it after closing the session, so the reads come
 * from a new session. It then queries children through a detached subquery on the parent's id and
 * deletes one child. The second test saves a folder under another organization id and checks that
 * ORMID lookup, query and criteria all skip it.
 */
package com.vp.vpserver.server.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;

/**
 * The generated DAOs through VPServerDesignPersistentManager on the local PostgreSQL, with the schema
 * created from the application's mapping in a throwaway schema: project folders (a set kept on both
 * ends, parent and sub-folders) and the organization filter every DAO query and criteria adds.
 */
class DaoRoundTripTest {
	static final String SCHEMA = "dao_round_trip_test";
	static PersistentManager manager;

	@BeforeAll
	static void start() throws Exception {
		manager = TestSchema.create(SCHEMA);
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	/**
	 * Only the parent is set here, yet the tree test expects root to hold two sub-folders, so
	 * setParent must also add the folder to the parent's subFolders set.
	 */
	static TWProjectFolder folder(String name, TWProjectFolder parent) {
		TWProjectFolder folder = TWProjectFolderDAO.createTWProjectFolder();
		folder.setName(name);
		folder.setParent(parent);
		return folder;
	}

	static List<String> names(TWProjectFolder[] folders) {
		return Arrays.stream(folders).map(TWProjectFolder::getName).toList();
	}

	@Test
	void foldersSaveLoadQueryAndDelete() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProjectFolder root = folder("Design", null);
		TWProjectFolder drafts = folder("Drafts", root);
		// Archive is kept only in root's subFolders, so the reload below shows that saving root
		// also stores its children.
		folder("Archive", root);
		assertSame(root, drafts.getParent());
		assertEquals(2, root.subFolders.size());
		TWProjectFolderDAO.save(root);
		t.commit();
		manager.getSession().close();

		root = TWProjectFolderDAO.loadTWProjectFolderByORMID(root.getORMID());
		assertEquals("Design", root.getName());
		// Sorted by Name ascending, this gives Archive then Drafts, which makes subs[1] the Drafts
		// folder.
		TWProjectFolder[] subs = root.subFolders.toArray("Name", true);
		assertEquals(List.of("Archive", "Drafts"), names(subs));
		assertSame(root, subs[1].getParent());

		// The subquery selects the Id of the folder named Design, and the outer criteria keeps
		// folders whose parentId is in that set; sorted by Name descending, this gives Drafts then
		// Archive.
		TWProjectFolderDetachedCriteria design = new TWProjectFolderDetachedCriteria();
		design.Name.eq("Design");
		design.setProjection(Projections.property("Id"));
		TWProjectFolderCriteria children = new TWProjectFolderCriteria();
		children.parentId.in(design);
		children.Name.order(false);
		assertEquals(List.of("Drafts", "Archive"), names(children.listTWProjectFolder()));

		t = manager.getSession().beginTransaction();
		// deleteAndDissociate also takes Drafts out of root's subFolders, so the reloaded root
		// lists only Archive.
		TWProjectFolderDAO.deleteAndDissociate(TWProjectFolderDAO.loadTWProjectFolderByQuery("Name = 'Drafts'", null));
		t.commit();
		manager.getSession().close();
		root = TWProjectFolderDAO.loadTWProjectFolderByORMID(root.getORMID());
		assertEquals(List.of("Archive"), names(root.subFolders.toArray()));
		manager.getSession().close();
	}

	@Test
	void foldersOfAnotherOrganizationStayHidden() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProjectFolder mine = folder("Mine", null);
		TWProjectFolder theirs = folder("Theirs", null);
		// This is any id other than the default organization's; Mine keeps the organization the
		// DAO gave it and must stay visible.
		theirs.setOrgId(InstanceConfig.getDefaultOrganizationId() + 1);
		TWProjectFolderDAO.save(mine);
		TWProjectFolderDAO.save(theirs);
		t.commit();
		manager.getSession().close();

		assertNotNull(TWProjectFolderDAO.getTWProjectFolderByORMID(mine.getORMID()));
		// A row filtered out by organization gives null here, not an exception.
		assertNull(TWProjectFolderDAO.getTWProjectFolderByORMID(theirs.getORMID()));
		assertTrue(names(TWProjectFolderDAO.listTWProjectFolderByQuery(null, null)).contains("Mine"));
		assertFalse(names(TWProjectFolderDAO.listTWProjectFolderByQuery(null, null)).contains("Theirs"));
		TWProjectFolderCriteria byName = new TWProjectFolderCriteria();
		byName.Name.eq("Theirs");
		assertNull(byName.uniqueTWProjectFolder());
		manager.getSession().close();
	}
}
