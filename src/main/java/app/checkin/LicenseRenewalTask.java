/*
 * Renews one session's floating license and schedules itself again on the owner's scheduler until
 * a renewal fails or the session is locked.
 */
package app.checkin;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.servercomm.ServerCommFacade;
import core.license.FloatingLicense;
import v.AppLog.ErrorLogger;

class LicenseRenewalTask implements Runnable {

	final FloatingLicenseManager owner;
	final app.servercomm.UserSession request;
	final FloatingLicense license;

	LicenseRenewalTask(FloatingLicenseManager floatinglicensemanager, app.servercomm.UserSession request, FloatingLicense floatinglicense) {
		owner = floatinglicensemanager;
		this.request = request;
		license = floatinglicense;
	}

	@Override
	public void run() {
		String origin = ((UserSession)request).getOrigin();
		// When renewal fails, the session's entry is removed from the owner's map and the license
		// is released directly, not through owner.releaseLicense.
		if (!license.renew(origin)) {
			ErrorLogger.logError("Renew floating license failed for " + request.getUserName());
			request.setReadOnly(false);
			owner.licenses.remove(request.getSessionId());
			license.release(origin);
			return;
		}
		if (ServerCommFacade.getInstance().isSessionLocked(request))
		{
			owner.releaseLicense(request);
			request.setReadOnly(false);
			return;
		}
		{
			// Schedules this same task again after the license's renewal interval in minutes. The
			// new future is stored on the session's ScheduledLicense only if that entry is still
			// registered.
			ScheduledFuture<?> schedule = owner.scheduler.schedule(this, license.getRenewalInterval(), TimeUnit.MINUTES);
			ScheduledLicense schedLic = owner.licenses.get(request.getSessionId());
			if (schedLic != null)
				schedLic.setRenewal(schedule);
		}
	}
}
