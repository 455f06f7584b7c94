/*
 * Static helpers over HttpSession. They store and read the ClientSessionInfo under
 * "clientSessionInfo", take the login session id from it, look up the live UserSession through
 * ServerCommFacade, and answer right and admin checks from the stored info. Every lookup that
 * depends on the stored info returns null or false when none is stored.
 */
package app.teamwork;

import com.vp.vpserver.server.jsp.ClientSessionInfo;
import com.vp.vpserver.server.jsp.UserRightInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import app.servercomm.UserSession;

public class SessionUtil {
    public SessionUtil() {
    }

    public static void setSessionInfo(HttpSession session, ClientSessionInfo info) {
        session.setAttribute("clientSessionInfo", info);
    }

    public static ClientSessionInfo getSessionInfo(HttpSession session) {
        // When info is present it is set again under the same name, which under the servlet rules
        // counts as a replacement of the attribute; when it is absent, nothing is written and null
        // is returned.
        ClientSessionInfo info = (ClientSessionInfo)session.getAttribute("clientSessionInfo");
        if(info != null) {
            session.setAttribute("clientSessionInfo", info);
        }

        return info;
    }

    public static void removeAttribute(HttpSession session, String name) {
        session.removeAttribute(name);
    }

    public static Object getAttribute(HttpSession session, String name) {
        return getAttributeRemoving(session, name, false);
    }

    /**
     * The value is read before it is removed, so with remove true a single call both returns and
     * clears it.
     */
    public static Object getAttributeRemoving(HttpSession session, String name, boolean remove) {
        Object value = session.getAttribute(name);
        if(remove) {
            session.removeAttribute(name);
        }

        return value;
    }

    public static String getSessionId(HttpSession session) {
        ClientSessionInfo info = getSessionInfo(session);
        return info != null?info.getSessionId():null;
    }

    public static UserSession getLoginSession(HttpSession session) {
        String sessionId = getSessionId(session);
        // Returns null without asking the facade when no session info is stored.
        return sessionId != null?app.servercomm.ServerCommFacade.getInstance().findSessionById(sessionId):null;
    }

    public static String getParameter(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }

    /**
     * The first right whose key equals key decides the result, and later duplicates are ignored. A
     * null key, no stored info, no rights or no match all give false. Example: with rights
     * [("edit", false), ("edit", true)], hasRight(s, "edit") is false.
     */
    public static boolean hasRight(HttpSession session, String key) {
        boolean enabled = false;
        if(key != null) {
            ClientSessionInfo info = getSessionInfo(session);
            if(info != null) {
                UserRightInfo[] rights = info.getUserRightInfo();
                if(rights != null) {
                    UserRightInfo[] rightList = rights;
                    int count = rights.length;

                    for(int index = 0; index < count; ++index) {
                        UserRightInfo right = rightList[index];
                        if(key.equals(right.getKey())) {
                            enabled = right.isEnable();
                            break;
                        }
                    }
                }
            }
        }

        return enabled;
    }

    public static boolean isAdmin(HttpSession session) {
        ClientSessionInfo info = getSessionInfo(session);
        // Compares the stored user name with the literal "Admin", case-sensitive, and gives false
        // when no info is stored.
        return info != null?"Admin".equals(info.getUserName()):false;
    }
}
