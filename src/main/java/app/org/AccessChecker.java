package app.org;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.VPUser;

import org.orm.PersistentException;

import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

/**
 * Permission checks of the web and RPC entry points, over the web login session: each throws
 * AuthorizationException when the caller may not go on.
 */
public class AccessChecker {

	/** A logged-in user; with adminOnly, a system administrator. */
	public static void checkAccess(HttpServletRequest request, boolean adminOnly) throws AuthorizationException {
		HttpSession session = request.getSession();
		if (!LoginSession.isLoggedIn(session)) {
			throw new AuthorizationException("Not logged in");
		}
		if (adminOnly && !LoginSession.isAdmin(session)) {
			throw new AuthorizationException("Not an administrator");
		}
	}

	/** The administration services: a system administrator or a user of the admin role. */
	public static void checkAccess(HttpServletRequest request) throws AuthorizationException {
		checkAccess(request, false);
		HttpSession session = request.getSession();
		if (!LoginSession.isAdmin(session) && !LoginSession.hasAdminRole(session)) {
			throw new AuthorizationException("No administration right");
		}
	}

	public static void check(HttpServletRequest request) throws AuthorizationException {
		checkAccess(request);
	}

	public static void checkAdminAccess(HttpServletRequest request) throws AuthorizationException {
		checkAccess(request);
	}

	public static void checkAdmin(HttpServletRequest request) throws AuthorizationException {
		checkAccess(request, true);
	}

	/** The server-wide settings and maintenance: a system administrator. */
	public static void checkSystemAccess(HttpServletRequest request) throws AuthorizationException {
		checkAccess(request, true);
	}

	public static void checkCreateGroup(HttpServletRequest request) throws AuthorizationException {
		checkPermission(request, ProjectPermission.createGroup);
	}

	public static void checkUpdateGroup(HttpServletRequest request) throws AuthorizationException {
		checkPermission(request, ProjectPermission.updateGroup);
	}

	/** Importing users creates them. */
	public static void checkImportUsers(HttpServletRequest request) throws AuthorizationException {
		checkPermission(request, ProjectPermission.createUser);
	}

	public static void checkCreateUser(HttpServletRequest request) throws AuthorizationException {
		checkPermission(request, ProjectPermission.createUser);
	}

	public static void checkUpdateUser(HttpServletRequest request) throws AuthorizationException {
		checkPermission(request, ProjectPermission.updateUser);
	}

	/** The logged-in user may see the diagram of the project (or branch) of that id. */
	public static void checkAccess(HttpServletRequest request, String projectTwId, int diagramId) throws AuthorizationException {
		checkAccess(request, false);
		checkAccess(LoginSession.getUserId(request.getSession()), projectTwId, diagramId);
	}

	/** The user (by id) takes part in the project (or branch) of that id, which holds the diagram. */
	public static void checkAccess(int userId, String projectTwId, int diagramId) throws AuthorizationException {
		try {
			for (VPUser user : ProjectAccess.findParticipants(ProjectRef.forTwIdChecked(projectTwId))) {
				if (user.getId() == userId) {
					return;
				}
			}
		} catch (PersistentException e) {
			throw new AuthorizationException("Cannot check access", e);
		}
		throw new AuthorizationException("No access to diagram " + diagramId);
	}

	public static void checkDiagramAccess(int userId, String projectTwId, Integer diagramId) throws AuthorizationException {
		checkAccess(userId, projectTwId, diagramId.intValue());
	}

	/** Creating a project (in that folder, or at the top): the create-project right. */
	public static void setProjectContext(HttpServletRequest request, Integer folderId) throws AuthorizationException {
		checkPermission(request, ProjectPermission.createTwProject);
	}

	/** Deleting a project of that folder (or of the top): the delete-project right. */
	public static void setFolderContext(HttpServletRequest request, Integer folderId) throws AuthorizationException {
		checkPermission(request, ProjectPermission.deleteTwProject);
	}

	/** Changing a project, its branches or its settings: the update-project right. */
	public static void setSessionContext(HttpServletRequest request, Integer projectId) throws AuthorizationException {
		checkPermission(request, ProjectPermission.updateTwProject);
	}

	/** A system administrator, or a user granted the permission. */
	private static void checkPermission(HttpServletRequest request, ProjectPermission permission) throws AuthorizationException {
		checkAccess(request, false);
		HttpSession session = request.getSession();
		if (LoginSession.isAdmin(session)) {
			return;
		}
		try {
			if (!ProjectAccess.isAllowedForProject(permission, LoginSession.getUserInfoId(session))) {
				throw new AuthorizationException("No right: " + permission);
			}
		} catch (PersistentException e) {
			throw new AuthorizationException("Cannot check access", e);
		}
	}
}
