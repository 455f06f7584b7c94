/*
 * Builds the options a create-project form offers and turns the client's choices into project save
 * requests. createProject and createProjectForUser fill a ProjectSaveRequest, turn each chosen
 * user into a grant through userGrant, and hand it to save. save gives the request a new twId,
 * submits it with the caller's login session through ServerCommFacade, and loads the stored
 * TWProject back by that twId. addUserToProject and inviteUsers instead write memberships straight
 * through the DAO: addUserToProject runs in the caller's transaction, while inviteUsers opens one
 * transaction for the whole batch.
 */
package app.org;

import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.shared.model.CoCreateProjectDTO;
import com.vp.vpserver.shared.model.CoFolderDTO;
import com.vp.vpserver.shared.model.CoMemberDTO;
import com.vp.vpserver.shared.model.CoRequestCreateProjectDTO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.TeamworkServerConfig;
import app.checkin.DirectoryLoginService;
import app.checkin.UserManager;
import app.servercomm.ServerCommFacade;
import app.teamwork.SessionUtil;
import core.permission.ActionItem;
import core.permission.BranchSaveRequest;
import core.permission.GroupGrant;
import core.repository.FileCommitResult;
import core.repository.ProjectSaveRequest;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import v.AppLog.IdGenerator;

/**
 * Creates projects (through the repository's project save request, as the admin and UeXceler
 * resources do) and adds or invites their members.
 */
public class ProjectProvisioner {

	/** Folders, active members and groups the client offers in its create-project form. */
	public static CoRequestCreateProjectDTO buildCreateProjectRequest(HttpServletRequest request) throws PersistentException {
		CoRequestCreateProjectDTO dto = new CoRequestCreateProjectDTO();
		List<CoFolderDTO> folders = new ArrayList<CoFolderDTO>();
		// The DAO query gets no condition, with "Name" as its ordering argument.
		for (TWProjectFolder f : TWProjectFolderDAO.listTWProjectFolderByQuery(null, "Name")) {
			CoFolderDTO fd = new CoFolderDTO();
			fd.setId(f.getId());
			// A folder without a parent reports parent id 0, which is how the client can tell the
			// top-level folders apart.
			fd.setParentId(f.getParent() == null ? 0 : f.getParent().getId());
			fd.setName(f.getName());
			folders.add(fd);
		}
		List<CoMemberDTO> members = new ArrayList<CoMemberDTO>();
		VPUserCriteria criteria = new VPUserCriteria();
		// These conditions must all hold together, so the list leaves out system users, PM
		// viewers, and anyone inactive either in teamwork or in their info record.
		criteria.SystemUser.eq(false);
		criteria.PmViewer.eq(false);
		criteria.TwActive.eq(true);
		criteria.createInfoCriteria().active.eq(true);
		for (VPUser u : criteria.listVPUser()) {
			CoMemberDTO m = new CoMemberDTO();
			m.setId(u.getId());
			m.setName(u.getInfo().getName());
			m.setEmail(u.getInfo().getEmail());
			members.add(m);
		}
		for (VPUserGroup g : VPUserGroupDAO.listVPUserGroupByQuery(null, "Name")) {
			CoMemberDTO m = new CoMemberDTO();
			// Groups go into the same list as users and carry their ORM id, so the group flag is
			// what tells the two kinds of entry apart.
			m.setId(g.getORMID());
			m.setName(g.getName());
			m.setGroup(true);
			members.add(m);
		}
		dto.setFolders(folders.toArray(new CoFolderDTO[folders.size()]));
		dto.setAllMembers(members.toArray(new CoMemberDTO[members.size()]));
		Boolean ldap = TeamworkServerConfig.getModule().getLdapAuthentication();
		// && binds tighter than ||, so a null LDAP setting counts as false. For example, a null
		// setting with a configured directory still gives true.
		dto.setUsingLdap(ldap != null && ldap || DirectoryLoginService.isDirectoryConfigured());
		return dto;
	}

