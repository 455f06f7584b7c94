/*
 * Static helpers that JSP pages call to read organization and instance settings, inspect the
 * logged-in user, log users in, handle invitations and single sign-on, and return attachment text.
 * Most user lookups take the HTTP session to an id through LoginSession, load the VPUser for it
 * and read one field; any failure is logged and turned into null, false, zero or an empty string
 * so the page can still render. isLoggedIn is the main gate: it tries a token login, applies a
 * cloud expiry check, then uses the web session and finally the login cookie, and both of the last
 * two paths reach loginTeamworkServer. The organization getters at the top read
 * InstanceConfig.getOrganization() and allow for it being null. The rest parse user agents and
 * version strings, build links, escape text, and check disk space and server versions.
 */
package com.vp.vpserver.server.jsp;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken.Payload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.client.model.BasicConstants.BasicUtils;
import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.PmAttachmentCriteria;
import com.vp.vpserver.server.model.Saml2IdPCriteria;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TmAttachmentCriteria;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPServerSession;
import com.vp.vpserver.server.model.VPServerSessionDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.AccessChecker;
import app.org.AppConfig;
import app.org.CryptoKeys;
import app.org.GoogleAuthHelper;
import app.org.InstanceConfig;
import app.org.InstanceType;
import app.org.LoginServlet;
import app.org.LoginSession;
import app.org.MailSender;
import app.org.StartupServlet;
import app.diskusage.CloudCentralClient;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationManager;
import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.pelviria.SelriTiaService;
import app.cyvivel.SelriTia;
import app.task.MemberTaskService;
import app.task.PermissionChecks;
import app.task.TaskService;
import app.teamwork.LoginHelper;
import app.teamwork.SamlLoginHandler;
import app.teamwork.SessionUtil;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.checkin.UserManager;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.security.IdpSettings;
import app.security.OrganizationSettings;
import app.security.PasswordRules;
import app.security.SettingUpdate;
import app.license.LicenseManager2;

