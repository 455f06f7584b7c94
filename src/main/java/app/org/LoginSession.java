/*
 * Keeps a user's login state in HttpSession attributes. login writes a login flag, the server name
 * as "domain", a UserPermission built once from project access, and the user's name and ids, and
 * it sets an organization cookie. Most getters first call isLoggedIn, which needs the flag and,
 * when a domain was stored, a matching current server name. Otherwise they return null, -1 or
 * false. Some helpers reach the current request through VPServerDesignFilter.getServletRequest()
 * instead of taking it as a parameter. logout invalidates the session and resets the token and
 * login cookies.
 */
package app.org;

import com.vp.vpserver.server.jsp.UserPermission;
import com.vp.vpserver.server.model.VPServerDesignFilter;
import com.vp.vpserver.server.model.VPUser;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.orm.PersistentException;

import app.diagram.render.RenderClient;
import app.task.PermissionSet;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import v.AppLog.ErrorLogger;

public class LoginSession {

    public static UserPermission login(VPUser user, HttpSession httpSession, HttpServletResponse response){
        // The debug line includes the session id and the user's email.
        ErrorLogger.debug("login...."+ httpSession.getId()+"; "+ user.getInfo().getEmail()+"; "+user.getAccessTeamwork());
        httpSession.setAttribute("login", true);
        // The server name at login is kept so isLoggedIn can reject this session when it comes
        // back under another server name.
        httpSession.setAttribute("domain", VPServerDesignFilter.getServletRequest().getServerName());
        UserPermission permission;
        try {
            // A PersistentException does not stop the login. The session gets a freshly built
            // UserPermission instead, so "permission" is set on every login.
            permission = buildPermission(user.getTwId());
        } catch (PersistentException e) {
            ErrorLogger.debugException(e);
            permission = new UserPermission();
        }
        httpSession.setAttribute("permission", permission);
        httpSession.setAttribute("username", user.getInfo().getName());
        // userid and userinfoid are stored as boxed ints. getUserId and getUserInfoId unbox them,
        // and they rely on login having set both with the flag.
        httpSession.setAttribute("userid", user.getId());
        httpSession.setAttribute("userinfoid", user.getInfo().getUserInfoId());

        try {
            // Everything in this cookie block is guarded by the catch of Throwable. A failure is
            // only logged, and login still returns the permission.
            String organizationName = InstanceConfig.getOrganization().getName();
            String value = RenderClient.encodeUrlComponent(organizationName);
            Cookie cookie = new Cookie("organization-name", value);
            cookie.setDomain("visual-paradigm.com");
            // The max age is in seconds: 365*24*60*60 = 31,536,000, which is one year.
            cookie.setMaxAge(365*24*60*60);
            response.addCookie(cookie);
        } catch (Throwable t) {
            ErrorLogger.logException(t);
        }

        return permission;
    }

