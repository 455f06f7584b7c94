package com.vp.vpserver.server.admin.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.shared.admin.AdAccessProjectDTO;

/**
 * The group's project links as the group update (/rest/admin/groups) reconciles them, on the local PostgreSQL: a
 * project listed as added gives the group a link to the project and one to each of its branches.
 */
class GroupProjectAccessSyncTest {
	static final String SCHEMA = "group_project_access_sync_test";

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void addingAProjectWithABranchGivesTheGroupABranchLinkToo() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("p-1");
		project.setName("Billing");
		TWProjectDAO.save(project);
		TWBranch branch = TWBranchDAO.createTWBranch();
		branch.setTwId("b-1");
		branch.settWProject(project);
		branch.setBranchName("Fixes");
		branch.setDateTime(new java.util.Date());
		TWBranchDAO.save(branch);
		VPUserGroup group = VPUserGroupDAO.createVPUserGroup();
		group.setTwId("g-1");
		group.setName("Team");
		VPUserGroupDAO.save(group);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPUserGroup team = VPUserGroupDAO.loadByTwId("g-1");
		AdAccessProjectDTO access = new AdAccessProjectDTO();
		access.setTwId("p-1");
		access.setCommit(true);
		new AdGroupResource.GroupProjectAccessSync(null, new HashMap<>(), team, new ArrayList<>()).add(access);
		VPUserGroupDAO.save(team);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				ResultSet rs = c.createStatement().executeQuery(
						"SELECT count(*) FROM vpusergroup_twproject WHERE twbranchid IS NOT NULL AND updateproject")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}
}
