/*
 * Guards sharing by email and member invitations. Share checks read a per-organization flag key
 * with a 180-second time-to-live and a quota counter key. When the counter plus the new count
 * exceeds 50, they email an abuse report and reject the request. checkShareLimit returns a
 * reservation describing the scope, organization, count and a 10,800-second window. Invitation
 * checks count pending invitations in the user table. When InstanceManager.getInstance() is null,
 * every check passes and nothing is recorded.
 */
package app.org;

import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.shared.webdiagram.WDSendEmailDTO;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.ws.rs.BadRequestException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.checkin.LicenseLimits;
import app.diskusage.InstanceManager;
import app.publish.RedisStore;
import v.AppLog.ErrorLogger;
import common.util.IntArrays;

public class RateLimits {
	public static RateLimitReservation checkShareLimit(int N, WDSendEmailDTO mail, int vpUserInfoId) throws BadRequestException {
		String scope = "share";
		String quotaUsageScope = "share_quota";
		// The organization comes from the current default organization id, so callers must set it
		// before calling.
		int dataOrgId = InstanceConfig.getDefaultOrganizationId();
		
		if(isRateLimited(scope, dataOrgId)) {
			throw new BadRequestException("Cannot send request within 3 minutes. Please try again later.");
		}
		if(checkQuotaExceeded(N, quotaUsageScope, 50, dataOrgId, vpUserInfoId, mail)) {
			throw new BadRequestException("Cannot send out more than 50 emails within 3 hours. Please try again later.");
		}
		
		// 3 * 60 * 60 = 10800 seconds, matching the three hours named in the message above.
		return new RateLimitReservation(scope, quotaUsageScope, dataOrgId, N, 3 * 60 * 60);
	}
	
	public static void checkInvitationLimit(int N, LicenseLimits limits) throws BadRequestException {
		// Cloud organizations and full licenses skip the invitation limit entirely.
		if(InstanceConfig.isCurrentOrganizationCloud()) {
			return;
		}
		if(limits.isFullLicense()) {
			return;
		}
		
		try {
			int dataOrgId = InstanceConfig.getDefaultOrganizationId();
			if(isInvitationQuotaExceeded(N, 5, dataOrgId)) {
				throw new BadRequestException("Cannot send invitation request to more than 5 members. Please try again later.");
			}
		} catch(Exception e) {
			ErrorLogger.debug(e);
			throw new BadRequestException("Cannot send invitation request to more than 5 members. Please try again later.");
		}
	}

	public static void enforceInvitationLimit(int N, LicenseLimits limits) throws BadRequestException {
		checkInvitationLimit(N, limits);
	}

	private static void markRateLimit(String rateLimitScope, int dataOrgId) {
		if(InstanceManager.getInstance() != null) {
			// The key has the form ratelimit.<org>.<scope>, and the value lapses after 180
			// seconds, the three minutes named in checkShareLimit.
			RedisStore.instance.setWithTtl("ratelimit." + dataOrgId + "." + rateLimitScope, 180, "true");
		}
	}
	
	private static boolean isRateLimited(String rateLimitScope, int dataOrgId) {
		if(InstanceManager.getInstance() != null) {
			return "true".equals(RedisStore.instance.getValue("ratelimit." + dataOrgId + "." + rateLimitScope));
		} else {
			return false;
		}
	}
	
	/**
	 * Reads the counter and then writes it back. For example, a stored 12 plus N = 5 writes 17.
	 * Every call restarts the time-to-live at expireSeconds, and a missing key counts as 0.
	 */
	static void addQuotaUsage(int N, String quotaUsageScope, int expireSeconds, int dataOrgId) {
		if(InstanceManager.getInstance() != null) {
			String lastQuotaUsageStr = RedisStore.instance.getValue("ratelimit_quota." + dataOrgId + "." + quotaUsageScope);
			int lastQuotaUsage = lastQuotaUsageStr == null ? 0 : Integer.parseInt(lastQuotaUsageStr);
			RedisStore.instance.setWithTtl("ratelimit_quota." + dataOrgId + "." + quotaUsageScope, expireSeconds, String.valueOf(lastQuotaUsage + N));
		}
	}
	
	private static boolean checkQuotaExceeded(int N, String quotaUsageScope, int quotaLimitN, int dataOrgId, int vpUserInfoId, WDSendEmailDTO mail) {
		if(InstanceManager.getInstance() != null) {
			String lastQuotaUsageStr = RedisStore.instance.getValue("ratelimit_quota." + dataOrgId + "." + quotaUsageScope);
			int quotaUsage = lastQuotaUsageStr == null ? 0 : Integer.parseInt(lastQuotaUsageStr);
			// With 45 already used and N = 10, 55 > 50, so the report is sent and the share is
			// refused; 45 + 5 = 50 still passes.
			if(quotaUsage + N > quotaLimitN) {
				String wsId = null;
				try {
					// A failed lookup only leaves wsId or email null, and the report is still sent
					// with fallback text.
					wsId = InstanceConfig.getOrganization().getWorkspaceId();
				} catch (Exception e) {
					ErrorLogger.error(e);
				}
				String email = null;
				try {
					email = VPUserInfoDAO.loadByUserInfoId(vpUserInfoId).getEmail();
				} catch (Exception e) {
					ErrorLogger.error(e);
				}
				reportSuspiciousEmail(wsId, dataOrgId, email, vpUserInfoId, mail);
				return true;
			}
		}
		return false;
	}
	
	private static boolean isInvitationQuotaExceeded(int N, int quotaLimitN, int dataOrgId) throws PersistentException {
		if(InstanceManager.getInstance() != null) {
			VPUserCriteria idCriteria = new VPUserCriteria();
			idCriteria.setProjection(Projections.property("Id"));
			// Collects every user id visible to the criteria, then counts users invited by any of
			// them who have not accepted yet.
			int[] ids = IntArrays.toIntArray(idCriteria.list());

			VPUserCriteria c2 = new VPUserCriteria();
			c2.InvitedByVPUserId.in(ids);
			c2.AcceptInviteAt.isNull();
			c2.setProjection(Projections.rowCount());
			int quotaUsage = ((Number) c2.uniqueResult()).intValue();
			
			// For example, 3 pending invitations plus N = 3 gives 6 > 5, so the request is
			// refused.
			return quotaUsage + N > quotaLimitN;
		} else {
			return false;
		}
	}
	
	private static void reportSuspiciousEmail(String wsId, int dataOrgId, String email, int vpUserInfoId, WDSendEmailDTO mail) {
		try {
			MailMessage mailMessage = new MailMessage();
			String workspace = wsId == null ? "Unknown WorkspaceId... ; OrganizationId is " + dataOrgId : wsId;
			String userEmail = email == null ? "Unknown UserEmail... ; VPUserInfo.id is " + vpUserInfoId : email;
			// messageId carries a fixed title, and contentType carries the report body naming the
			// user, the workspace and the mail content.
			mailMessage.messageId = "VP Form - Report Abuse: Suspicious email activity";
			mailMessage.contentType = "User: " + userEmail + "\n" +
					"Workspace: " + workspace + "\n" +
					"Email content: \n" + 
					mail.getContent();
			mailMessage.from = new InternetAddress("support@vendor.example");
			mailMessage.to = new InternetAddress[] {
					new InternetAddress("abuse@vendor.example")
			};
			MailSender.send(mailMessage);
		} catch (MessagingException e) {
			ErrorLogger.warn("Suspicious email activity found (" + wsId + ", " + dataOrgId + "), want to send email to abuse@vendor.example, but failed with following exception:");
			ErrorLogger.error(e);
		}
	}
}