    public static UserPermission buildPermission(String twId) throws PersistentException {
        // One lookup asks for all 16 scopes at once, and the lines below copy each answer into a
        // matching flag. A new permission needs an entry in both places, or its flag stays at its
        // default.
        PermissionSet permissionSet = ProjectAccess.getAccessForTwIdOnly(ProjectAccess.scopesOf(
                ProjectPermission.adminSystem,
                ProjectPermission.adminRole,
                ProjectPermission.pmViewer,
                ProjectPermission.systemUser,
                ProjectPermission.managerRole,
                ProjectPermission.createTwProject,
                ProjectPermission.updateTwProject,
                ProjectPermission.deleteTwProject,
                ProjectPermission.createUser,
                ProjectPermission.updateUser,
                ProjectPermission.createGroup,
                ProjectPermission.updateGroup,
                ProjectPermission.manageFolder,
                ProjectPermission.manageJitWorkItems,
                ProjectPermission.managePlugins,
                ProjectPermission.manageTemplateProjects
        ), twId);
        UserPermission permission = new UserPermission();
        permission.setAdminSystem(permissionSet.isAllowed(ProjectPermission.adminSystem));
        permission.setAdminRole(permissionSet.isAllowed(ProjectPermission.adminRole));
        permission.setPmViewer(permissionSet.isAllowed(ProjectPermission.pmViewer));
        permission.setSystemUser(permissionSet.isAllowed(ProjectPermission.systemUser));
        permission.setManagerRole(permissionSet.isAllowed((ProjectPermission.managerRole)));
        permission.setTwCreateProject(permissionSet.isAllowed(ProjectPermission.createTwProject));
        permission.setTwUpdateProject(permissionSet.isAllowed(ProjectPermission.updateTwProject));
        permission.setTwDeleteProject(permissionSet.isAllowed(ProjectPermission.deleteTwProject));
        permission.setTwCreateUser(permissionSet.isAllowed(ProjectPermission.createUser));
        permission.setTwUpdateUser(permissionSet.isAllowed(ProjectPermission.updateUser));
        permission.setTwCreateGroup(permissionSet.isAllowed(ProjectPermission.createGroup));
        permission.setTwUpdateGroup(permissionSet.isAllowed(ProjectPermission.updateGroup));
        permission.setManageFolder(permissionSet.isAllowed(ProjectPermission.manageFolder));
        permission.setManageJITWorkItems(permissionSet.isAllowed(ProjectPermission.manageJitWorkItems));
        permission.setManagePlugins(permissionSet.isAllowed(ProjectPermission.managePlugins));
        permission.setManageTemplateProjects(permissionSet.isAllowed(ProjectPermission.manageTemplateProjects));
        return permission;
    }

    public static void logout(HttpServletRequest request, HttpServletResponse response){
        // getSession() makes a session if there was none, so invalidate always has one to act on.
        // Every attribute set by login is dropped here.
        request.getSession().invalidate();
        // The token cookie is overwritten with an empty value kept for a year, not expired. The
        // login cookie below, by contrast, is removed with max age 0.
        Cookie cookie = new Cookie("agile-platform-token", "");
        cookie.setDomain("visual-paradigm.com");
        cookie.setMaxAge(365*24*60*60);
        response.addCookie(cookie);

        Cookie loginCookie = findLoginCookie(request);
        if (loginCookie != null) {
            // Max age 0 tells the browser to delete the cookie, and the cookie only takes effect
            // once it is added to the response.
            loginCookie.setMaxAge(0);
            response.addCookie(loginCookie);
        }
    }

