package com.vp.vpserver.server.admin.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

/**
 * The user's project links as the member update (/rest/admin/members) reconciles them, on the local PostgreSQL: a
 * project listed as removed takes the user's project link and the user's links to its branches with it.
 */
class MemberProjectAccessSyncTest {
	static final String SCHEMA = "member_project_access_sync_test";

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void removingAProjectWithABranchRemovesTheUsersBranchLinkToo() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		VPUser ann = TestSchema.user("ann@example.com", "Ann", 1);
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
		VPUser_TWProject projectLink = VPUser_TWProjectDAO.createVPUser_TWProject();
		projectLink.settWProject(project);
		projectLink.setvPUser(ann);
		VPUser_TWProjectDAO.save(projectLink);
		VPUser_TWProject branchLink = VPUser_TWProjectDAO.createVPUser_TWProject();
		branchLink.settWBranch(branch);
		branchLink.setvPUser(ann);
		VPUser_TWProjectDAO.save(branchLink);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPUser user = VPUserDAO.loadByTwId("ann@example.com");
		VPUser_TWProject link = null;
		for (VPUser_TWProject l : user.vPUser_TWProject.toArray()) {
			if (l.gettWProject() != null) {
				link = l;
			}
		}
		new MemberProjectAccessSync(null, List.of("p-1"), new HashMap<String, String>(), user, new ArrayList<VPUser_TWProject>()).remove(link);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();

		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				ResultSet rs = c.createStatement().executeQuery("SELECT count(*) FROM vpuser_twproject")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}
}
