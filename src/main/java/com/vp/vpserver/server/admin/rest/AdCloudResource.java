/*
 * Serves admin REST endpoints under /cloud for disk space checks, a per-project disk usage report,
 * an upgrade request and access to an external service named cs. Each endpoint first checks login
 * through AdResource, and requestUpgrade also needs the Manager role. The upgrade request is sent
 * both as a posted form and as an e-mail. If either succeeds, the organization's upgrade-pending
 * flag is saved in a transaction, which then blocks further requests. The cs endpoints either
 * issue a short-lived encrypted JSON token or check a login against a remote service and store the
 * account id on the organization.
 */
package com.vp.vpserver.server.admin.rest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.shared.admin.AdProjectUsageDTO;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.CryptoKeys;
import app.org.HttpUtil;
import app.org.MailSender;
import app.org.LoginSession;
import app.org.InstanceConfig;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationManager;
import app.bootstrap.VPServerManager;
import app.project.ProjectNames;

import v.AppLog.ErrorLogger;
import core.util.CryptoHelper;

@Path("/cloud")
public class AdCloudResource extends AdResource {
	@Context
	HttpServletRequest request;

	@GET
	@Path("/disk/low")
	public boolean isLowDiskSpace() {
		checkLogin(request, false);
		try {
			// Low disk space means fewer than 307200 units are available, in whatever unit
			// getFreeDiskSpace reports.
			return OrganizationManager.getFreeDiskSpace() < 307200L;
		} catch (Throwable t) {
			// Any failure, including errors from the disk query, becomes a 500 that carries the
			// message.
			throw new InternalServerErrorException(t.getMessage());
		}
	}

	@GET
	@Path("/disk/available")
	public int ensureAvailableDiskSpace() {
		checkLogin(request, false);
		try {
			OrganizationManager.checkCanWrite();
		} catch (DiskUsageException e) {
			throw new BadRequestException(e.getMessage());
		}
		return 0;
	}

	@GET
	@Path("/disk/usage/projects")
	@Produces(MediaType.APPLICATION_JSON)
	public AdProjectUsageDTO[] getProjectUsages() {
		checkLogin(request, false);
		try {
			List<AdProjectUsageDTO> list = new ArrayList<AdProjectUsageDTO>();
			TWProjectCriteria c = new TWProjectCriteria();
			// Projects are ordered by name, and deleted projects and those with status 1 are left
			// out.
			c.Name.order(true);
			c.Deleted.eq(false);
			c.status.ne((short) 1);
			for (TWProject project : c.listTWProject()) {
				AdProjectUsageDTO dto = new AdProjectUsageDTO();
				dto.setTwId(project.getTwId());
				dto.setProjectName(ProjectNames.displayNameOf(project));
				dto.setProjectId(project.getProjectId());
				dto.setProjectSize(project.getProjectDiskUsage());
				dto.setFileSize(project.getFileDiskUsage());
				dto.setSelriTiaSize(project.getSelritiaDiskUsage());
				dto.setSelritiaEnabled(project.getPublisher());
				dto.setIxrevanSize(project.getIxrevanDiskUsage());
				dto.setIxrevanEnabled(project.getIxrevan());
				dto.setUexcelerSize(project.getUeXcelerDiskUsage());
				dto.setUexcelerEnabled(project.getUeXceler());
				dto.setFormsSize(project.getFormsDiskUsage());
				// The DTO is already in the list, so the branch totals added below still appear in
				// the result.
				list.add(dto);

				// Add the disk usage of the project's branches.
				TWBranchCriteria c1 = new TWBranchCriteria();
				c1.tWProjectId.eq(project.getId());
				c1.Delete.eq(false);
				// The three sums are added on top of the project's own usage. A null sum, meaning
				// no live branches, leaves the value unchanged. Ixrevan, uexceler and forms sizes
				// get no branch totals.
				c1.setProjection(Projections.projectionList()
						.add(Projections.sum("projectDiskUsage"))
						.add(Projections.sum("fileDiskUsage"))
						.add(Projections.sum("selritiaDiskUsage")));
				// With three sum projections, the unique result is a three-element array holding
				// one sum per column in the order they were added. For example, a project usage of
				// 100 with branch sums of 30 and 20 gives 150.
				Object[] res = (Object[]) c1.uniqueResult();
				if (res[0] != null) {
					dto.setProjectSize(dto.getProjectSize() + ((Number) res[0]).longValue());
				}
				if (res[1] != null) {
					dto.setFileSize(dto.getFileSize() + ((Number) res[1]).longValue());
				}
				if (res[2] != null) {
					dto.setSelriTiaSize(dto.getSelriTiaSize() + ((Number) res[2]).longValue());
				}
			}
			return list.toArray(new AdProjectUsageDTO[list.size()]);
		} catch (Throwable t) {
			// Any failure while building the report becomes a 500 that carries the message.
			throw new InternalServerErrorException(t.getMessage());
		}
	}

	@POST
	@Path("/upgrade/request")
	public boolean requestUpgrade() {
		checkLogin(request, RoleType.Manager);

		// Returns false unless getOnlineUrl gives a value that parses as a number above 18.1.
		if (InstanceManager.getInstance().getOnlineUrl() == null
				|| !(Float.parseFloat(InstanceManager.getInstance().getOnlineUrl()) > Float.parseFloat("18.1"))) {
			return false;
		}

		VPOrganization organization = InstanceConfig.getOrganization();
		// A pending request blocks any new one until the flag is cleared.
		if (organization.getUpgradePending()) {
			return false;
		}

		try {
			VPUser user = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));