    /**
     * @return the cookie named "loginsession", or null if there is none.
     */
    public static Cookie findLoginCookie(HttpServletRequest request) {
        // getCookies returns null when the request has no cookies, which is why the check follows.
        // The first cookie with the exact name wins.
        Cookie cookies[] = request.getCookies();
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equals("loginsession"))
                    return cookies[i];
            }
        }
        return null;
    }

    public static String getUsername(HttpSession httpSession){
        if (!isLoggedIn(httpSession))
            return null;

        String username = (String) httpSession.getAttribute("username");
        return username;
    }

    public static int getUserInfoId(HttpSession httpSession){
        if (!isLoggedIn(httpSession))
            return -1;

        // The cast unboxes an Integer. It would throw if the session had the login flag but no
        // "userinfoid", which login always sets together with the flag.
        int userInfoId = (Integer) httpSession.getAttribute("userinfoid");
        return userInfoId;
    }

    public static int getUserId(HttpSession httpSession){
        if (!isLoggedIn(httpSession))
            return -1;

        int userid = (Integer) httpSession.getAttribute("userid");
        return userid;
    }

    public static boolean isAdmin(HttpSession httpSession){
        if (!isLoggedIn(httpSession))
            return false;

        // After login this is non-null, because login always stores a permission object.
        UserPermission permission = getPermission(httpSession);
        return permission.isAdminSystem();
    }

    public static boolean hasAdminRole(HttpSession httpSession){
        if (!isLoggedIn(httpSession))
            return false;

        UserPermission permission = getPermission(httpSession);
        return permission.isAdminRole();
    }

    public static boolean hasSystemUser(HttpSession httpSession){
        if (!isLoggedIn(httpSession))
            return false;

        UserPermission permission = getPermission(httpSession);
        return permission.isSystemUser();
    }

    public static boolean hasManagerRole(HttpSession httpSession) {
        if (!isLoggedIn(httpSession))
            return false;

        UserPermission permission = getPermission(httpSession);
        return permission.isManagerRole();
    }



    public static boolean isLoggedIn(HttpSession httpSession){
        // Boolean.TRUE.equals gives false for a missing flag or a non-Boolean value, so no cast is
        // needed.
        Object login = httpSession.getAttribute("login");
        Object domain = httpSession.getAttribute("domain");

        // the server name is only looked up when a domain was stored at login
        return Boolean.TRUE.equals(login)
                && (domain == null || VPServerDesignFilter.getServletRequest().getServerName().equals(domain));
    }

    /**
     * getSession() here makes a session if none exists. The name is stored whether or not the user
     * is logged in.
     */
    public static void setLoginName(String loginName) {
        ((HttpServletRequest) VPServerDesignFilter.getServletRequest()).getSession().setAttribute("loginName", loginName);
    }

    public static String getLoginName() {
        // getSession(false) does not make a session, so with no session the result is null. Unlike
        // most getters, this one does not check isLoggedIn.
        HttpSession httpSession = ((HttpServletRequest) VPServerDesignFilter.getServletRequest()).getSession(false);
        return httpSession == null ? null : (String) httpSession.getAttribute("loginName");
    }

    public static UserPermission getPermission(HttpSession httpSession) {
        UserPermission permission = (UserPermission) httpSession.getAttribute("permission");
        // Writing the same object back makes the container treat the attribute as set again. That
        // includes calling attributeReplaced on any HttpSessionAttributeListener.
        if (permission != null)
            httpSession.setAttribute("permission", permission);
        return permission;
    }

    public static void markFromVp(HttpSession httpSession) {
        // The flag stays until the session is invalidated. isFromVp reads it only while the
        // session counts as logged in.
        httpSession.setAttribute("fromVp", true);
    }

    public static boolean isFromVp(HttpSession httpSession) {
        if (!isLoggedIn(httpSession))
            return false;

        Object attr = httpSession.getAttribute("fromVp");
        return Boolean.TRUE.equals(attr);
    }

    /**
     * The setter does not check the login state. The getter below returns null unless the session
     * is logged in.
     */
    public static void setProjectId(HttpSession httpSession, String projectId) {
        httpSession.setAttribute("projectId", projectId);
    }

    public static String getProjectId(HttpSession httpSession) {
        if (!isLoggedIn(httpSession))
            return null;
        return (String) httpSession.getAttribute("projectId");
    }

    /**
     * The three values are stored together. Each getter below returns its value only while
     * isLoggedIn holds, and otherwise returns null.
     */
    public static void setMatrixCredentials(HttpSession session, String userId, String deviceId, String accessToken) {
        session.setAttribute("matrixUserId", userId);
        session.setAttribute("matrixDeviceId", deviceId);
        session.setAttribute("matrixAccessToken", accessToken);
    }

    public static String getMatrixAccessToken(HttpSession session) {
        if (!isLoggedIn(session))
            return null;
        return (String) session.getAttribute("matrixAccessToken");
    }

    public static String getMatrixUserId(HttpSession session) {
        if (!isLoggedIn(session))
            return null;
        return (String) session.getAttribute("matrixUserId");
    }

    public static String getMatrixDeviceId(HttpSession session) {
        if (!isLoggedIn(session))
            return null;
        return (String) session.getAttribute("matrixDeviceId");
    }

}
