/*
 * Accepts crash reports posted over HTTP and keeps them only when CUSTOM_DATA carries a USER_LOGIN
 * that matches at least one user email. Posts that fail this check are logged as warnings and
 * dropped. For an accepted post, every request parameter is flattened into name='value' lines. In
 * debug mode those lines go to the log. Otherwise they are saved as a timestamped UTF-8 file
 * beside the log file, after checking that the path stays inside that folder.
 */
package app.org;

import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import v.AppLog.ErrorLogger;

public class CrashReportServlet extends HttpServlet {

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		String type = req.getParameter("type");
		
		boolean validated = false;
		
		String customData = req.getParameter("CUSTOM_DATA");
		
		try {
			if (customData != null) {
				Properties p = new Properties();
				// CUSTOM_DATA is parsed as properties text, with one key=value per line.
				p.load(new StringReader(customData));
				String login = p.getProperty("USER_LOGIN");
				if (login != null) {
					VPUserInfoCriteria c = new VPUserInfoCriteria();
					c.email.eq(login);
					// The row-count projection makes the query return how many users have this
					// email, not the users themselves.
					c.setProjection(Projections.rowCount());
					Object result = c.uniqueResult();
					if (result instanceof Number) {
						if (((Number) result).intValue() > 0) {
							// OK, valid user log
							validated = true;
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any parse or query failure leaves validated false, so the report is dropped.
			ErrorLogger.logException(e);
		}
		
		if (!validated) {
			if (customData != null) {
				ErrorLogger.warn("Unknown crash report from '" + customData + "', request via: " + req.getServerName());
			}
			// A request that fails the check returns with nothing written to the response and
			// nothing stored.
			return;
		}
		
		StringBuffer reportBuffer = new StringBuffer();
		
		Enumeration<String> e = req.getParameterNames();
		while (e.hasMoreElements()) {
			String param = e.nextElement();
			String value = req.getParameter(param);
			
			reportBuffer.append(param).append("='").append(value).append("'\n");
		}
		
		if (ErrorLogger.isDebugMode()) {
			ErrorLogger.log("============== Crash Report =============");
			ErrorLogger.log(reportBuffer.toString());
			ErrorLogger.log("============ Crash Report End ===========");
		}
		else {
			String prefix = "selritia_";
			if (type != null) {
				prefix += type + "_";
			}
			
			// The name is "selritia_", then the type and an underscore when a type is given, then
			// a 17-digit timestamp down to milliseconds, then ".log".
			String fileName = prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".log";
			if (InstanceConfig.getInstance().getType() == 1) {
				String domainName = InstanceConfig.getOrganization().getDomain();
				// For instance type 1 the first label of the organization domain is prefixed, so
				// "team.example.com" gives "team_selritia_...".
				String[] parts = domainName.split("\\.");
				if (parts != null && parts.length > 0) {
					domainName = parts[0];
				}
				
				// Prefix the domain name for easy identification for error file
				fileName = domainName + "_" + fileName;
			}
			File logFolder = ErrorLogger.getLogFile().getParentFile();
			File file = new File(logFolder, fileName);
			// type comes from the request, so the canonical path is checked. A type such as
			// "/../../x" would resolve outside the log folder and is refused.
			if (! isInsideFolder(logFolder, file)) {
				ErrorLogger.warn("Invalid crash report type '" + type + "', request via: " + req.getServerName());
				return;
			}
			
			FileUtils2.writeBytes(file, reportBuffer.toString().getBytes("UTF-8"));
		}
		
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = (folder != null ? folder : new File("")).getCanonicalPath();
		String path = file.getCanonicalPath();
		// Appending the separator stops a sibling such as "/logs2/a" from matching the base
		// "/logs". A null folder means the current directory.
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

}
