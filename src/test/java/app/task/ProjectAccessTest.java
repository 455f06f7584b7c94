package app.task;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

/** A user's permissions within one project (ProjectAccess) on the local PostgreSQL. */
class ProjectAccessTest {

	@Test
	void onlyAUserLinkedToTheProjectIsItsParticipant() throws Exception {
		PersistentTransaction t = TestSchema.open("project_access_test", Files.createTempDirectory("repository").toString());
		try {
			TestSchema.user("ann@example.com", "Ann", 1);
			VPUser bob = TestSchema.user("bob@example.com", "Bob", 2);
			TWProject project = TWProjectDAO.createTWProject();
			project.setProjectId(1);
			project.setTwId("p-1");
			project.setName("Billing");
			TWProjectDAO.save(project);
			VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
			link.settWProject(project);
			link.setvPUser(bob);
			VPUser_TWProjectDAO.save(link);
			t.commit();

			ProjectPermission[] p = ProjectAccess.scopesOf(ProjectPermission.just_participant);
			assertFalse(ProjectAccess.getAccessForFolderIdIn(p, 1, ProjectRef.forProjectId(1)).isAllowed(ProjectPermission.just_participant));
			assertTrue(ProjectAccess.getAccessForFolderIdIn(p, 2, ProjectRef.forProjectId(1)).isAllowed(ProjectPermission.just_participant));
		} finally {
			TestSchema.drop(VPServerDesignPersistentManager.instance(), "project_access_test");
		}
	}
}
