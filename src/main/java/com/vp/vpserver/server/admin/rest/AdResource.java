/*
 * Shared authorization helpers for the admin REST resources. A subclass calls one check at the
 * start of an endpoint, and each check either returns quietly or throws a JAX-RS exception that
 * aborts the request. Login and role checks read the HTTP session through LoginSession. The
 * per-feature checks read a UserPermission from the same session, let admins and managers through
 * first, then test one or more feature flags, and project checks fall back to folder or membership
 * access before refusing. Disk-space failures are also turned into a 400 response here.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.server.jsp.UserPermission;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser_TWProject;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.ForbiddenException;

import app.org.LoginSession;
import app.org.InstanceConfig;
import app.diskusage.OrganizationManager;
import app.task.ProjectAccess;
import app.teamwork.SessionUtil;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

abstract public class AdResource {

	/**
	 * Required level for checkLogin(req, RoleType); User demands only a logged-in session.
	 */
	enum RoleType {
		Admin, Manager, User
	}

	/**
	 * True maps to the Admin rule and false only to a login check; once that passes, the matching
	 * server-communication session is looked up by id and, when one exists, isSessionActive is
	 * called on it.
	 */
	protected void checkLogin(HttpServletRequest req, boolean ensureAdmin) {

		checkLogin(req, ensureAdmin ? RoleType.Admin : RoleType.User);

		UserSession session = ServerCommFacade.getInstance().findSessionById(SessionUtil.getSessionId(req.getSession()));
		if(session!=null) {
			ServerCommFacade.getInstance().isSessionActive(session);
		}
	}
	
	protected void checkLogin(HttpServletRequest req, RoleType roleType) {
		// An unauthenticated request gets UnauthorizedException before any role is examined;
		// Manager then passes for either a manager or an admin session.
		if (!LoginSession.isLoggedIn(req.getSession())) {
			throw new UnauthorizedException("Not logged in");
		}
		
		if (roleType == RoleType.Manager) {
			if (!LoginSession.hasManagerRole(req.getSession()) && !LoginSession.isAdmin(req.getSession())) {
				throw new ForbiddenException("Require admin login");
			}
		} else if (roleType == RoleType.Admin) {
			// Admin passes for an admin session, or for a manager session only while the instance
			// type is 0; a manager on an instance of type 1 gets ForbiddenException, the same
			// manager on type 0 passes.
			if ((!LoginSession.hasManagerRole(req.getSession()) || InstanceConfig.getInstance().getType() != 0) 
					&& !LoginSession.isAdmin(req.getSession())) {
				throw new ForbiddenException("Require admin login");
			}
		}
	}
	
	/**
	 * A null permission means the session holds no login, so this throws instead of returning
	 * false; a true result lets every check below skip its feature flags.
	 */
	private boolean hasAdminOrManagerRole(UserPermission up) {
		if (up == null) {
			throw new UnauthorizedException("Not logged in");
		}
		if (up.isAdminSystem() || up.isManagerRole()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * A null folderId gives false without a lookup; any exception from the permission query is
	 * logged and counts as no access, so a failing lookup ends in refusal rather than an error
	 * response.
	 */
	private boolean isFolderAccessible(Integer folderId, int userInfoId) {
		try {
			if (folderId != null && ProjectAccess.hasPermissionForProjectId(userInfoId, folderId)) {
				return true;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		return false;
	}
	
	/**
	 * Pattern shared by the single-flag checks below: admin or manager passes, otherwise the one
	 * matching flag must be set.
	 */
	protected void checkTeamworkCreateUser(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwCreateUser() == false) {
			throw new ForbiddenException("You do not have create user permission.");
		}
	}
	
	protected void checkTeamworkUpdateUser(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwUpdateUser() == false) {
			throw new ForbiddenException("You do not have update user permission.");
		}
	}
	
	protected void checkTeamworkCreateGroup(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwCreateGroup() == false) {
			throw new ForbiddenException("You do not have create group permission.");
		}
	}
	
	protected void checkTeamworkUpdateGroup(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwUpdateGroup() == false) {
			throw new ForbiddenException("You do not have update group permission.");
		}
	}
	
	protected void checkTeamworkCreateProject(HttpServletRequest req, Integer folderId) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwCreateProject() == false) {
			// Without the general flag, access to the target folder is still enough; a null
			// folderId can pass only through the flag.
			if (isFolderAccessible(folderId, LoginSession.getUserInfoId(req.getSession()))) {
				return;
			}
			
			throw new ForbiddenException("You do not have create project permission.");
		}
	}
	
	protected void checkTeamworkUpdateProject(HttpServletRequest req, Integer folderId) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwUpdateProject() == false) {
			if (isFolderAccessible(folderId, LoginSession.getUserInfoId(req.getSession()))) {
				return;
			}
			
			throw new ForbiddenException("You do not have update project permission.");
		}
	}
	
	protected void checkTeamworkDeleteProject(HttpServletRequest req, Integer folderId) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwDeleteProject() == false) {
			if (isFolderAccessible(folderId, LoginSession.getUserInfoId(req.getSession()))) {
				return;
			}
				
			throw new ForbiddenException("You do not have delete project permission.");
		}
	}
	
	protected void checkTeamworkManageFolder(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isManageFolder() == false) {
			throw new ForbiddenException("You do not have manage folder permission.");
		}
	}
	
	protected void checkTeamworkManageJIT(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isManageJITWorkItems() == false) {
			throw new ForbiddenException("You do not have manage work items permission.");
		}
	}
	
	protected void checkTeamworkManagePlugins(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isManagePlugins() == false) {
			throw new ForbiddenException("You do not have manage plugins permission.");
		}
	}
	
	protected void checkTeamworkManageTemplateProjects(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isManageTemplateProjects() == false) {
			throw new ForbiddenException("You do not have manage project templates permission.");
		}
	}
	
	protected void checkTeamworkManageMember(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		// Passes when any one of the four user or group flags is set; throws only when all four
		// are false.
		if (up.isTwCreateUser() == false && up.isTwUpdateUser() == false && up.isTwCreateGroup() == false && up.isTwUpdateGroup() == false) {
			throw new ForbiddenException("You do not have manage user permission.");
		}
	}
	
	protected void checkTeamworkManageProject(HttpServletRequest req, Integer folderId) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		// Any of the three project flags is enough; with none, access to the given folder still
		// lets the call through.
		if (up.isTwCreateProject() == false && up.isTwUpdateProject() == false && up.isTwDeleteProject() == false) {
			if (isFolderAccessible(folderId, LoginSession.getUserInfoId(req.getSession()))) {
				return;
			}
			
			throw new ForbiddenException("You do not have manage project permission.");
		}
	}
	
	protected void checkTeamworkManageProjectInAnyFolder(HttpServletRequest req) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwCreateProject() == false && up.isTwUpdateProject() == false && up.isTwDeleteProject() == false) {
			try {
				// No folder is named here, so the fallback asks whether the user has project
				// permission on some folder; a failing lookup is logged and treated as no.
				if (ProjectAccess.hasProjectPermissionForFolder(LoginSession.getUserInfoId(req.getSession()))) {
					return;
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			
			throw new ForbiddenException("You do not have manage project permission.");
		}
	}
	
	/**
	 * Overload taking the project itself: a user without the update flag passes if their own
	 * membership row on the project allows member management, or if they can access the project's
	 * folder.
	 */
	protected void checkTeamworkUpdateProject(HttpServletRequest req, TWProject twProject) {
		UserPermission up = LoginSession.getPermission(req.getSession());
		if (hasAdminOrManagerRole(up)) {
			return;
		}
		
		if (up.isTwUpdateProject() == false) {
			int userId = LoginSession.getUserInfoId(req.getSession());
			for (VPUser_TWProject twUser : twProject.vPUser_TWProject.toArray()) {
				// Rows are matched by user info id, and a null manage-member value counts as
				// false.
				if (twUser.getvPUser().getInfo().getUserInfoId() == userId) {
					if (twUser.getManageMember() != null && twUser.getManageMember()) {
						return;
					}
				}
			}
		
			// A project without a folder skips the folder fallback and is refused.
			if (twProject.getProjectFolder() != null && isFolderAccessible(twProject.getProjectFolder().getId(), LoginSession.getUserInfoId(req.getSession()))) {
				return;
			}
			throw new ForbiddenException("You do not have update project permission.");
		}
	}
	
	protected void ensureEnoughSpace(long uploadedFileLength) {
		try {
			// A DiskUsageException becomes a 400 carrying its message; returning normally means
			// the length fits.
			OrganizationManager.checkCanStore(uploadedFileLength);
		} catch (DiskUsageException e) {
			throw new BadRequestException(e.getMessage());
		}
	}
}
