/*
 * Streams an XML download of users and user groups. A logged-in session holding any of admin,
 * admin role, system user or manager role may proceed, and any other caller gets 406. The root
 * "Users" element, carrying the version and build, is created by parsing a one-element string.
 * Users other than "Admin", narrowed by restrictToIdP, and every group are appended under it
 * before the document is written out. Failures are logged and rethrown as ServletException.
 */
package app.org;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import app.teamwork.SamlLoginHandler;
import v.AppLog.ErrorLogger;
import common.info.AppInfo;
import common.xml.XmlDocument;
import util.xml.XmlElement;

public class UsersXmlExportServlet extends HttpServlet
{
	public static final String USERS_ROOT_ELEMENT = "Users";
	public static final String VERSION_ATTRIBUTE = "version";
	public static final String BUILD_ATTRIBUTE = "build";

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		try
		{
			HttpSession session = request.getSession();
			if (!LoginSession.isLoggedIn(session)
					|| (!LoginSession.isAdmin(session) && !LoginSession.hasAdminRole(session) && !LoginSession.hasSystemUser(session) && !LoginSession.hasManagerRole(session)))
			{
				response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
				return;

			}
			StringBuffer sb = new StringBuffer();
			sb.append(InstanceConfig.getOrganization().getName().replaceAll(" ", "_")).append("_users_");
			sb.append(new SimpleDateFormat("yyyyMMdd").format(new Date())).append(".xml");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + sb.toString() + "\"");
			response.setContentType("text/xml");
			XmlDocument document = new XmlDocument();
			// Yields a root like <Users version="..." build="..." />, which must exist before
			// users and groups are appended to it.
			document.parse("<" + USERS_ROOT_ELEMENT + " " + VERSION_ATTRIBUTE + "=\"" + AppInfo.VERSION + "\" " + BUILD_ATTRIBUTE + "=\"" + AppInfo.BUILD + "\" />");
			XmlElement users = document.getRootElement();
			VPUserCriteria criteria = new VPUserCriteria();
			// Excludes the user whose email is "Admin", and restrictToIdP narrows the query
			// further.
			criteria.createInfoCriteria().email.ne("Admin");
			SamlLoginHandler.restrictToIdP(criteria);
			VPUser[] list = criteria.listVPUser();
			for (VPUser user : list)
			{
				UserImportExport.writeUser(user, users);
			}
			VPUserGroup[] groups = new VPUserGroupCriteria().listVPUserGroup();
			for (VPUserGroup group : groups)
			{
				UserGroupImporter.exportUserGroup(group, users);
			}
			// The body is written only after the whole document is built, so a failure while
			// adding users sends no XML.
			document.write(response.getOutputStream());
			document.dispose();
		}
		catch (Throwable t)
		{
			ErrorLogger.logException(t);
			throw new ServletException(t);
		}
	}
}
