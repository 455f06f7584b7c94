/*
 * Signs a user in through the server communication facade and, on success, copies the resulting
 * session's id, rights, secure flag, role and user name into a ClientSessionInfo stored on the
 * HTTP session. Three entry points differ in how they report the outcome: loginAdmin returns the
 * new session id or null, login returns null on success or a LoginError, and loginUser returns
 * null on success or an error message string. login and loginUser first look the user up by name
 * and stop with that lookup's error if it fails; every failure path falls back to "Login failed."
 * when no message is supplied. logout ends a session by its id.
 */
package app.teamwork;

import com.vp.vpserver.server.jsp.ClientSessionInfo;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.shared.LoginError;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.orm.PersistentException;

import app.servercomm.ServerCommFacade;
import app.servercomm.SessionResult;
import app.servercomm.UserSession;
import common.info.AppInfo;
import core.repository.FileCommitResult;
import lib.security.CredentialEncoder;

public class LoginHelper {
    public LoginHelper() {
    }

    /**
     * Always signs in the account named "Admin" with the secure flag set and client type "web"; no
     * error detail is returned, and null means the login produced no session.
     */
    public static String loginAdmin(HttpSession httpSession, String password, String clientInfo) {
        UserSession session = ServerCommFacade.getInstance().loginForResult("Admin", password, true, "web", clientInfo).getSession();
        if (session == null) {
            return null;
        }
        // On success only, the HTTP session gets its ClientSessionInfo, whose user id is filled
        // from the session's role.
        ClientSessionInfo info = new ClientSessionInfo(session.getSessionId());
        info.setUserRightInfo(session.getUserRights());
        info.setActive(session.isSecure());
        info.setUserId(session.getRole());
        info.setUserName(session.getUserName());
        SessionUtil.setSessionInfo(httpSession, info);
        return session.getSessionId();
    }

    public static void logout(String sessionId) {
        ServerCommFacade.getInstance().logoutSessionById(sessionId);
    }

    /**
     * Returns null when the login succeeds and a LoginError when it fails, so callers must test
     * for null before reading an error.
     */
    public static LoginError login(HttpSession httpSession, String source, String userName, String password, String clientId, String clientInfo, HttpServletRequest request) {
        // The password is encoded with the user name as the second input; both the encoded and the
        // plain password are passed to loginWithRequest below.
        String encodedPassword = CredentialEncoder.encode(password, userName);
        LoginError loginError = new LoginError();
        // The name lookup must succeed before any login is attempted; its error message, or the
        // default text, is returned without contacting the login path.
        FileCommitResult lookupResult = ServerCommFacade.getInstance().findUserByName(userName);
        if (!lookupResult.isSuccess()) {
            String errorMsg = lookupResult.getErrorMessage();
            if (errorMsg == null) {
                errorMsg = "Login failed.";
            }
            loginError.setError(errorMsg);
            return loginError;
        }
        // loginError is passed in so the facade can fill in a failure reason; it is only read
        // below when no session comes back.
        UserSession session = ServerCommFacade.getInstance().loginWithRequest(userName, null, encodedPassword, password, true, clientId, null, source, loginError, AppInfo.VERSION, AppInfo.EDITION, "20260622", null, "web", clientInfo, null, null, null, true, request);
        if (session != null) {
            ClientSessionInfo info = new ClientSessionInfo(session.getSessionId());
            info.setUserRightInfo(session.getUserRights());
            info.setActive(session.isSecure());
            info.setUserId(session.getRole());
            info.setUserName(session.getUserName());
            SessionUtil.setSessionInfo(httpSession, info);
            return null;
        } else {
            // Guarantees that a returned LoginError always carries a message, even when the facade
            // left it empty.
            if (loginError.getErrorMessage() == null) {
                loginError.setError("Login failed.");
            }

            return loginError;
        }
    }

    /**
     * Looks the user up and signs in by the user's email address, and returns null on success or a
     * non-null error message on failure.
     */
    public static String loginUser(HttpSession httpSession, String password, VPUser user, String clientInfo, String clientType) throws PersistentException {
        // A one-element holder for the failure message; it stays null unless the SessionResult
        // supplies one.
        String[] errorHolder = new String[1];
        FileCommitResult lookupResult = ServerCommFacade.getInstance().findUserByName(user.getInfo().getEmail());
        if (!lookupResult.isSuccess()) {
            String errorMsg = lookupResult.getErrorMessage();
            if (errorMsg == null) {
                errorMsg = "Login failed.";
            }
            return errorMsg;
        }
        // The secure flag passed to the login is true only when clientType is exactly "web".
        SessionResult sessionResult = ServerCommFacade.getInstance().loginForResult(user.getInfo().getEmail(), password, "web".equals(clientType), clientType, clientInfo);
        UserSession session = sessionResult.getSession();
        if (session != null) {
            ClientSessionInfo info = new ClientSessionInfo(session.getSessionId());
            info.setUserRightInfo(session.getUserRights());
            info.setActive(session.isSecure());
            info.setUserId(session.getRole());
            info.setUserName(session.getUserName());
            SessionUtil.setSessionInfo(httpSession, info);
            return null;
        }
        // When the result carries no message, the holder stays null and the caller receives "Login
        // failed." instead.
        if (sessionResult.getErrorMessage() != null) {
            errorHolder[0] = sessionResult.getErrorMessage();
        }

        String errorMsg = errorHolder[0];
        if (errorMsg == null) {
            errorMsg = "Login failed.";
        }
        return errorMsg;
    }
}