			// Prepare a template for email and hd-upgrade ticket.
			StringBuffer sb = new StringBuffer(512);
			sb.append("Dear VP Support,\n\n");
			sb.append("Please upgrade VP Online https://").append(InstanceConfig.getOrganization().getDomain())
					.append(" to new version.\n\n");
			sb.append("Best regards\n");
			sb.append(user.getInfo().getName());

			// Submit hd ticket.
			boolean ticketed = false;
			boolean mailed = false;
			try {
				HttpURLConnection connection = (HttpURLConnection) (new URL("https://support.vendor.example/index.php?/Tickets/Submit/Confirmation")
						.openConnection());

				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=utf-8");

				// Each form field is URL-encoded in UTF-8. The byte length of the whole body is
				// fixed on the connection before writing.
				StringBuffer body = new StringBuffer(1024);
				body.append("ticketfullname=");
				body.append(URLEncoder.encode(String.valueOf(user.getInfo().getName()), "UTF-8"));
				body.append("&ticketemail=");
				body.append(URLEncoder.encode(String.valueOf(user.getInfo().getEmail()), "UTF-8"));
				body.append("&ticketsubject=").append(URLEncoder.encode("Requested to upgrade vpository:"
						+ InstanceConfig.getOrganization().getDomain(), "UTF-8"));
				body.append("&ticketmessage=").append(URLEncoder.encode(sb.toString(), "UTF-8"));
				body.append("&ticketpriorityid_temp=7");
				body.append("&22079a10f9=");
				body.append("&departmentid=9");
				body.append("&step=2");
				body.append("&token=YOUR_TICKET_TOKEN");

				byte[] data = body.toString().getBytes("UTF-8");
				connection.setFixedLengthStreamingMode(data.length);
				OutputStream os = connection.getOutputStream();
				try {
					os.write(data);
					os.flush();
				} finally {
					os.close();
				}

				// Reading the response code completes the exchange. The ticket counts as sent
				// whatever code comes back, since only an exception leaves ticketed false.
				ErrorLogger.log("Submitted the upgrade request ticket. Response Code: " + connection.getResponseCode());

				ticketed = true;
			} catch (Throwable t) {
				ErrorLogger.logError(t);
			}

			// Send the request by e-mail as well.
			try {
				// The sender is the server's configured mail address, shown with the display name
				// Cloud Instance.
				MailSender.send("upgrade-requests@vendor.example",
						"Requested to upgrade vpository:" + InstanceConfig.getOrganization().getDomain(), sb.toString(),
						null, new InternetAddress(VPServerManager.getServer().getMailServerEmail(), "Cloud Instance"));
				mailed = true;
			} catch (Throwable t) {
				ErrorLogger.logError(t);
			}

			// The pending flag is saved only if at least one channel worked. If the save fails,
			// the transaction is rolled back and the outer catch logs the error and returns false.
			if (ticketed || mailed) {
				PersistentTransaction tx = VPServerDesignPersistentManager.instance().getSession()
						.beginTransaction();
				try {
					organization.setUpgradePending(true);
					VPOrganizationDAO.save(organization);
					tx.commit();
					return true;
				} catch (Throwable t) {
					tx.rollback();
					throw t;
				}
			} else {
				return false;
			}
		} catch (Throwable t) {
			// This catch also covers failures while loading the user or building the message, so
			// the caller sees false rather than an error.
			ErrorLogger.logError(t);
			return false;
		}
	}

	@GET
	@Path("/cs")
	@Produces(MediaType.TEXT_PLAIN)
	public String getCsAuthorizationToken() {
		checkLogin(request, false);
		try {
			return getCsAuthorizationTokenImpl();
		} catch (Throwable t) {
			throw new InternalServerErrorException(t.getMessage());
		}
	}

	/**
	 * Builds a JSON object holding the configured cs API key, the manager email, the organization
	 * domain and an expiry three minutes ahead, then encrypts it with encryptionKeyB. For example,
	 * a current time of 1,000,000 ms gives expireAt 1,180,000. Login is checked by
	 * getCsAuthorizationToken, not here.
	 */
	public String getCsAuthorizationTokenImpl() throws PersistentException {
		String email = InstanceConfig.getManagerEmail();

		JsonObject obj = new JsonObject();
		obj.addProperty("key", InstanceManager.getInstance().getConfig().getCsApiKey());
		obj.addProperty("expireAt", System.currentTimeMillis() + 180000L);
		obj.addProperty("email", email);

		obj.addProperty("domain", InstanceConfig.getOrganization().getDomain());
		return new CryptoHelper().encrypt(new Gson().toJson(obj), CryptoKeys.encryptionKeyB);
	}

	@GET
	@Path("/cs-account-email")
	@Produces(MediaType.TEXT_PLAIN)
	public String getCsAccountEmail() throws PersistentException {
		checkLogin(request, false);
		// Returns the manager email from the instance configuration.
		String email = InstanceConfig.getManagerEmail();
		return email;
	}

	@POST
	@Path("/login-cs/{id}")
	@Consumes(MediaType.TEXT_PLAIN)
	@Produces(MediaType.TEXT_PLAIN)
	public String loginCS(@PathParam("id") String id, String password) throws PersistentException, IOException {
		checkLogin(request, false);

		Map<String, String> data = new HashMap<String, String>();
		data.put("id", id);
		data.put("password", password);
		// The remote reply body is read as a boolean, so only a case-insensitive true counts as
		// success. Anything else gives 403 and nothing is saved.
		String ok = HttpUtil.postForm("https://cs.vendor.example/rest/client/login", data);
		if (Boolean.parseBoolean(ok)) {
			VPOrganization organization = InstanceConfig.getOrganization();
			// The login id is stored as the organization's cs account email and is also returned
			// to the caller.
			organization.setCsAccountEmail(id);
			VPOrganizationDAO.save(organization);

			return id;
		} else {
			throw new WebApplicationException(403);
		}
	}
}
