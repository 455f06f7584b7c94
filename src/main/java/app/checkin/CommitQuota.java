/*
 * Decides whether a session's user may commit again today, returning null to allow it or a message
 * text to refuse it. A user whose email equals "admin" (ignoring case), or whose decoded license
 * edition is above 2, skips the count. Everyone else is refused once they have 5 or more check-ins
 * since the start of the day with a revision above 1. A missing user, a non-numeric count or a
 * database error also allows the commit.
 */
package app.checkin;

import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;

import java.util.Date;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class CommitQuota {
	
	static public String getCommitLimitMessage(final UserSession user) {
		try {
			final VPUser vpuser = VPUserDAO.loadByTwId(user.getRole());
			if (null == vpuser)
				return null;
			
			boolean allowOverQuota = false;
			boolean forCommunity = false;
			
			// check license
			if (vpuser.getInfo().getEmail().equalsIgnoreCase("admin")) {
				allowOverQuota = true;
			} else {
				final String license = vpuser.getLicense();
				if (null != license) {
					final LicenseData licenseData = new LicenseGenerator().decodeLicense(vpuser.getInfo().getEmail(), license); 
					if (null != licenseData) {
						allowOverQuota = 2 < licenseData.getEdition();
						forCommunity = 2 == licenseData.getEdition();
					}
				}
			}
			
			if (allowOverQuota) {
				return null;
			}
			
			final TWProjectRevisionCriteria criteria = new TWProjectRevisionCriteria();
			criteria.CheckInUserName.eq(vpuser.getInfo().getEmail());
			long currentTime = System.currentTimeMillis();
			// Shifts the time by eight hours, cuts it down to a whole day and shifts it back,
			// which gives the start of the current UTC+8 day. For example, 100000000 becomes
			// 128800000; subtracting its remainder of 42400000 gives 86400000; subtracting
			// 28800000 gives 57600000.
			currentTime += 8 * 60 * 60 * 1000;
			currentTime = currentTime - (currentTime % 86400000) - 8 * 60 * 60 * 1000;
			criteria.CheckInTime.ge(new Date(currentTime));
			criteria.Revision.gt(1);
			criteria.setProjection(Projections.rowCount());
			
			final Object result = criteria.uniqueResult();
			if (!(result instanceof Number))
				return null;
			
			if (((Number) result).intValue() < 5)
				return null;
			
			if (!forCommunity)
				return "You don't have valid license to perform team operation. Please contact support@vendor.example for details.";
			
			return "As a Community Edition user, you can only commit 5 times per day.";
			
		} catch (PersistentException ex) {
			ErrorLogger.logException(ex);
			return null;
		}
	}
}
