package com.vp.vpserver.server.diagram.rest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.ws.rs.NotFoundException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.shared.webdiagram.WDProjectMemberDTO;

import app.bootstrap.VPServerManager;
import app.org.MemberUtils;
import app.servercomm.ServerCommFacade;

/**
 * /projects invites members into a project (new users with an invitation, members allowed to update the project as
 * asked) and sends a member the invitation again, on a server the setup wizard installed into a throwaway schema, with
 * the web application's invitation mail templates and the mail host that sends nothing.
 */
class WDProjectMembersTest {
	static final String SCHEMA = "wd_project_members_test";

	@AfterAll
	static void drop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void memberInvitedIntoTheProjectAndInvitedAgain() throws Throwable {
		Path war = TestSchema.install(SCHEMA, "Members");
		Files.createDirectories(war.resolve("WEB-INF/mail"));
		for (String template : new String[] { "invite2.txt", "invite2.html" }) {
			Files.copy(Paths.get("src/main/webapp/WEB-INF/mail", template), war.resolve("WEB-INF/mail/" + template));
		}

		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPServerManager.getServer().setMailHost("BYPASS_SEND_EMAIL");
		VPServerManager.getServer().setMailPort(25);
		VPServerManager.saveServer();
		TestSchema.user("owner@example.com", "owner@example.com", 301);
		TWProject project = WebDiagramResourcesTest.project(31, "TW-31");
		WebDiagramResourcesTest.member("owner@example.com", project, true);
		// a member other than the inviter, whose link the invitation leaves as it is; an invited user's role
		// "User" loads its users, Bea among them
		VPRoleCriteria roles = new VPRoleCriteria();
		roles.Name.eq("User");
		TestSchema.user("bea@example.com", "Bea", 302).setvPRole(roles.uniqueVPRole());
		WebDiagramResourcesTest.member("bea@example.com", project, false);
		t.commit();
		// a request of its own: the project is loaded again, its members not yet
		VPServerDesignPersistentManager.instance().getSession().close();
		WDProjectResource resource = new WDProjectResource();
		resource.servletRequest = WebDiagramResourcesTest.anonymous();
		resource._sessionId = ServerCommFacade.getInstance().loginForResult("owner@example.com", "127.0.0.1", true, "localhost", "en").getSession().getSessionId();

		WDProjectMemberDTO ann = new WDProjectMemberDTO();
		ann.setName("Ann");
		ann.setEmail("Ann@example.com");
		ann.setWritePermission(true);
		WDProjectMemberDTO bob = new WDProjectMemberDTO();
		bob.setName("Bob");
		bob.setEmail("bob@example.com");
		resource.inviteMembers(31, java.util.List.of(ann, bob));
		VPUser invited = MemberUtils.findUserByEmail("ann@example.com");
		assertNotNull(invited.getInviteCode());
		for (VPUser member : new VPUser[] { invited, MemberUtils.findUserByEmail("bob@example.com") }) {
			VPUser_TWProjectCriteria links = new VPUser_TWProjectCriteria();
			links.createVPUserCriteria().Id.eq(member.getId());
			links.createTWProjectCriteria().projectId.eq(31);
			assertEquals(member == invited, links.uniqueVPUser_TWProject().getUpdateProject());
		}
		VPUser_TWProjectCriteria beas = new VPUser_TWProjectCriteria();
		beas.createVPUserCriteria().TwId.eq("bea@example.com");
		assertFalse(beas.uniqueVPUser_TWProject().getUpdateProject());

		resource.resendInvitation(invited.getInfo().getUserInfoId());
		assertThrows(NotFoundException.class, () -> resource.resendInvitation(4242));
	}
}
