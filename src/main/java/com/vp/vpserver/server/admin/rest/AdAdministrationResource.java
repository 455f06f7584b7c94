/*
 * Exposes admin REST endpoints under /admin for active users, repository purging, a user and
 * project report form, XML user import, shutdown, workspace deletion requests and storage
 * maintenance over organizations. Each endpoint first calls checkLogin on the injected request,
 * then either delegates to the ServerCommFacade singleton, queries the persistent model through
 * criteria objects or HQL, or changes InstanceConfig state. The purge endpoints form a sequence:
 * an info call reports free space, a start call, a progress-message call, and cancel or confirm
 * calls. Write paths open a transaction from VPServerDesignPersistentManager, commit on success,
 * and roll back and log on any Throwable.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.shared.admin.AdActiveUserDTO;
import com.vp.vpserver.shared.admin.AdImportUserResult;
import com.vp.vpserver.shared.admin.AdKeyStringValueDTO;
import com.vp.vpserver.shared.admin.AdPurgeInfoDTO;
import com.vp.vpserver.shared.admin.AdReportFormDTO;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.ServerDirectories;
import app.org.MailSender;
import app.org.LoginSession;
import app.org.InstanceConfig;
import app.org.UserGroupImporter;
import app.org.UserImportExport;
import app.bootstrap.VPServerManager;
import app.bootstrap.TeamworkServerConfig;
import app.servercomm.ServerCommFacade;
import app.checkin.License;
import app.activity.ActiveUser;

import core.repository.PurgeConfirmation;
import core.repository.PurgeProgress;
import core.repository.PurgeResult;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import core.xml.XmlParser;
import app.project.ProjectNames;

@Path("/admin")
public class AdAdministrationResource extends AdResource {

	/**
	 * Injected by JAX-RS and passed to checkLogin by every endpoint; deleteWorkspace also reads
	 * the session from it.
	 */
	@Context
	HttpServletRequest request;

	@Path("/active-users")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public AdActiveUserDTO[] getActiveUsers() throws PersistentException {
		checkLogin(request, true);

		// Stays empty unless the Teamwork module is configured and events are returned, so callers
		// get a zero-length array rather than null.
		List<AdActiveUserDTO> lst = new ArrayList<AdActiveUserDTO>();
		if(TeamworkServerConfig.getModule().getConfigured()) {
			//add Teamwork users
			ActiveUser[] findActive = ServerCommFacade.getInstance().getServerEvents();
			if(findActive != null) {
				// Each ActiveUser becomes one DTO tagged with the fixed module label, keeping only
				// the user name and project name.
				for(ActiveUser auser : findActive) {
					AdActiveUserDTO aui = new AdActiveUserDTO();
					aui.setModule("Teamwork");
					aui.setName(auser.getUserName());
					aui.setProject(auser.getProjectName());
					lst.add(aui);
				}
			}
		}

		return lst.toArray(new AdActiveUserDTO[lst.size()]);
	}

	@Path("/repository-size")
	@GET
	public long getRepositorySize() {
		checkLogin(request, true);
		// Returns the facade's long value as is, with no unit conversion; getPurgeInfo reads the
		// same call with false.
		return ServerCommFacade.getInstance().getServerTime(true);
	}

	@Path("/purge-repository")
	@PUT
	@Produces({ MediaType.TEXT_PLAIN })
	public String purgeRepository() {
		checkLogin(request, true);

		// A successful result triggers getServerConfig and returns null, meaning no error text; a
		// failed result returns its own message; a null result returns the literal "Error".
		PurgeResult info = ServerCommFacade.getInstance().getServerInfo();
		if ((info != null) && (info.isSuccessful())) {
			ServerCommFacade.getInstance().getServerConfig();
			return null;
		} else if (info != null) {
			return info.getErrorMessage();
		}
		return "Error";
	}

	@Path("/purge-process-message")
	@PUT
	@Produces({ MediaType.TEXT_PLAIN })
	public String getPurgeProcessMessage() {
		checkLogin(request, true);
		PurgeProgress status = ServerCommFacade.getInstance().getServerStatus();

		if ((status != null) && (status.isSuccessful())) {
			// A successful status that is done returns the fixed marker "<DONE>" instead of a
			// message, so a caller can tell completion apart from ordinary progress text.
			if (status.isDone()) {
				return "<DONE>";
			}
			return status.getMessage();
		}
		if (status != null) {
			return status.getErrorMessage();
		}
		return "Error";
	}

	@Path("/cancel-purge-repository")
	@PUT
	public void cancelPurgeRepository() {
		checkLogin(request, true);

		// Takes no result and returns nothing, so a failure inside this call is not reported to
		// the client by this method.
		ServerCommFacade.getInstance().getServerSettings();
	}

	@Path("/purge-repository-info")
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	public AdPurgeInfoDTO getPurgeInfo() {
		checkLogin(request, true);
		AdPurgeInfoDTO info = new AdPurgeInfoDTO();
		info.setSizeBefore( ServerCommFacade.getInstance().getServerTime(false) );

		PurgeProgress status = ServerCommFacade.getInstance().getServerStatus();
		// With no status, no free space is reported.
		info.setFree( status != null ? status.getFreeSize() : 0L);
		// Purging is allowed only with a positive free size; for example a missing status gives
		// free 0 and canPurge false.
		info.setCanPurge(info.getFree() > 0L);
		return info;
	}

	@Path("/confirm-repository")
	@PUT
	@Produces({ MediaType.TEXT_PLAIN })
	public String confirmPurge() {
		checkLogin(request, true);

		PurgeConfirmation status = ServerCommFacade.getInstance().getServerStats();

		// Follows the same convention as purgeRepository: null for success, the status message for
		// failure, "Error" when there is no status.
		if ((status != null) && (status.isSuccessful())) {
			return null;
		}
		if (status != null) {
			return status.getErrorMessage();
		}
		return "Error";
	}

	@Path("/report-form")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public AdReportFormDTO getReportUserProject() {
		checkLogin(request, RoleType.Manager);
		AdReportFormDTO rt = new AdReportFormDTO();
		try {
			// Selects users with Teamwork access who are not system users, sorted through the info
			// name criterion.
			VPUserCriteria crit = new VPUserCriteria();
			crit.AccessTeamwork.eq(true);
			crit.SystemUser.eq(false);
			crit.createInfoCriteria().name.order(true);
			VPUser[] user = crit.listVPUser();

			// The array has one slot per returned user, in query order, pairing the Teamwork id
			// with the display name.
			AdKeyStringValueDTO[] advals = new AdKeyStringValueDTO[user.length];
			for(int i=0; i< user.length;i++) {
				AdKeyStringValueDTO val = new AdKeyStringValueDTO();
				val.setId(user[i].getTwId());
				val.setValue(user[i].getInfo().getName());
				advals[i]=val;
			}
			rt.setUsers(advals);

			TWProjectCriteria prjCrit = new TWProjectCriteria();
			prjCrit.Name.order(true);
			// Projects are sorted by name and shown through ProjectNames.displayNameOf, not the
			// raw name field.
			TWProject[] prjs = prjCrit.listTWProject();

			AdKeyStringValueDTO[] prjVals = new AdKeyStringValueDTO[prjs.length];
			for(int i=0; i< prjs.length;i++) {
				AdKeyStringValueDTO val = new AdKeyStringValueDTO();
				val.setId(prjs[i].getTwId());
				val.setValue(ProjectNames.displayNameOf(prjs[i]));
				prjVals[i]=val;
			}
			rt.setProjects(prjVals);

		} catch (PersistentException e) {
			ErrorLogger.logError(e);
			// Any persistence failure is logged and surfaced as HTTP 500 with the exception
			// message.
			throw new InternalServerErrorException(e.getMessage());
		}
		return rt;
	}

	@Path("/import-users")
	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public AdImportUserResult importUsers(@Context ServletContext sc, String filename, @QueryParam("option") short option) {
		checkLogin(request, RoleType.Manager);
		File f = null;
		PersistentTransaction tx = null;
		try {
			// The transaction begins before the file checks, so a rejected name or bad XML still
			// reaches the rollback in the catch block.
			tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			File candidate = new File(ServerDirectories.getInstance().getTmpDir(sc), filename);
			// The canonical temp directory gets a trailing separator so the prefix test cannot
			// match a sibling; for example a base of /tmp would otherwise accept /tmpx/a.xml.
			String basePath = new File(ServerDirectories.getInstance().getTmpDir(sc), ".").getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			// The candidate is canonicalised, which resolves ".." segments; a name that leaves the
			// temp directory is rejected before f is set, so the finally block never deletes it.
			if (!candidate.getCanonicalPath().startsWith(basePath)) {
				throw new Exception("Incorrect file name.");
			}
			f = candidate;

			XmlParser dp = new XmlParser();
			// Strict parsing is enabled, and the root element must be named Users or the import is
			// refused.
			dp.setStrict(true);
			XmlDocument dom = dp.parse(f);
			if(!"Users".equals(dom.getRootElement().getName())){
				throw new Exception("Incorrect xml content.");
			}
			//import user group first
			AdImportUserResult importResult = new AdImportUserResult();

			// Groups are imported before users, and both calls share one result object that
			// gathers the counts read below.
			UserGroupImporter.importUserGroupsWithDefaults(dom, option, importResult);

			//import users and teamwork role
			int[] twroles = new int[] { 0 };
			UserImportExport.importUsers(dom, option, importResult, twroles);
			// The usage estimate is 2048 per user, 1024 per role and 512 per Teamwork role; for
			// example 3 users, 2 roles and 1 Teamwork role give 6144 + 2048 + 512 = 8704.
			long fsSize = 0;
			if (importResult.getImportedUserCount() > 0) {
				fsSize += 2048L * importResult.getImportedUserCount();
			}
			if (importResult.getImportedRoleCount() > 0) {
				fsSize += 1024L * importResult.getImportedRoleCount();
			}
			if (twroles[0] > 0) {
				fsSize += 512L * twroles[0];
			}
			// Usage is recorded only for a positive estimate on a cloud or embedded instance,
			// after SizeFormatter.toRealSize converts it.
			if(fsSize > 0 && InstanceConfig.isCloudOrEmbedded()){
				long fsRealSize = SizeFormatter.toRealSize(fsSize);
				InstanceConfig.getInstance().getServerContext().addUsage(fsRealSize, true);
			}
			tx.commit();
			return importResult;

		}  catch (Throwable e) {
			if (tx != null) {
				try {
					tx.rollback();
				} catch(PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			ErrorLogger.logError(e);
			// Every failure, including a rejected path or wrong root element, reaches the client
			// as HTTP 400 with the exception message, after the rollback.
			throw new BadRequestException(e.getMessage());
		} finally {
			// The uploaded file is removed after both success and failure; if delete fails it is
			// scheduled with deleteOnExit.
			if(f != null && f.exists()){
				 if(!f.delete()){
					 f.deleteOnExit();
				 }
			}
		}
	}

	@POST
	@Path("/shutdown")
	public void shutdown() {
		checkLogin(request, true);
		// markMigrated runs first and unconditionally; setServerEnabled(true) follows only when
		// the Teamwork module is configured.
		VPServerManager.markMigrated();

		if (TeamworkServerConfig.getModule().getConfigured()) {
			ServerCommFacade.getInstance().setServerEnabled(true);
		}
	}

	@Path("/deleteWorkspace")
	@POST
	public void deleteWorkspace() throws PersistentException {
		checkLogin(request, RoleType.Manager);
		// The requester's name and email come from a projection on their own user info row, in the
		// order name then email.
		int userInfoId = LoginSession.getUserInfoId(request.getSession());

		VPUserInfoCriteria criteria = new VPUserInfoCriteria();
		criteria.userInfoId.eq(Integer.valueOf(userInfoId));
		criteria.setProjection(Projections.projectionList().add(Projections.property("name")).add(Projections.property("email")));
		Object[] uniqueResult = (Object[])criteria.uniqueResult();

		String manName = (String) uniqueResult[0];
		String manEmail = (String) uniqueResult[1];

		try
		{
			VPServer mailServer = VPServerManager.getServer();
			InternetAddress fromAddr;
			// An instance type of 1 adds a fixed display name to the sender address; other types
			// use the mail server email alone.
			if (InstanceConfig.getInstance().getType() == 1) {
				fromAddr = new InternetAddress( mailServer.getMailServerEmail(),
						"Acme Cloud" );
			} else {
				fromAddr = new InternetAddress(mailServer.getMailServerEmail());
			}
			//Use support ticket to send a notice email
			VPOrganization org = InstanceConfig.getOrganization();
			try
			{
				URL url = new URL("https://helpdesk.example/index.php?/Tickets/Submit/Confirmation");
				// Builds a form-encoded POST by hand; the name, email, subject and message are
				// URL-encoded as UTF-8, while the remaining fields are fixed literals.
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=utf-8");

				StringBuffer requestBody = new StringBuffer(1024);

				requestBody.append(new StringBuilder().append("ticketfullname=").append(URLEncoder.encode(String.valueOf(manName), "UTF-8")).toString());
				requestBody.append(new StringBuilder().append("&ticketemail=").append(URLEncoder.encode(String.valueOf(manEmail), "UTF-8")).toString());
				requestBody.append(new StringBuilder().append("&ticketsubject=").append(URLEncoder.encode("Acme Cloud workspace deletion request (" + org.getDomain() + ")", "UTF-8")).toString());
				requestBody.append(new StringBuilder().append("&ticketmessage=").append(URLEncoder.encode("Dear Acme Support, \n\nPlease delete Acme Cloud workspace.\n" + org.getDomain() +  "\n\nBest regards\n" + manName, "UTF-8")).toString());
				requestBody.append(new StringBuilder().append("&ticketpriorityid_temp=").append("7").toString());
				requestBody.append(new StringBuilder().append("&22079a10f9=").append("").toString());
				requestBody.append(new StringBuilder().append("&departmentid=").append("9").toString());
				requestBody.append(new StringBuilder().append("&step=").append("2").toString());
				requestBody.append(new StringBuilder().append("&token=").append("YOUR_TICKET_TOKEN").toString());

				byte[] data = requestBody.toString().getBytes("UTF-8");
				// The exact byte length is set before the stream opens, so the body is sent with a
				// fixed Content-Length.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream os = conn.getOutputStream();
				try
				{
					os.write(data);
					os.flush();
				}
				finally
				{
					os.close();
				}

				// Reading the response code completes the request; only the code is logged, and
				// the body is not read.
				ErrorLogger.logInfo(new StringBuilder().append("Submitted the upgrade request ticket. Response Code: ").append(conn.getResponseCode()).toString());
			}
			catch (Throwable e)
			{
				// Any failure of the ticket request is logged and swallowed, so the mail below is
				// still sent.
				ErrorLogger.logError(e);
			}

			//Use mail to send a notice email
			MailSender.send("workspace-requests@mail.example", "Acme Cloud workspace deletion request (" + org.getDomain() + ") (" + manEmail + ")",
					"Dear Acme Support, \n\nPlease delete Acme Cloud workspace.\n" + org.getDomain() +  "\n\nBest regards\n" + manName, null, fromAddr);

			//Set org delete flag to true
			PersistentTransaction tx = null;
			try {
				tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				// The delete-pending flag is saved in its own transaction; a failure here rolls
				// back and is raised as BadRequestException.
				org.setDeletePending(true);
				VPOrganizationDAO.save(org);
				tx.commit();
			}  catch (Throwable e) {
				if (tx != null) {
					try {
						tx.rollback();
					} catch(PersistentException ex) {
						ErrorLogger.logError(ex);
					}
				}
				ErrorLogger.logError(e);
				// The outer handler passes this exception on to the client.
				throw new BadRequestException(e.getMessage());
			}
		}  catch (BadRequestException e) {
			// BadRequestException is rethrown so the client sees a save failure, while any other
			// Throwable is only logged and the call still returns normally.
			throw e;
		}  catch (Throwable e) {
			ErrorLogger.logError(e);
		}
	}

	@Path("/patch20220813")
	@GET
	public String patch20220813() throws PersistentException {
		checkLogin(request, true);

		// Selects the license string, email and organization id of every user with the manager
		// role, joined through info.
		String hql = new StringBuilder().append("select u.onlineLicense, info.email, u.orgId from ").append(VPUser.class.getName()).append(" as u inner join u.")
				.append("info").append(" as info where u.")
				.append("managerRole").append(" = true").toString();
			List lstUsers = VPServerDesignPersistentManager.instance().getSession().createQuery(hql).list();
			for(int i=0;i<lstUsers.size(); i++){
				Object[] uinfo = (Object[]) lstUsers.get(i);
				String percentString = (String) uinfo[0];
				String email = (String) uinfo[1];
				int orgId = ((Number)uinfo[2]).intValue();
				License license = License.loadLicense(email, percentString);
				//if lic issue
				if(license == null || license.isExpired()){
					continue;
				}

				int primaryEdition = license.getEffectivePrimaryEdition(false);
				if(primaryEdition < 5){
					continue;//not upgrade
				}
				VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);
				// The organization is saved only when its limit differs from the constant, so
				// running the endpoint again leaves already-updated rows alone.
				if (org.getOnlineStorageUsageLimit() != 104857600L){
					org.setOnlineStorageUsageLimit(104857600L);
					VPOrganizationDAO.save(org);
				}
			}
		return "OK";
	}

	@Path("/recalculate-usage")
	@GET
	public String recalculateUsage(@QueryParam("from") Integer from, @QueryParam("to") Integer to) throws PersistentException {
		checkLogin(request, true);
		int defaultOrgId = InstanceConfig.getDefaultOrganizationId();
		try {
			VPOrganizationCriteria criteria = new VPOrganizationCriteria();
			// from and to are inclusive optional bounds on organization id, and either may be
			// omitted.
			if(from != null){
				criteria.id.ge(from);
			}
			if(to != null){
				criteria.id.le(to);
			}
			criteria.id.order(false);
			criteria.setProjection(Projections.property("id"));
			@SuppressWarnings("unchecked")
			List<Number> list = criteria.list();
			// first holds the first id processed, in the order set above, and is used only in the
			// progress log.
			int counter = 0, first = -1;
			for (Number f : list) {
				int orgId = f.intValue();
				if(first == -1){
					first = orgId;
				}
				// recalculateAllDiskUsage works on the default organization, so the default is switched
				// to each organization in turn. This global state is shared.
				InstanceConfig.setDefaultOrganizationId(orgId);
				InstanceConfig.getInstance().getServerContext().recalculateAllDiskUsage(true);
				counter++;
				// Progress is logged once every 10000 organizations; for example with 25000 ids
				// there are two log lines, at the 10000th and 20000th.
				if(counter % 10000 == 0){
					ErrorLogger.logInfo("Recalculate usage finish for " + first + " - " + orgId);
				}
			}
		} finally {
			// The original default organization id is restored even when a recalculation throws,
			// so the global setting does not stay on the last organization processed.
			InstanceConfig.setDefaultOrganizationId(defaultOrgId);
		}
		return "OK";
	}
}
