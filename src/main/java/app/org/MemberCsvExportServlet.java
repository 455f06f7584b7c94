/*
 * Streams a CSV download listing members with their permission flags. Access needs a logged-in
 * session, plus the manager role when the instance type is 1 or admin otherwise; a rejected
 * request gets status 406 with no body. The header row comes first, then one row per user from a
 * criteria query, and writeMember prints fields in a fixed column order. Any failure is logged and
 * rethrown as ServletException.
 */
package app.org;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import app.teamwork.SamlLoginHandler;
import v.AppLog.ErrorLogger;

import org.hibernate.criterion.Restrictions;

public class MemberCsvExportServlet extends HttpServlet {
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			HttpSession session = request.getSession();
			if (!LoginSession.isLoggedIn(session)) {
				response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
				return;
			}
			if (InstanceConfig.getInstance().getType() == 1) {
				if (!LoginSession.hasManagerRole(session)) {
					response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
					return;
				}
			} else {
				if (!LoginSession.isAdmin(session)) {
					response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
					return;
				}
			}
			StringBuffer sb = new StringBuffer();
			// Spaces in the organization name become underscores, so "Blue Team" gives
			// "Blue_Team_members_<yyyyMMdd>.csv".
			sb.append(InstanceConfig.getOrganization().getName().replaceAll(" ", "_")).append("_members_");
			sb.append(new SimpleDateFormat("yyyyMMdd").format(new Date())).append(".csv");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + sb.toString() + "\"");
			response.setContentType("text/csv");
			// The PrintWriter buffers output, and rows are guaranteed to reach the client only
			// when writer.close runs.
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
			// title line
			writer.print("Email,Name,Active,");
			writer.print("Create Project,Update Project,Delete Project,");
			writer.print("Create Member,Update Member,Manage Groups,");
			writer.print("Allow access locked content,Manage reference project,Change project options,");
			writer.print("Project stereotype,Project management lookups,Default tagged values,Business rule keywords,Requirements,Design pattern,Viewpoints,Doc. Composer element templates,");
			writer.print("Create tag,Create branch,Merge branch,Delete branch");
			writer.println();
			// write member info
			VPUserCriteria c = new VPUserCriteria();
			// Excludes the user whose email is "VPServant" before restrictToIdP narrows the query
			// further.
			c.createInfoCriteria().email.ne("VPServant");
			SamlLoginHandler.restrictToIdP(c);

			// Only users with PmViewer false and either no invite code or an accepted invitation
			// are listed.
			c.PmViewer.eq(false);
			c.add(Restrictions.or(Restrictions.isNull("inviteCode"), Restrictions.isNotNull("AcceptInviteAt")));

			VPUser[] users = c.listVPUser();

			for (VPUser user : users) {
				writeMember(writer, user);
			}
			writer.close();
		} catch (Throwable t) {
			ErrorLogger.logException(t);
			throw new ServletException(t);
		}
	}

	/**
	 * Email and name are quoted and escaped. The Active column is true only when both the info and
	 * the user's TW flag are active, and the other columns print the getter values unquoted.
	 */
	private void writeMember(PrintWriter writer, VPUser user) {
		VPUserInfo info = user.getInfo();
		writer.print("\"");
		writer.print(escapeCsv(info.getEmail()));
		writer.print("\",\"");
		writer.print(escapeCsv(info.getName()));
		writer.print("\",");
		writer.print(info.getActive() && user.getTwActive());
		writer.print(',');
		writer.print(user.getCreateTWProject());
		writer.print(',');
		writer.print(user.getUpdateTWProject());
		writer.print(',');
		writer.print(user.getDeleteTWProject());
		writer.print(',');
		writer.print(user.getCreateUser());
		writer.print(',');
		writer.print(user.getUpdateUser());
		writer.print(',');
		writer.print(user.getDeleteUser());
		writer.print(',');
		writer.print(user.getAllowAccessLockedContent());
		writer.print(',');
		writer.print(user.getManageRefProject());
		writer.print(',');
		writer.print(user.getChangeProjectOptions());
		writer.print(',');
		writer.print(user.getConfigProjectStereotype());
		writer.print(',');
		writer.print(user.getProjectManagementLookups());
		writer.print(',');
		writer.print(user.getConfigDefaultTaggedValues());
		writer.print(',');
		writer.print(user.getBusinessRuleKeywords());
		writer.print(',');
		writer.print(user.getConfigRequirements());
		writer.print(',');
		writer.print(user.getConfigDesignPattern());
		writer.print(',');
		writer.print(user.getConfigViewpoints());
		writer.print(',');
		writer.print(user.getChangeDocTemplate());
		writer.print(',');
		writer.print(user.getTwCreateTag());
		writer.print(',');
		writer.print(user.getTwCreateBranch());
		writer.print(',');
		writer.print(user.getTwMergeBranch());
		writer.print(',');
		writer.print(user.getTwDeleteBranch());
		writer.println();
	}

	// doubles embedded quotes so the value stays inside its quoted CSV field
	private static String escapeCsv(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}
}
