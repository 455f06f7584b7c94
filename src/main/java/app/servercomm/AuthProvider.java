/*
 * Declares the account and session calls and holds no state of its own; every call except
 * isUserLoggedIn, saveLdapConfig, checkUserExists, getRequestParameter and clearTempFiles takes or
 * returns a UserSession.
 */
package app.servercomm;

import javax.servlet.http.HttpServletRequest;
import com.vp.vpserver.shared.LoginError;
import app.checkin.LicenseData;
import app.ldap.sync.NamedPermissionGroup;
import core.repository.FileCommitResult;
import core.repository.UserGroupInfo;
import lib.ldap.LdapServer;
import shared.data.UserInfo;

/**
 * The team server's users and sessions as the desktop-client protocol sees them: logging in and
 * out, the sessions held, each session's features, permissions and edition, the user profile and
 * registration, and the LDAP servers. app.checkin.AuthenticationService implements it.
 */
public interface AuthProvider {
	/**
	 * Receives the password in three forms side by side (plain, psPasswordU and MD5), together
	 * with the one-time code fields, build and version strings, licence data and the servlet
	 * request; the contract leaves it to the implementation to decide which of them are used.
	 */
	UserSession login(String psUserName, String psPassword, String psPasswordU, String psPasswordMD5, boolean byEmail, String otpCode, String otpToken, String ipAddr, LoginError psError, String psVPTW_BUILD, String psREQUIRED_BUILD, String psVPTW_VERSION, String psSamAccountName, String clientType, Boolean evalLicenseRequest, Integer loginFlag, LicenseData licenseData, boolean checkLicense, HttpServletRequest request);
	/**
	 * Takes no password, only the user name, ipAddr, a LoginError and the web_browser flag that
	 * registerUser also takes.
	 */
	UserSession loginByUsername(String psUserName, String ipAddr, LoginError psError, boolean web_browser);
	boolean isSessionValid(UserSession session);
	boolean isUserSession(UserSession session);
	UserSession[] getAllSessions();
	boolean logout(UserSession session);
	/**
	 * Differs from logout only by the delete flag.
	 */
	boolean logoutSession(UserSession session, boolean delete);
	UserInfo[] getAccessibleFeatures(UserSession session);
	UserGroupInfo[] getProjectPermissions(UserSession session);
	FileCommitResult updateUserProfile(UserSession session, String psEmail, String psPassword, String psNewPassword);
	boolean hasSession(UserSession session);
	boolean isUserLoggedIn(String psUserName);
	/**
	 * setSessionEdition and getSessionEdition work on one int per session.
	 */
	void setSessionEdition(UserSession session, int newEdition);
	int getSessionEdition(UserSession session);
	LdapServer[] getLdapServers(UserSession session);
	void setLdapConfig(UserSession session, LdapServer[] servers, NamedPermissionGroup[] configs);
	/**
	 * Unlike setLdapConfig, it takes no session.
	 */
	void saveLdapConfig(LdapServer[] servers, NamedPermissionGroup[] configs);
	FileCommitResult checkUserExists(String psUserName);
	UserSession registerUser(String psUserName, String psEmail, String psLicense, String psOnlineLicense, String ipAddr, LoginError psError, boolean web_browser);
	String getRequestParameter(HttpServletRequest request, String parameterName);
	void clearTempFiles();
}