	public static TWProject createProject(CoCreateProjectDTO dto, HttpServletRequest request) throws PersistentException {
		ProjectSaveRequest project = new ProjectSaveRequest();
		// The name is trimmed once for both project name and display name, so " Demo " is stored
		// as "Demo" in each.
		project.setProjectName(dto.getProjectName().trim());
		project.setDisplayName(dto.getProjectName().trim());
		project.setFolderId(dto.getFolderId());
		project.setIxrevan(dto.getIxrevan());
		project.setUeXceler(dto.getUeXceler());
		project.setSelriTia(dto.getSelriTia());
		project.setQuery(dto.getQuery());
		project.setScrum(true);
		List<BranchSaveRequest> users = new ArrayList<BranchSaveRequest>();
		// A null id array means no members are added. Each id is loaded by ORM id and given read
		// and update rights through userGrant.
		if (dto.getProjectMemberIds() != null) {
			for (int id : dto.getProjectMemberIds()) {
				users.add(userGrant(VPUserDAO.loadVPUserByORMID(id)));
			}
		}
		List<GroupGrant> groups = new ArrayList<GroupGrant>();
		if (dto.getProjectGroupIds() != null) {
			for (int id : dto.getProjectGroupIds()) {
				VPUserGroup group = VPUserGroupDAO.loadVPUserGroupByORMID(id);
				UserGroupInfo ginfo = new UserGroupInfo();
				ginfo.setTwId(group.getTwId());
				ginfo.setName(group.getName());
				ginfo.setDefaultNewProjectPermission(group.getDefaultNewProjectPermission());
				GroupGrant gg = new GroupGrant(ginfo);
				gg.setPermission("Read project", true);
				// A group whose default new-project permission is 1 gets read-only access. Any
				// other value, such as 0 or 2, also grants update.
				gg.setPermission("Update project", group.getDefaultNewProjectPermission() != 1);
				groups.add(gg);
			}
		}
		// Only the group grants are set here; save sets the user grants together with the new
		// twId.
		project.setGroupMembers(groups.toArray(new GroupGrant[groups.size()]));
		return save(project, users, request);
	}

	/** A temporary project (status 1, purged by TempProjectCleaner) with the given user as its only member. */
	public static TWProject createProjectForUser(String name, int userInfoId, HttpServletRequest request) throws PersistentException {
		ProjectSaveRequest project = new ProjectSaveRequest();
		project.setProjectName(name);
		project.setDisplayName(name);
		project.setScrum(true);
		VPUserCriteria criteria = new VPUserCriteria();
		// The user is found through the userInfoId of its info record, not through its own ORM id.
		criteria.createInfoCriteria().userInfoId.eq(userInfoId);
		List<BranchSaveRequest> users = new ArrayList<BranchSaveRequest>();
		users.add(userGrant(criteria.uniqueVPUser()));
		// The status can only be set once save has stored the project and loaded it back, so it is
		// written afterwards in a transaction of its own.
		TWProject p = save(project, users, request);
		PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		p.setStatus((short) 1);
		TWProjectDAO.save(p);
		trans.commit();
		return p;
	}

	/** Adds the user with write access; the caller holds the transaction. */
	public static void addUserToProject(VPUser user, int projectId) throws PersistentException {
		VPUser_TWProject member = VPUser_TWProjectDAO.createVPUser_TWProject();
		member.setUpdateProject(true);
		member.setvPUser(user);
		// The project is looked up by its project id, not by its ORM id.
		member.settWProject(TWProjectDAO.loadByProjectId(projectId));
		VPUser_TWProjectDAO.save(member);
	}

	/** Invites each email as a new user from the logged-in user, and adds each invited user to the project. */
	public static void inviteUsers(MemberLookupDTO[] members, HttpServletRequest request, int projectId) throws Exception {
		// The inviter is the account whose id the login session holds.
		VPUser from = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));
		PersistentTransaction trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			for (MemberLookupDTO m : members) {
				VPUser invited = UserManager.inviteUser(null, from, m.getName(), m.getEmail(), null);
				// A null result from inviteUser means no user was made, so that entry adds no
				// membership.
				if (invited != null) {
					addUserToProject(invited, projectId);
				}
			}
			trans.commit();
		} catch (Exception e) {
			// Any failure rolls back every invitation and membership in the batch, including the
			// ones that succeeded earlier, and then rethrows.
			trans.rollback();
			throw e;
		}
	}

	private static BranchSaveRequest userGrant(VPUser u) {
		UserInfo uinfo = new UserInfo();
		uinfo.setTwId(u.getTwId());
		uinfo.setEmail(u.getInfo().getEmail());
		uinfo.setContactEmail(u.getInfo().getEmail());
		uinfo.setInviteCode(u.getInviteCode());
		// The acceptance time becomes epoch milliseconds, or stays null when the invitation was
		// never accepted.
		uinfo.setAcceptInviteAt(u.getAcceptInviteAt() == null ? null : u.getAcceptInviteAt().getTime());
		BranchSaveRequest branch = new BranchSaveRequest(uinfo);
		branch.setPermission("Read project", true);
		branch.setPermission("Update project", true);
		branch.setMemberTwId(u.getTwId());
		return branch;
	}

	private static TWProject save(ProjectSaveRequest project, List<BranchSaveRequest> users, HttpServletRequest request) throws PersistentException {
		// This fresh twId is the only key used to find the saved project again at the end.
		project.setTwId(IdGenerator.nextId());
		project.setUserMembers(users.toArray(new BranchSaveRequest[users.size()]));
		FileCommitResult result = ServerCommFacade.getInstance().getItemInfo(
				SessionUtil.getLoginSession(request.getSession()), project);
		// A missing result and a failed result both surface as BadRequestException; only a failed
		// result carries the server's own message.
		if (result == null || !result.isSuccess()) {
			throw new BadRequestException(result == null ? "Save project failed" : result.getErrorMessage());
		}
		return TWProjectDAO.loadByTwId(project.getTwId());
	}
}