import core.dto.FileRevisionRequest;
import core.dto.FileRevisionResult;
import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import common.util.VersionUtil;
import common.info.AppInfo;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class VPServerJSP
{
	/**
	 * Codes returned by the getInstaller methods below; each of those methods returns a fixed code
	 * and ignores the platform's actual state.
	 */
	public static final int INSTALLER_NO = 0;
	public static final int INSTALLER_REDIRECT = 1;
	public static final int INSTALLER_LOCAL = 2;
	
	/**
	 * Short codes for attachment kinds; the numbers do not follow declaration order, so refer to
	 * them by constant name rather than by position or range.
	 */
	public static final short ATTACHMENT_TYPE_APPLICATION = 2;
    public static final short ATTACHMENT_TYPE_IMAGE = 1;
    public static final short ATTACHMENT_TYPE_TEXT = 3;
    public static final short ATTACHMENT_TYPE_VIDEO = 4;
    public static final short ATTACHMENT_TYPE_UNKNOWN = 0;
    public static final short ATTACHMENT_TYPE_SVG = 5;
    public static final short ATTACHMENT_TYPE_XML = 6;
	
	/**
	 * Like the other organization getters, this yields null instead of throwing when
	 * InstanceConfig has no organization, so a page can test the result.
	 */
	public static String getCloudProduct()
	{
		VPOrganization organization = InstanceConfig.getOrganization();
		return organization == null ? null : organization.getProduct();
	}
	
	public static String getOrganizationName()
	{
		VPOrganization organization = InstanceConfig.getOrganization();
		return organization == null ? null : organization.getName();
	}
	
	/**
	 * The name passes through MailSender.escapeHtml so it can be written into HTML markup as text
	 * rather than markup.
	 */
	public static String getEscapedOrganizationName()
	{
	    VPOrganization organization = InstanceConfig.getOrganization();
	    return organization == null ? null : MailSender.escapeHtml(organization.getName());
	}
	
	public static String getWorkspaceId()
	{
	    VPOrganization organization = InstanceConfig.getOrganization();
	    return organization == null ? null : organization.getWorkspaceId();
	}
	
	/**
	 * -1 stands for "no organization"; check for it before using the result as an id in a query.
	 */
	public static int getOrganizationID()
	{
		VPOrganization organization = InstanceConfig.getOrganization();
		return organization == null ? -1 : organization.getId();
	}
	
	public static String getDomainName()
	{
	    VPOrganization organization = InstanceConfig.getOrganization();
	    return organization == null ? null : organization.getDomain();
	}
	
	public static String getServerBaseUrl()
	{
		VPOrganization organization = InstanceConfig.getOrganization();
		return organization == null ? null : organization.getServerBaseUrl();
	}
	
	/**
	 * The instance type is compared to the code 1; isLoggedIn, getSingleSignOnName and
	 * confirmVPository compare getType() against the same code directly, so a change to this test
	 * must be made there too.
	 */
	public static boolean isCloud()
	{
		return InstanceConfig.getInstance().getType() == 1;
	}
	
	public static boolean isPublicationServer()
	{
		return InstanceConfig.getInstance().getInstanceType() == InstanceType.Publication;
	}
	
	/**
	 * Returns the user info id, which differs from the user id that the lookups below pass to
	 * VPUserDAO.loadVPUserByORMID.
	 */
	public static int getUserInfoId(HttpServletRequest request)
	{
		return LoginSession.getUserInfoId(request.getSession());
	}

	/**
	 * Loads the session's user by user id and reads its info record; if no user is loaded, the
	 * resulting exception is caught like any other failure, logged, and null is returned.
	 */
	public static Long getUserLastModified(HttpServletRequest request)
	{
		try
		{
			return VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())).getInfo().getModifiedAt();
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}
	
	public static String getUsername(HttpServletRequest request)
	{
		try
		{
			return VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())).getInfo().getName();
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}
	
	public static String getEmail(HttpServletRequest request)
	{
		try
		{
			return VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())).getInfo().getEmail();
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}
	
	/**
	 * Null both when the user has no Google id stored and when the lookup fails.
	 */
	public static String getGoogleId(HttpServletRequest request)
	{
		try
		{
			return VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())).getInfo().getGoogleId();
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Checks by user info id; any failure counts as having no project.
	 */
	public static boolean hasIxrevanProject(HttpServletRequest request)
	{
		try
		{
			return LoginServlet.hasTeamworkProject(getUserInfoId(request));
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return false;
		}
	}

	/**
	 * Asks LoginServlet.hasUeXcelerProject by user info id, whereas hasUeXcelerProject below
	 * reaches its check through the loaded VPUser.
	 */
	public static boolean hasProject(HttpServletRequest request)
	{
		try
		{
			return LoginServlet.hasUeXcelerProject(getUserInfoId(request));
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return false;
		}
	}
	
	/**
	 * Same pattern as hasScrumProject and hasQueryProject: load the session user, pass it to a
	 * LoginServlet check, and treat any exception as false.
	 */
	public static boolean hasUeXcelerProject(HttpServletRequest request)
	{
		try {
			
			return LoginServlet.hasUeXcelerProjectOf(VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())));
			
		}
		catch (Throwable e) {
			
			ErrorLogger.logException(e);
			return false;
		}
	}
	
    public static boolean hasScrumProject(HttpServletRequest request)
    {
        try {
			
			return LoginServlet.hasScrumProjectOf(VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())));
			
		}
		catch (Throwable e) {
			
			ErrorLogger.logException(e);
			return false;
		}
    }

	/**
	 * The check is LoginServlet.hasDiagramContent on the loaded user; the next method instead asks
	 * SelriTia whether diagrams are shared with that user.
	 */
	public static boolean hasSelriTiaProject(HttpServletRequest request)
	{
		try
		{
			return LoginServlet.hasDiagramContent(VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())));
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return false;
		}
	}
	
    public static boolean hasSelriTiaViewerProject(HttpServletRequest request)
    {
        try
        {
            return SelriTia.hasSharedDiagrams(VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())));
        }
        catch (Throwable e)
        {
            ErrorLogger.logException(e);
            return false;
        }
    }
	
	public static boolean hasQueryProject(HttpServletRequest request)
	{
		try {
			
			return LoginServlet.hasQueryProjectOf(VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())));
			
		}
		catch (Throwable e) {
			
			ErrorLogger.logException(e);
			return false;
		}
	}
	
	public static boolean isPmViewer(HttpServletRequest request)
	{
		try
		{
			return VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())).getPmViewer();
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return false;
		}
	}

	/**
	 * Reads only the session flag; unlike isManagerLogin it never consults the login cookie or the
	 * database.
	 */
	public static boolean isAdminLogin(HttpServletRequest request)
	{
		return LoginSession.isAdmin(request.getSession());
	}
	
	/**
	 * True when LoginServlet finds a project manager role for the session's user id; any error
	 * yields false.
	 */
	public static boolean hasAdmin(HttpServletRequest request)
	{
		try
		{
			return LoginServlet.hasProjectManagerRole(LoginSession.getUserId(request.getSession()));
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return false;
		}
	}
	
	/**
	 * Resolves the user id from the session first and from the persisted session named by the
	 * login cookie second, then requires a loaded user with the manager role.
	 */
	public static boolean isManagerLogin(HttpServletRequest request)
	{
		try
		{
			int userId = LoginSession.getUserId(request.getSession());
			// An id below 1 means the web session holds no login; the stored VPServerSession found
			// through the cookie can still name the user, so a manager is recognised even without
			// a live web session.
			if(userId < 1)
			{
				Cookie cookie = LoginSession.findLoginCookie(request);
				if(cookie != null)
				{
					VPServerSession session = VPServerSessionDAO.loadBySessionId(cookie.getValue());
					if(session != null)
					{
						userId = session.getUserId();
					}
				}
			}
			
			// Still no positive id after the cookie fallback, so the request cannot be a
			// manager's.
			if(userId <= 0)
			{
				return false;
			}
			
			VPUser user = VPUserDAO.loadVPUserByORMID(userId);
			return user != null && user.getManagerRole();
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return false;
		}
	}
	
	/**
	 * Only on cloud instances: finds the manager within the IdP scope set by
	 * SamlLoginHandler.restrictToIdP and reports whether that manager can sign in with a
	 * credential.
	 */
	public static boolean isCloudManagerHasPassword()
	{
		if(isCloud())
		{
			try
			{
				VPUserCriteria criteria = new VPUserCriteria();
				SamlLoginHandler.restrictToIdP(criteria);
				criteria.managerRole.eq(true);
				VPUser manager = criteria.uniqueVPUser();
				if(manager == null)
				{
					return false;
				}
				// A stored password hash or a stored Google id both count; when neither is
				// present, CloudCentralClient is asked to sync the password and its answer becomes
				// the result.
				boolean result = manager.getPassword() != null || manager.getInfo().getGoogleId() != null;
				if(result == false)
				{
					result = CloudCentralClient.getInstance().syncUserPassword(manager);
				}
				
				return result;
			}
			catch (PersistentException e)
			{
				ErrorLogger.logException(e);
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Builds "Name (email)" from the manager's info record; returns an empty string, never null,
	 * when not on cloud, when no manager matches, or on a database error.
	 */
	public static String getCloudManagerNameAndEmail()
	{
	    if(isCloud())
	    {
	        try
            {
                VPUserCriteria criteria = new VPUserCriteria();
                SamlLoginHandler.restrictToIdP(criteria);
                criteria.managerRole.eq(true);
                VPUser manager = criteria.uniqueVPUser();
                if(manager == null)
                {
                    return "";
                }
                return manager.getInfo().getName() + " (" + manager.getInfo().getEmail() + ")";
            }
            catch (PersistentException e)
            {
                ErrorLogger.logException(e);
                return "";
            }
	    }
	    return "";
	}
	
	/**
	 * Returns true when the request is authenticated by token, by web session or by login cookie,
	 * in that order, subject to the cloud expiry gate.
	 */
	public static boolean isLoggedIn(HttpServletRequest request, HttpServletResponse response)
	{
		// A successful token login returns at once and so is not subject to the expiry gate below.
		if(LoginServlet.tryTokenLogin(request, response))
		{
			return true;
		}
		
		// Only cloud instances with a default organization id above 1 run the expiry gate. After
		// expiry, a selritia.jsp request is refused even for a manager, and any other page admits
		// only managers.
		if(InstanceConfig.getInstance().getType() == 1 
		    && InstanceConfig.getInstance().getDefaultOrganizationId() > 1)
		{
		    // Expired cloud instance
		    boolean expired = InstanceConfig.getOrganization().getExpiryDate().getTime() < System.currentTimeMillis();
		    
		    if(expired && 
		        (
		            request.getRequestURI().contains("selritia.jsp") ||
		            !isManagerLogin(request))
		        )
		    {
	            return false;
	        }
		}
		
		// The web session can say logged in while SessionUtil holds no teamwork UserSession for
		// it; in that case loginTeamworkServer is run again for the same user and its outcome
		// decides the answer.
		if(LoginSession.isLoggedIn(request.getSession()))
		{
			if(SessionUtil.getLoginSession(request.getSession()) == null)
			{
				final int userId = LoginSession.getUserId(request.getSession());
				try
				{
					return loginTeamworkServer(userId, request, response);
				}
				catch (Throwable e)
				{
					// A failed re-login is logged with the user id and reported as not logged in
					// rather than letting the exception reach the page.
					ErrorLogger.logError("Have web session, can't login to tw (userid :" + userId + ")");
					ErrorLogger.logException(e);
					return false;
				}
			}
			return true;
		}
        else if(loginByCookie(request, response))
        {
            return true;
        }
		return false;
	}

    /**
     * Looks up the persisted VPServerSession by the cookie's value and performs a full
     * loginTeamworkServer for its user; a missing cookie, an unknown session id or a database
     * error all give false.
     */
    public static boolean loginByCookie(HttpServletRequest request, HttpServletResponse response)
    {
        Cookie cookie = LoginSession.findLoginCookie(request);
        if(cookie != null)
        {
            String sessionId = cookie.getValue();
            try
            {
                VPServerSession session = VPServerSessionDAO.loadBySessionId(sessionId);
                if(session != null && loginTeamworkServer(session.getUserId(), request, response))
                {
                    return true;
                }
            }
            catch (PersistentException e)
            {
                ErrorLogger.logException(e);
            }
        }
        return false;
    }
	
	/**
	 * Logs a user id into both the teamwork side and the web session, returning true only when the
	 * web login step below runs.
	 */
	public static boolean loginTeamworkServer(int userId, HttpServletRequest request, HttpServletResponse response) throws PersistentException
	{
		VPUser user = VPUserDAO.loadVPUserByORMID(userId);
		// Because && binds tighter than ||, the rule is: refuse a missing or inactive user, and
		// refuse a user lacking either twActive or accessTeamwork unless that user is a system
		// admin. For example, an active admin with accessTeamwork false passes; the same user
		// without the admin flag is refused.
		if (user == null || !user.getInfo().getActive() || (!user.getTwActive() || !user.getAccessTeamwork()) && !user.getAdminSystem())
		{
			return false;
		}
		boolean success = false;
		// System admins succeed even when the teamwork module is unconfigured or disabled; for
		// everyone else success depends on the teamwork login below, so with the module off a
		// non-admin always gets false.
		if (user.getAdminSystem())
		{
			success = true;
		}
		
		TWModule module = TeamworkServerConfig.getModule();
		if (module.getConfigured() && module.getEnabled())
		{
			if (user.getAdminSystem())
			{
				// The admin login's returned name is stored in LoginSession; success was already
				// set above, so this call's result does not affect the outcome.
				LoginSession.setLoginName(LoginHelper.loginAdmin(request.getSession(), request.getRemoteAddr(), request.getRequestURL().toString()));
			}
			else
			if (user.getAccessTeamwork() && LicenseManager2.getInstance().isTeamworkEnabled())
			{
				// A non-admin also needs a license with teamwork enabled; loginUser returning null
				// is taken as success, and any other value leaves success false.
				if (LoginHelper.loginUser(request.getSession(), request.getRemoteHost(), user, request.getRequestURL().toString(), "web") == null)
				{
					success = true;
				}                
			}
		}
		// On success the last-login time is saved first, then LoginSession records the user in the
		// web session and response, and only then are trial expiry and license state applied for
		// this request.
		if (success)
		{
			user.setLastLoginAt(System.currentTimeMillis());
			VPUserDAO.save(user);
			
			LoginSession.login(user, request.getSession(), response);
			
			LoginServlet.extendTrialExpiry();
			LoginServlet.applyLicenseToSession(user, request, true);
			
			return true;
		}
		return false;
	}
	
	public static boolean isInstalled()
	{
		return VPServerManager.isReady();
	}
	
	public static boolean hasUpdateModule()
	{
		return UpdateServerSetup.getModule().getConfigured();
	}
	
	public static boolean hasTeamworkModule()
	{
		return TeamworkServerConfig.getModule().getConfigured();
	}

	public static boolean hasLicenseModule()
	{
		return FloatingLicenseManager.getModule().getConfigured();
	}

	/**
	 * Always true; the request is not examined.
	 */
	public static boolean hasInstallerProvided(HttpServletRequest request)
	{
		return true;              
	}
	
	/**
	 * Unlike the neighbouring checks, a failure here yields true, so the dashboard remains visible
	 * when the license check cannot be made.
	 */
	public static boolean hasDashboard(HttpServletRequest request)
	{
	    try
	    {
	        return LoginServlet.hasLicense(VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession())));
	    }
	    catch( Throwable e)
	    {
	        ErrorLogger.logException(e);
	        return true;
	    }
	}
	
	public static boolean isEnabledUpdate()
	{
		UPModule module = UpdateServerSetup.getModule();
		// getUpdate() is a Boolean that can be null; the null test comes first so unboxing cannot
		// throw, and null counts as disabled.
		return module.getUpdate() != null && module.getUpdate();
	}
	
	/**
	 * Each installer getter returns a fixed code from the INSTALLER constants; only the Unix one
	 * returns INSTALLER_NO.
	 */
	public static int getInstallerWindows()
	{
		return INSTALLER_REDIRECT;
	}
	
	public static int getInstallerLinux()
	{
		return INSTALLER_REDIRECT;
	}

	public static int getInstallerMac()
	{
		return INSTALLER_REDIRECT;
	}

	public static int getInstallerUnix()
	{
		return INSTALLER_NO;
	}
	
	/**
	 * The product flags below are constants, so exactly one of these four, isVpuml, is true.
	 */
	public static boolean isVpSuite()
	{
		return false;
	}
	
	public static boolean isBpva() {
		return false;
	}
	
	public static boolean isVpuml()
	{
		return true;
	}
	
	public static boolean isAg()
	{
		return false;
	}
	
	/**
	 * The support flags read AppConfig fields on each call, so a change to those fields is seen
	 * immediately.
	 */
	public static boolean supportSelriTia()
	{
		return AppConfig.selriTiaEnabled;
	}
	
	public static boolean supportIxrevan()
	{
		return AppConfig.ixrevanEnabled;
	}
	
	public static boolean supportUeXceler()
	{
		return AppConfig.ueXcelerEnabled;
	}
    
	public static boolean supportQuery()
	{
		return AppConfig.queryEnabled;
	}
	
	/**
	 * Browser gate shared by the other isBrowserSupport methods: each known alias is checked in
	 * turn, and the first whose version meets its minimum returns true.
	 */
	public static boolean isBrowserSupportSelriTia(HttpServletRequest request)
	{
		// The header can be missing; toLowerCase then throws, which the catch below logs and turns
		// into false.
		String userAgent = request.getHeader("user-agent");
		try
		{
			userAgent = userAgent.toLowerCase();

	        String version;
	        // A browser below its minimum falls through to the later checks. For example, a Chrome
	        // agent also contains "safari/537.36", but "chrome/120.0" already gives "120.0", which
	        // is at least 5, so true is returned there.
	        if ((version = getBrowserVersion(userAgent, "msie")) != null)
	        {
	            if (versionCompare(version, "9") >= 0)
	                return true;
	        }
	        if ((version = getBrowserVersion(userAgent, "firefox")) != null)
	        {
	            if (versionCompare(version, "4") >= 0)
	                return true;
	        }
	        if ((version = getBrowserVersion(userAgent, "chrome")) != null)
	        {
	            if (versionCompare(version, "5") >= 0)
	                return true;
	        }
	        if ((version = getBrowserVersion(userAgent, "safari")) != null)
	        {
	            if (versionCompare(version, "5") >= 0)
	                return true;
	        }
        
	        if ((version = getBrowserVersion(userAgent, "opera")) != null)
	        {
	            if (versionCompare(version, "9.5") >= 0)
	                return true;
	        }
        
	        // Catches agents that report only "rv:". For example, "trident/7.0; rv:11.0" has no
	        // "msie", "firefox", "chrome", "safari" or "opera", so this branch extracts "11.0",
	        // which compares equal to "11.0" and returns true.
	        if ((version = getBrowserVersion(userAgent, "rv")) != null)
	        {
	            if (versionCompare(version, "11.0") >= 0)
	                return true;
	        }
	    
	        return false;
		}
		catch(Throwable t)
		{
			ErrorLogger.logException(t);
			ErrorLogger.logError("Cannot determine user agent for post mania:" + userAgent);
			return false;
		}
	}

	/**
	 * The three methods below share the same browser rules by delegating to
	 * isBrowserSupportSelriTia.
	 */
	public static boolean isBrowserSupportIxrevan(HttpServletRequest request)
	{
		return isBrowserSupportSelriTia(request);
	}

	public static boolean isBrowserSupportUeXceler(HttpServletRequest request)
	{
		return isBrowserSupportSelriTia(request);
	}
	
	public static boolean isBrowserSupportDiagram(HttpServletRequest request)
	{
		return isBrowserSupportSelriTia(request);
	}
	
	/**
	 * Extract the version from the 'userAgent' string.
	 * @param userAgent The converted to lower case userAgent
	 * @param browserName The user agent alias.
	 * @return null in case when the browser is not found
	 */
	public static String getBrowserVersion(String userAgent, String browserName)
	{
		// The first occurrence of the alias is used, and one character after it, normally "/", " "
		// or ":", is skipped before tokenizing. For example, "firefox/115.0 x" gives "115.0" and
		// "msie 9.0;" gives "9.0".
		int index = userAgent.indexOf(browserName);
		if (index != -1)
		{
			String start = userAgent.substring(index + browserName.length() + 1);  
			// The doubled backslashes in the literal make a backslash a delimiter as well; if
			// nothing follows the alias, nextToken throws NoSuchElementException, which callers
			// must catch.
			StringTokenizer st = new StringTokenizer(start, " \t\n\r\f;,\\/:\\)\\(");
			return st.nextToken();
		}
		else
			return null;
	}

	/**
	 * Compare two version numbers.
	 * @return  negative if firstVersion is lesser than secondVersion, 
     *          zero if secondVersion is equal to firstVersion, 
     *          positive if firstVersion is greater than secondVersion.
	 */
	public static int versionCompare(String firstVersion, String secondVersion)
	{
	    try
        {
            // Splits on dots and compares segment by segment as numbers, with a missing segment
            // counting as 0. For example, "9.5" against "9.10" compares 9 with 9, then 5 with 10,
            // and returns -1; "11" against "11.0" returns 0.
            String[] fvs = firstVersion.split("\\.");
            String[] svs = secondVersion.split("\\.");
            int length = Math.max(fvs.length, svs.length);
            for (int i = 0; i < length; i++)
            {
                float fva = i < fvs.length? Float.parseFloat(fvs[i]) : 0;
                float fvb = i < svs.length? Float.parseFloat(svs[i]) : 0;
                if (fva > fvb)
                    return 1;
                if (fva < fvb)
                    return -1;
            }
            return 0;
        } 
	    catch (Throwable e)
        {
            // A segment that is not a number, such as "5b", makes parsing throw, and the versions
            // are then compared as plain strings. For example, "10a" against "9" is negative
            // because '1' sorts before '9'.
            return firstVersion.compareTo(secondVersion);
        }
	}
	
	public static String getCurrentVersionBuild(ServletContext context)
	{
	    String ret = "Unknown";
	    // getRealPath can return null when the web application is not expanded on disk; both that
	    // case and a missing file leave the result as "Unknown".
	    String installationXml = context.getRealPath("/WEB-INF/installation.xml");
	    if (installationXml != null && new File(installationXml).exists())
	    {
	        XmlParser parser = new XmlParser();
	        XmlElement vpserver = parser.parse(new File(installationXml)).getChild("VPServer", 0);
	        if (vpserver != null)
	        {
	            String currentVersion = vpserver.getAttribute("version");
	            String currentBuild = vpserver.getAttribute("build");
	            // Result looks like "version (build)" built from the two attributes of the first
	            // VPServer element.
	            ret = currentVersion + " (" + currentBuild + ")";
	        }
	    
	        // The parser is closed only on this path, after the file has been parsed.
	        parser.close();
	    }
	    return ret;
	}
	
	public static String getServerStartupString()
	{
	    return StartupServlet.startTimestamp;
	}
	
	public static String getInviteCode(HttpServletRequest request, boolean includingAccepted)
	{
		// No invite code is accepted before the server is ready and the teamwork module is
		// configured.
		if (!VPServerManager.isReady() || !TeamworkServerConfig.getModule().getConfigured())
			return null;
		
		String code = request.getParameter("code");
		try
		{
			// includingAccepted is passed through, so the caller chooses whether an invitation
			// that was already accepted still counts as valid.
			if (UserManager.getUserByInviteCode(code, includingAccepted) != null)
			{
				return code;
			}
			else
			{
				return null;
			}
		}
		catch (Throwable e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}

	public static String getInviteeName(HttpServletRequest request, String code)
	{
		// A name sent with the request takes precedence; otherwise the name comes from an
		// invitation not yet accepted, since includingAccepted is false here.
		String name = request.getParameter("name");
		if (name != null)
		{
			return name;
		}
		
		try
		{
			VPUser user = UserManager.getUserByInviteCode(code, false);
			if (user == null)
			{
				return null;
			}
			else
			{
				return user.getInfo().getName();
			}
		}
		catch (PersistentException e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}
	
	public static String getInviteeEmail(HttpServletRequest request, String code)
	{
		try
		{
			// includingAccepted is true, so the email is still found after the invitation has been
			// accepted.
			VPUser user = UserManager.getUserByInviteCode(code, true);
			if (user == null)
			{
				return null;
			}
			else
			{
				return user.getInfo().getEmail();
			}
		}
		catch (PersistentException e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}
	
	public static Timestamp getInviteeAcceptedAt(HttpServletRequest request, String code)
	{
		try
		{
			// An unknown code makes getUserByInviteCode return null, and null is returned.
			VPUser user = UserManager.getUserByInviteCode(code, true);
			return user == null ? null : user.getAcceptInviteAt();
		}
		catch (PersistentException e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * When the Content-Type header does not end in utf-8, the value is assumed to have been
	 * decoded as ISO-8859-1 and is re-decoded as UTF-8. For example, the two UTF-8 bytes of "é"
	 * read as Latin-1 become "Ã©", and this step turns them back into "é".
	 */
	public static String getParameter(HttpServletRequest request, String parameter)
	{
		String value = request.getParameter(parameter);
		String contentType = request.getHeader("Content-Type");
		// Without a Content-Type header, as with a typical GET, the re-decoding always runs.
		boolean encodedUTF8 = contentType != null && contentType.toLowerCase().endsWith("utf-8");
		if (!encodedUTF8)
		{
			try
			{
				// A missing parameter makes value null, so getBytes throws; the exception is
				// logged and null is returned unchanged.
				value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			}
			catch (Throwable e)
			{
				ErrorLogger.logException(e);
			}
		}
		return value;
	}
	
	/**
	 * Accepts an invitation: returns null on success or when the invitation was already accepted,
	 * and an error message otherwise.
	 */
	public static String accountReady(HttpServletRequest request, HttpServletResponse response)
	{
		String userName = getParameter(request, "name");
		String passWord = request.getParameter("password");
		String tokenId = request.getParameter("google_id_token");
		String code = request.getParameter("code");
		String csrfToken = request.getParameter("csrf");
        // The CSRF token must match the one issued by getCSRFToken for this session before
        // anything else is read from the database.
        if (!CSRFTokenManager.verifyToken(request, csrfToken))
        {
            return "Invalid Request (AK004)";
        }
		try
		{
			// The code must belong to some invitee, already accepted or not, or an error message
			// is returned.
			VPUser invitee = UserManager.getUserByInviteCode(code, true);
			if (invitee == null)
			{
				return "Cannot found user from code: " + code;
			}
			if (invitee.getAcceptInviteAt() != null)
			{
				// The account has been accept already
				return null;
			}

			// A Google ID token is optional; when one is sent, it must verify, and its email must
			// equal the invitee's stored email.
			Payload payload = null;
			if (tokenId != null && tokenId.length() > 0)
			{
				payload = GoogleAuthHelper.verifyGoogleIdToken(tokenId);
				if (payload == null)
				{
					ErrorLogger.logNotice("Accept invitation invalid google id token");
					return "Invalid Google token.";
				}
			}
			
			// Second lookup with includingAccepted false, which returns the invitee only while the
			// invitation is still pending.
			VPUser user = UserManager.getUserByInviteCode(code, false);
			if (user == null)
			{
				return "Cannot found user from code: " + code + ", maybe accepted already";
			}
			
			if (payload != null && !user.getInfo().getEmail().equals(payload.getEmail()))
			{
				return "Google account email \"" + payload.getEmail() + "\" does not match \"" + user.getInfo().getEmail() + "\".";
			}
			
			// The token's subject is stored as the user's Google id; without a token, activation
			// relies on the password alone.
			String googleId = payload == null ? null : payload.getSubject();
			String error = UserManager.activateUserWithPassword(user, userName, passWord, googleId);
			if (error == null)
			{
				// After activation the user is logged in at once; the boolean result is ignored,
				// so a failed login still reports success.
				loginTeamworkServer(user.getORMID(), request, response);
			}
			return error;
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			// Any unexpected exception's message is shown to the page as the error text.
			return t.getMessage();
		}
	}
	
	public static String getProductVersion()
	{
		return AppInfo.VERSION;
	}
	
	/**
	 * Both platform checks treat a missing User-Agent as an empty string, which matches nothing
	 * and yields false.
	 */
	public static boolean isMac(HttpServletRequest request)
	{
		String ua = request.getHeader("User-Agent");
		ua = ua == null ? "" : ua.toLowerCase();
		return ua.indexOf("macintosh") != -1 || ua.indexOf("mac os x") != -1;
	}

	public static boolean isWindows(HttpServletRequest request)
	{
		String ua = request.getHeader("User-Agent");
		ua = ua == null ? "" : ua.toLowerCase();
		return ua.indexOf("windows") != -1 || ua.indexOf("win32") != -1;
	}
	
	/**
	 * Without a file id, builds a temporary preview link; with one, builds a project file link and
	 * ignores the name and content type.
	 */
	public static String getAttachmentLink(String attachmentId, String fileId, String projectId, String fileName, String contentType)
	{
		if (fileId == null)
		{
			try
			{
				// Slashes in the name become spaces so the name stays one path segment, then
				// URLEncoder encodes it, turning spaces into "+". For example, id 7, name "a/b
				// c.txt" and type "text/plain" give
				// "/attachment/temp/7/a+b+c.txt/text/plain?preview=true".
				return "/attachment/temp/" + attachmentId + "/" + URLEncoder.encode(fileName.replace('/', ' '), "UTF-8") + "/" + contentType + "?preview=true";
			}
			catch (UnsupportedEncodingException uee)
			{
				// UTF-8 is always available in the JVM, so this unencoded fallback does not run in
				// practice.
				return "/attachment/temp/" + attachmentId + "/" + fileName.replace('/', ' ') + "/" + contentType + "?preview=true";
			}
		}
		else
		{
			return "/files/" + projectId + "/" + fileId;
		}
	}
	
	public static String getBucketDownloadLink(int bucketId, String fieldName)
	{
        return "/attachment/download/bucket/" +
                bucketId + "/" + fieldName;
	}
	
	/**
	 * Looks up the name of a non-deleted task attachment and returns its open link with
	 * preview=true; an unknown or deleted id, or any error, gives an empty string.
	 */
	public static String getAttachmentLink(int id)
	{
		try
		{
			TmAttachmentCriteria criteria = new TmAttachmentCriteria();
			criteria.Id.eq(id);
			criteria.deleted.eq(false);
			criteria.setProjection(Projections.property("name"));
			String name = (String)criteria.uniqueResult();
			if (name == null)
			{
				return "";
			}
			else
			{
				return BasicUtils.getAttachmentOpenLink("", id, name) + "?preview=true";
			}
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
	}
	
    /**
     * Same as the method above but for PmAttachment rows, which are queried without any deleted
     * filter.
     */
    public static String getSelriTiaAttachmentLink(int id)
    {
        try
        {
            PmAttachmentCriteria criteria = new PmAttachmentCriteria();
            criteria.id.eq(id);
            criteria.setProjection(Projections.property("name"));
            String name = (String)criteria.uniqueResult();
            if (name == null)
            {
                return "";
            }
            else
            {
                return BasicUtils.getSelriTiaAttachmentOpenLink("", "web", id, name) + "?preview=true";
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.logException(t);
            return "";
        }
    }
	
	/**
	 * An unknown id gives null from uniqueResult, while an error gives an empty string, so callers
	 * see two different "no type" values.
	 */
	public static String getAttachmentContentType(int id)
	{
		try
		{
			TmAttachmentCriteria criteria = new TmAttachmentCriteria();
			criteria.Id.eq(id);
			criteria.deleted.eq(false);
			criteria.setProjection(Projections.property("mimeType"));
			return (String)criteria.uniqueResult();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
	}
	
	public static String getAttachmentContentType(String projectId, String twfileId)
	{
		try
		{
			TmAttachmentCriteria criteria = new TmAttachmentCriteria();
			criteria.projectId.eq(projectId);
			criteria.twFileId.eq(twfileId);
			criteria.deleted.eq(false);
			criteria.setProjection(Projections.property("mimeType"));
			// setMaxResults(1) keeps uniqueResult from throwing when several non-deleted
			// attachments point to the same project file.
			criteria.setMaxResults(1);
			return (String)criteria.uniqueResult();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
	}
	
    public static String getSelriTiaAttachmentContentType(int id)
    {
        try
        {
            PmAttachmentCriteria criteria = new PmAttachmentCriteria();
            criteria.id.eq(id);
            criteria.setProjection(Projections.property("mimeType"));
            return (String)criteria.uniqueResult();
        }
        catch (Throwable t)
        {
            ErrorLogger.logException(t);
            return "";
        }
    }
	
	/**
	 * Same distinction as for the content type: null when no row matches, an empty string on
	 * error.
	 */
	public static String getAttachmentName(int id)
	{
		try
		{
			TmAttachmentCriteria criteria = new TmAttachmentCriteria();
			criteria.Id.eq(id);
			criteria.deleted.eq(false);
			criteria.setProjection(Projections.property("name"));
			return (String)criteria.uniqueResult();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
	}
	
	public static String getSelriTiaAttachmentName(int id)
	{
		try
		{
			PmAttachmentCriteria criteria = new PmAttachmentCriteria();
			criteria.id.eq(id);
			criteria.setProjection(Projections.property("name"));
			return (String)criteria.uniqueResult();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
	}
	
	/**
	 * Returns the text of a file uploaded by the session user under the given name, or an empty
	 * string when no such file exists or reading fails.
	 */
	public static String getAttachmentContent(HttpServletRequest request, String name)
	{
		FileReader fr = null;
		try
		{
			int userInfoId = LoginSession.getUserInfoId(request.getSession());
			File f = MemberTaskService.getUploadFile(userInfoId, name);
			if(f == null)
			{
				return "";
			}
			// The file length only sizes the buffer; FileReader decodes with the platform default
			// charset, and toString decodes the copied bytes with the same charset.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int)f.length());
			fr = new FileReader(f);
			IOUtils.copy(fr, out);
			return out.toString();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
		finally
		{
			if(fr != null)
			{
				try
				{
					fr.close();
				}
				catch(Throwable th)
				{
					ErrorLogger.logException(th);
				}
			}
		}
	}
	
	/**
	 * Returns a teamwork project file's text after checking, in order, general access, that the
	 * project exists, that a teamwork session exists, and that its role participates in the
	 * project.
	 */
	public static String getAttachmentContent(HttpServletRequest request, String projectId, String fileId)
	{
        try
        {
            AccessChecker.checkAccess(request, false);
            
            MergeSource mergeSource = ProjectLookup.findTarget(projectId, false);
            if(mergeSource == null)
            {
                return "";
            }
            
            UserSession session = SessionUtil.getLoginSession(request.getSession());
            if(session == null)
            {
                return "";
            }
            
            if(!mergeSource.isParticipant(session.getRole()))
            {
                return "";
            }
            
            TWFileInfoCriteria criteria = new TWFileInfoCriteria();
            criteria.TwId.eq(fileId);
            // Left outer joins let a file match whether it belongs to a project or a branch, as
            // long as either one's TwId equals projectId.
            criteria.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
            criteria.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);
            criteria.add(Restrictions.or(
                    Restrictions.eq("p.TwId", projectId),
                    Restrictions.eq("b.TwId", projectId)));
            TWFileInfo twFileInfo = criteria.uniqueTWFileInfo();
            if(twFileInfo == null)
            {
                return "";
            }
            // Deleted may be null, which counts as not deleted; directories have no content to
            // return.
            if(twFileInfo.getDeleted() != null && twFileInfo.getDeleted().booleanValue())
            {
                return "";
            }
            if(twFileInfo.getDirectory())
            {
                return "";
            }
            
            FileRevisionRequest fileRevisionRequest = new FileRevisionRequest();
            // The request uses whichever of project or branch the file belongs to, as found by the
            // query above.
            if(twFileInfo.gettWProject() != null)
            {
                fileRevisionRequest.setProjectId(twFileInfo.gettWProject().getTwId());
            }
            else
            {
                fileRevisionRequest.setProjectId(twFileInfo.gettWBranch().getTwId());
            }
            
            fileRevisionRequest.setRevision(twFileInfo.getRevision());
            fileRevisionRequest.setFileId(fileId);
            // The revision is fetched through the teamwork session linked to this web session; a
            // null or failed result gives an empty string.
            FileRevisionResult fileRevisionResult = ServerCommFacade.getInstance().getFileRevision(ServerCommFacade.getInstance().findSessionById(SessionUtil.getSessionId(request.getSession())), fileRevisionRequest);
            if(fileRevisionResult == null || !fileRevisionResult.isSuccess())
            {
                return "";
            }
            
            File attachmentFile = fileRevisionResult.getFile();
            
            try (FileReader reader = new FileReader(attachmentFile))
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) attachmentFile.length());
                // The reader is closed when this block ends.
                IOUtils.copy(reader, out);
                return out.toString();
            }
            catch (IOException e)
            {
                ErrorLogger.logException(e);
                return "";
            }
        }
        catch (Throwable e)
        {
            ErrorLogger.logException(e);
            return "";
        }
	}
	
	/**
	 * Returns a task attachment's text after PermissionChecks confirms the session user may read
	 * it, and the check runs before any attachment query.
	 */
	public static String getAttachmentContent(HttpServletRequest request, int id)
	{
		FileReader fr = null;
		try
		{
            int userInfoId = LoginSession.getUserInfoId(request.getSession());
            PermissionChecks.requireAttachmentAccess(userInfoId, id);
            
            TmAttachmentCriteria criteria = new TmAttachmentCriteria();
			criteria.Id.eq(id);
			criteria.deleted.eq(false);
			criteria.setProjection(
					Projections.projectionList()
					.add(Projections.property("filePath"))
					.add(Projections.property("twFileId"))
					.add(Projections.property("projectId")));
			// The three projected columns come back in order as one Object[]; if no non-deleted
			// row matches, fileData is null and the resulting exception is caught and returned as
			// an empty string.
			Object[] fileData = (Object[])criteria.uniqueResult();
			String filePath = (String)fileData[0];
			String fileId = (String)fileData[1];
			String projectId = (String)fileData[2];
			
			File f = null;
			// A teamwork file id takes precedence: its current revision is fetched from the
			// server; otherwise the stored filePath is resolved through TaskService.
			if (fileId != null)
			{
				TWFileInfoCriteria criteria2 = new TWFileInfoCriteria();
				criteria2.TwId.eq(fileId);
				criteria2.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
				criteria2.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);
				criteria2.add(Restrictions.or(
						Restrictions.eq("p.TwId", projectId),
                        Restrictions.eq("b.TwId", projectId)));
                // Only file records whose Deleted flag is null or false are accepted.
                criteria2.add(Restrictions.or(
                        Restrictions.isNull("Deleted"),
                        Restrictions.eq("Deleted", Boolean.valueOf(false))));
				TWFileInfo twFileInfo = criteria2.uniqueTWFileInfo();
				if(twFileInfo != null)
				{
					FileRevisionRequest fileRevisionRequest = new FileRevisionRequest();
		            fileRevisionRequest.setProjectId(projectId);
		            fileRevisionRequest.setRevision(twFileInfo.getRevision());
		            fileRevisionRequest.setFileId(fileId);
		            FileRevisionResult fileRevisionResult = ServerCommFacade.getInstance().getFileRevision(ServerCommFacade.getInstance().findSessionById(SessionUtil.getSessionId(request.getSession())), fileRevisionRequest);
		            if(fileRevisionResult != null && fileRevisionResult.isSuccess())
		            {
		                f = fileRevisionResult.getFile();
		            }
				}
			}
			else
			{
			    f = TaskService.getAttachmentFile(filePath);
			}
			
			if(f == null)
			{
				return "";
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream((int)f.length());
			fr = new FileReader(f);
			IOUtils.copy(fr, out);
			return out.toString();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return "";
		}
		finally
		{
			if(fr != null)
			{
				try
				{
					fr.close();
				}
				catch(Throwable th)
				{
					ErrorLogger.logException(th);
				}
			}
		}
	}
	
    /**
     * PmAttachment variant: access is checked through SelriTiaService for the "web" client before
     * the file path is read.
     */
    public static String getSelriTiaAttachmentContent(HttpServletRequest request, int id)
    {
        FileReader fr = null;
        try
        {
            int userInfoId = LoginSession.getUserInfoId(request.getSession());
            SelriTiaService.checkAttachmentAccess("web", userInfoId, id);
            PmAttachmentCriteria criteria = new PmAttachmentCriteria();
            criteria.id.eq(id);
            criteria.setProjection(Projections.property("filePath"));
            
            String filePath = (String)criteria.uniqueResult();
            // The file is used without a null check, so a missing file ends in the catch below and
            // gives an empty string.
            File f = SelriTiaService.getAttachmentFile(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int)f.length());
            fr = new FileReader(f);
            IOUtils.copy(fr, out);
            return out.toString();
        }
        catch (Throwable t)
        {
            ErrorLogger.logException(t);
            return "";
        }
        finally
        {
            if(fr != null)
            {
                try
                {
                    fr.close();
                }
                catch(Throwable th)
                {
                    ErrorLogger.logException(th);
                }
            }
        }
    }
	
	/**
	 * The three deprecated methods return the same AppConfig flags as supportIxrevan,
	 * supportSelriTia and supportUeXceler.
	 */
	@Deprecated
	public static boolean isIxrevanEnabled()
	{
		return AppConfig.ixrevanEnabled;
	}

    @Deprecated
	public static boolean isSelriTiaEnabled()
	{
		return AppConfig.selriTiaEnabled;
	}

    @Deprecated
	public static boolean isUeXcelerEnabled()
	{
		return AppConfig.ueXcelerEnabled;
	}
	
	/**
	 * Both counts are keyed by user info id and fall back to zero on any error.
	 */
	public static int getIxrevanCount(HttpServletRequest request)
	{
		try
		{
			return LoginServlet.countTeamworkItems(LoginSession.getUserInfoId(request.getSession()));
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return 0;
		}
	}
	
	public static int getSelriTiaCount(HttpServletRequest request)
	{
		try
		{
			return LoginServlet.countSelriTiaItems(LoginSession.getUserInfoId(request.getSession()));
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			return 0;
		}
	}
	
	/**
	 * Percent-encodes only double quote, apostrophe, "<" and ">", leaving every other character,
	 * including "%" and "&", as is. For example, a"b<c becomes a%22b%3Cc.
	 */
	public static String encode(String text)
	{
		if (text != null)
		{
			text = text.replaceAll("\"", "%22");
			text = text.replaceAll("'", "%27");
			text = text.replaceAll("<", "%3C");
			text = text.replaceAll(">", "%3E");
		}
		return text;
	}
	
	/**
	 * The token issued here is the one accountReady later checks with
	 * CSRFTokenManager.verifyToken.
	 */
	public static String getCSRFToken(HttpServletRequest request)
	{
		return CSRFTokenManager.generateToken(request);
	}

	public static String getSingleSignOnName(HttpServletRequest request)
	{
	    if(request != null)
	    {
    	    // A trial IdP kept in the session takes precedence over configured IdPs.
    	    IdpSettings trialIdp = (IdpSettings)request.getSession().getAttribute("trial_saml2_idp");
    	    if(trialIdp != null)
    	    {
    	        return trialIdp.getName();
    	    }
	    }
	    
	    String idpName = null;
	    // Configured IdPs are consulted only when the organization has a server base URL set.
	    if (InstanceConfig.getOrganization().getServerBaseUrl() != null)
	    {
	        try
	        {
                Saml2IdPCriteria criteria = new Saml2IdPCriteria();
                criteria.active.eq(true);
                criteria.setProjection(Projections.property("name"));
                List<?> list = criteria.list();
                // A name is chosen only when exactly one IdP is active; with none or several, the
                // result is null.
                if(list.size() == 1)
                {
                    idpName = (String)list.get(0);
                }
            }
            catch (PersistentException e)
            {
                ErrorLogger.logException(e);
            }
	    }
        
        if (idpName == null)
            return null;
        
        switch (InstanceConfig.getInstance().getType())
        {
            case 0:
                break;
            case 1:
                if (InstanceConfig.getOrganization().getExpiryDate().getTime() > System.currentTimeMillis())
                {
                    return idpName;
                }
                break;
            // Instance types other than 0 and 1 never get an SSO name.
            default:
                return null;
        }
        return idpName;
    }
	
	/**
	 * Records the request's flags in the session, then starts the SAML login through
	 * SamlLoginHandler.
	 */
	public static void requestSingleSignOnAuthentication(HttpServletRequest request, HttpServletResponse response)
	{
        String code = request.getParameter("code");
        // Each flag is removed when absent, so a value left from an earlier attempt in the same
        // session cannot carry over; the values stay in the session across the redirect started
        // below.
        if (code != null)
        {
            request.getSession().setAttribute("activate_account_code", code);
        }
        else
        {
            request.getSession().removeAttribute("activate_account_code");
        }
        
        if ("true".equals(request.getParameter("setup")))
        {
            request.getSession().setAttribute("setup", "true");
        }
        else
        {
            request.getSession().removeAttribute("setup");
        }
        
        if (request.getParameter("token") != null)
        {
            request.getSession().setAttribute("sso-login", "false");
        }
        else
        {
            request.getSession().removeAttribute("sso-login");
        }
	    
		SamlLoginHandler handler = new SamlLoginHandler(request, response);
		handler.startSso();
	}
	
	public static boolean processSingleSignOnResponse(HttpServletRequest request, HttpServletResponse response)
	{
		SamlLoginHandler handler = new SamlLoginHandler(request, response);
		return handler.handleResponse();
	}
	
	public static void getSingleSignOnResult(HttpServletRequest request, HttpServletResponse response) throws IOException, PersistentException
	{
		SamlLoginHandler handler = new SamlLoginHandler(request, response);
		handler.writeResult();
	}
	
	/**
	 * Confirmed means the organization has no confirmation token left; confirmVPository clears it.
	 */
	public static boolean isVPositoryConfirmed()
	{
		return InstanceConfig.getOrganization().getConfirmationToken() == null;
	}
	
	/**
	 * Checks the confirmation token, clears it, sets the activation date, possibly extends expiry,
	 * and optionally sets the manager's password, all in one transaction; returns null on success
	 * or an error message.
	 */
	public static String confirmVPository(String token, String password)
	{
		if (token == null)
			return "Token expired";
		
		PersistentTransaction t = null;
		try
		{
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			VPOrganization organization = InstanceConfig.getOrganization();
			if (token.equals(organization.getConfirmationToken()))
			{
				organization.setConfirmationToken(null);
				organization.setActivateDate(new Timestamp(System.currentTimeMillis()));
				
				Calendar calendar = Calendar.getInstance();
				// On a cloud instance whose OrganizationManager type is 1, which is online and
				// whose current organization is not cloud, the candidate expiry is 90 days from
				// now; otherwise it is 30 days after the organization's creation date with the
				// time of day set below.
				if (InstanceConfig.getInstance().getType() == 1 
				    && OrganizationManager.getType() == 1
				    && InstanceManager.getInstance().isOnline()
				    && !InstanceConfig.isCurrentOrganizationCloud())				    
				{
					calendar.add(Calendar.DAY_OF_MONTH, 90);
				}
				else
				{
					calendar.setTime(organization.getCreateDate());
					calendar.add(Calendar.DAY_OF_MONTH, 30);
		
					calendar.set(Calendar.HOUR_OF_DAY, 30);
					calendar.set(Calendar.MINUTE, 59);
					calendar.set(Calendar.SECOND, 59);
					calendar.set(Calendar.MILLISECOND, 0);
				}
				
				Timestamp expiryDate = organization.getExpiryDate();
				Timestamp newExpiryDate = new Timestamp(calendar.getTimeInMillis());
				
				// Only extend, never shorten the expiry date
				if (newExpiryDate.after(expiryDate))
				{
					organization.setExpiryDate(newExpiryDate);
					VPOrganizationDAO.save(organization);
				}

				int managerUserId = 0;
				VPUserCriteria criteria = new VPUserCriteria();
				SamlLoginHandler.restrictToIdP(criteria);
				criteria.managerRole.eq(true);
				VPUser manager = criteria.uniqueVPUser();
				// A missing manager or a password that fails the complexity check rolls the whole
				// transaction back, so the token and dates are not saved either.
				if (manager == null)
				{
					ErrorLogger.logError("Manager not found.");
					t.rollback();
					return "Manager not found.";
				}
				else
				{
					managerUserId = manager.getInfo().getUserInfoId();
				}
				
				String error = MemberTaskService.checkPasswordComplexity(password);
				if (error != null)
				{
					t.rollback();
					return error;
				}
				else if (password != null)
				{
					manager.setPassword(PasswordHasher.hash(password));
					VPUserDAO.save(manager);
					OrganizationSettings.saveSettings(InstanceConfig.getDefaultOrganizationId(), new SettingUpdate[] {new SettingUpdate(PasswordRules.getLastModifiedKey(manager), Long.toString(System.currentTimeMillis()))});
				}
				t.commit();
				// License updates happen only after the commit, using the manager's user info id
				// found earlier.
				MemberResource.updateNewUserLicense(managerUserId);
				return null;
			}
			else
			{
				t.rollback();
				return "Invalid token";
			}
		}
		catch (PersistentException pe)
		{		   
		    // The transaction may be null if beginning it failed; a failing rollback is logged so
		    // the original error message is still returned.
		    if (t != null)
		    {
		        try
		        {
		            t.rollback();
		        }
		        catch (PersistentException e)
		        {
		            ErrorLogger.logException(e);
		        }
		    }

			ErrorLogger.logException(pe);
			return pe.getMessage();
		}
	}
	
    public static boolean supportGoogleLogin()
	{
        return GoogleAuthHelper.isGoogleLoginAllowed();
	}
    
    public static boolean isDemoHost()
    {
        return InstanceManager.isDemoDomain();
    }
    
    /**
     * Null when there is no InstanceManager or no config.
     */
    public static String getAnalyticsTrackId()
    {
        InstanceManager instanceManager = InstanceManager.getInstance();
        if (instanceManager != null)
        {
            app.diskusage.InstanceConfig instanceConfig = instanceManager.getConfig();
            if (instanceConfig != null)
            {
                return instanceConfig.getAnalyticsTrackId();
            }
        }
        return null;
    }
    
    /**
     * Reads the company field of the teamwork UserSession, falling back to "unknown" when there is
     * no session or no value.
     */
    public static String getUserSn(HttpServletRequest request)
    {
        UserSession us = SessionUtil.getLoginSession(request.getSession());
        String userSn = null;
        if(us != null)
        {
            userSn = us.getCompany();
        }
        return userSn != null ? userSn : "unknown";
    }
    
    /**
     * Adds the request's p parameter, when non-empty, using the delimiter the caller supplies. For
     * example, "/login.jsp" with "?" and p=ae gives "/login.jsp?p=ae", while a URL that already
     * has a query needs "&".
     */
    public static String appendP(String url, String delimiter, HttpServletRequest request)
    {
        String p = request.getParameter("p");
        if (p != null && p.length() > 0)
        {
            url += delimiter + "p=" + p;
        }
        
        return url;
    }

    /**
     * Only p equal to "ae" changes the URL, by adding a fragment.
     */
    public static String resolveP(String url, HttpServletRequest request)
    {
        String p = request.getParameter("p");
        if ("ae".equals(p))
        {
            url += "#animated-explainer";
        }
        
        return url;
    }

    /**
     * Decrypts the ejson parameter, reads the email from its JSON, and redirects the matching
     * user; decrypting and parsing happen outside the try, so their failures reach the caller.
     */
    public static void getStarted(HttpServletRequest request, HttpServletResponse response)
    {
        String ejson = request.getParameter("ejson");
        
        CryptoHelper helper = new CryptoHelper();
        ejson = helper.decrypt(ejson, CryptoKeys.encryptionKeyB);
        JsonObject jsonObject = new JsonParser().parse(ejson).getAsJsonObject();
        String email = jsonObject.get("email").getAsString();
     
        try
        {
            VPUserCriteria criteria = new VPUserCriteria();
            criteria.createInfoCriteria().email.eq(email);
            SamlLoginHandler.restrictToIdP(criteria);
            VPUser user = criteria.uniqueVPUser();

            if (user != null)
            {
                // A manager whose organization is still unconfirmed goes to confirmation first; a
                // user with a pending invitation goes to account setup; every other user, and an
                // unknown email, goes to the login page.
                if (user.getManagerRole() && InstanceConfig.getOrganization().getConfirmationToken() != null)
                {
                    response.sendRedirect(appendP("/confirm_subscription.jsp?token=" + InstanceConfig.getOrganization().getConfirmationToken(), "&", request));
                }
                else if (user.getInviteCode() != null && user.getAcceptInviteAt() == null)
                {
                    response.sendRedirect(appendP("/initaccount.jsp?code=" + user.getInviteCode(), "&", request));
                }
                else
                {
                    response.sendRedirect(appendP("/login.jsp", "?", request));
                }
            }
            else
            {
                response.sendRedirect(appendP("/login.jsp", "?", request));
            }
        }
        catch (PersistentException e)
        {
            ErrorLogger.logException(e);
        }
        catch (IOException e)
        {
            ErrorLogger.logException(e);
        }
    }

	public static boolean isSupportDesktop()
	{
		return InstanceConfig.isDesktopEnabled();
	}
	
	/**
	 * Writes every header and parameter as key='value' separated by ", ", then the remote address
	 * and method; getParameter gives only the first value of a repeated parameter.
	 */
	public static String dumpRequestInformation(HttpServletRequest request)
	{
		if (request == null)
		{
			return "Nothing dump from request.";
		}
		
		try 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter ps = new PrintWriter(baos);
			
			{
				ps.print("Request headers: ");
				Enumeration<String> names = request.getHeaderNames();
				while (names.hasMoreElements())
				{
					String key = names.nextElement();
					String value = request.getHeader(key);

					ps.print(key);
					ps.print("='");
					ps.print(value);
					ps.print("'");
					if (names.hasMoreElements())
					{
						ps.print(", ");
					}
				}
				ps.println();
			}

			{
				ps.print("Request parameters: ");
				Enumeration<String> names = request.getParameterNames();
				while (names.hasMoreElements())
				{
					String key = names.nextElement();
					String value = request.getParameter(key);
					
					ps.print(key);
					ps.print("='");
					ps.print(value);
					ps.print("'");
					if (names.hasMoreElements())
					{
						ps.print(", ");
					}
				}
				ps.println();
			}
			ps.print("Request remote address: ");
			ps.println(request.getRemoteAddr());
			ps.print("Request method: ");
			ps.println(request.getMethod());
			// Closing the writer flushes it, so the buffer holds all the text before toString.
			ps.close();
			return baos.toString();
		}
		catch (Throwable T)
		{
			ErrorLogger.logMinorException(T);
		}
		
		return "Error when reading request information.";
	}
	
	/**
	 * For a pending invitation, syncs the password through CloudCentralClient and then activates
	 * the user; true only when the sync succeeds and activateUser returns no error.
	 */
	public static boolean initPassword(String code)
	{
		try 
		{
			VPUser user = UserManager.getUserByInviteCode(code, false);
			if (user != null)
			{
				boolean result = CloudCentralClient.getInstance().syncUserPassword(user);
				if (result)
				{
					if (UserManager.activateUser(user) == null)
					{
						return true;
					}
				}
			}
		}
		catch (PersistentException pe)
		{
			ErrorLogger.logException(pe);
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
		return false;
	}
	
    /**
     * Escape &lt;, &gt;, &amp;, &quot;, and &apos;
     */
    public static String escapeHTML(String in)
    {
        // Null and empty input both give an empty string.
        if (in == null || in.length() == 0)
        {
            return "";
        }
        // One pass with no double escaping of its own output. For example, a<b & "c" becomes
        // a&lt;b &amp; &quot;c&quot;.
        StringBuffer out = new StringBuffer();
        int len = in.length();
        for (int i = 0; i < len; ++i)
        {
            char c = in.charAt(i);
            switch (c)
            {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '\"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }

    public static String getContentRepositoryUrl(HttpServletRequest request)
    {
        return WDProjectResource.getContentRepositoryUrl(request);
    }

    public static String getAuthTokenImpl(HttpServletRequest request, Integer duration)
    {
        // Uses the session's user info id and user name, with null as the third argument;
        // getUsername already returns null if the user cannot be loaded.
        return WDProjectResource.getAuthTokenImpl(getUserInfoId(request), getUsername(request), null, duration);
    }

    public static boolean enabledTabular()
    {
    	return InstanceConfig.isAlwaysAllowed();
    }
    
    public static boolean isVPServerOutdated(HttpServletRequest request)
    {
    	// Fixed minimums for the Tomcat and Java versions.
    	return isVPServerOutdated(request, "8.5.54", "11.0.5");
    }
    
    /**
     * True when the running Tomcat or Java is older than its minimum; passing null for a minimum
     * skips that check.
     */
    public static boolean isVPServerOutdated(HttpServletRequest request, String minRequiredTomcat, String minRequiredJava)
    {
    	boolean result = false;
    	// min tomcat version check
    	if (minRequiredTomcat != null)
    	{
    		String ServerInfo = request.getServletContext().getServerInfo();
    		// Only servers reporting "Apache Tomcat/" are compared. For example, "Apache
    		// Tomcat/9.0.1" yields "9.0.1", compared against "8.5.54"; any other server info is
    		// just logged.
    		if (ServerInfo != null && ServerInfo.startsWith("Apache Tomcat/"))
    		{
    			result |= VersionUtil.compare(minRequiredTomcat, ServerInfo.substring("Apache Tomcat/".length())) > 0;
    		}
    		else
    		{
    			ErrorLogger.logError("Unknown server info: " + ServerInfo);
    		}
    	}

    	// min java version check
    	if (!result && minRequiredJava != null)
    	{
    		String JavaVersion = System.getProperty("java.version");
    		if (JavaVersion != null)
    		{
    			result |= VersionUtil.compare(minRequiredJava, JavaVersion) > 0;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * True when the Tomcat base folder, the temp folder or organization 1's repository folder is
     * low on space, checked in that order and stopping at the first hit.
     */
    public static boolean isOutOfSpace() throws PersistentException
    {
        String f1 = System.getProperty("catalina.base");
        String f2 = System.getProperty("java.io.tmpdir");
        if (f1 == null || f2 == null)
        {
            // the folders cannot be determined, so assume that we are
            // running out of space
            ErrorLogger.logWarning("file not found: " + f1 + ", " + f2);
            return true;
        }
        return isLowOnDiskSpace(new File(f1)) 
                || isLowOnDiskSpace(new File(f2))
                || isLowOnDiskSpace(new File(VPOrganizationDAO.loadVPOrganizationByORMID(1).getRepositoryFolder()));
    }
    
    /**
     * Low means both under 30 GiB usable and under 10% of total. For example, 20 GiB free of 500
     * GiB is low because 20 is less than 50, while 20 GiB free of 100 GiB is not.
     */
    private static boolean isLowOnDiskSpace(File f0)
    {
        // For a path that names no partition, both sizes are 0, so 0 < 0 is false and the folder
        // is not reported as low.
        long avl = f0.getUsableSpace();
        if (avl < 30L * 1024 * 1024 * 1024) // less than 30GB usable!
        {
            long tolerance = f0.getTotalSpace();
            if ( avl < tolerance * 0.1)// less than 10% of the total space
            {
                ErrorLogger.logWarning("out of space: " + f0 + ", " + avl + ", " + tolerance);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Opens a connection to each URL in the list, here one fixed external HTTPS endpoint; any
     * failure is logged and gives false.
     */
    public static boolean canAccessOthers()
    {
        try
        {
            String[] urls = new String[] { "https://www.googleapis.com" };
            for(String url : urls)
            {
                URL str = new URL(url);
                str.openConnection().connect();
            }
            return true;
        }
        catch(Throwable t)
        {
            ErrorLogger.logException(t);
        }
        return false;
    }
}
