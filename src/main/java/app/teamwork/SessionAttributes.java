/*
 * Names of HTTP session attributes; SessionUtil stores ClientSessionInfo under the same literal as
 * CLIENT_SESSION_INFO.
 */
package app.teamwork;

public interface SessionAttributes {
    public static final String CLIENT_SESSION_INFO = "clientSessionInfo";
    public static final String CLIENT_SESSION_PAGE_TYPE = "clientSessionPageType";
    public static final String ATT_LOGIN_PAGE_NAME = "attLoginPageName";
    public static final String ATT_IS_INSTALLING = "attIsInstalling";
}
