/*
 * Obtains floating licenses from a license server for user sessions and keeps them renewed on a
 * single-thread scheduler. startFloatingLicense parses the server address and requests a license
 * for the edition. On success it schedules a LicenseRenewalTask and records it in licenses under
 * the session id. The renewal task reschedules itself and updates that record. releaseLicense
 * removes the record, cancels the pending renewal and releases the license, while destroy stops
 * the scheduler and with it every later renewal.
 */
package app.checkin;

import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import core.licensing.LicenseStatus;
import core.license.FloatingLicense;
import v.AppLog.ErrorLogger;
import common.info.AppInfo;

public class FloatingLicenseManager implements Destroyable {

	/**
	 * Created eagerly at class load. Since the constructor registers itself, every instance,
	 * including this one, is registered for destroy.
	 */
	private static FloatingLicenseManager instance = new FloatingLicenseManager();

	public FloatingLicenseManager() {
		ResourceRegistry.register(this);
	}

	public static FloatingLicenseManager getInstance() {
		return instance;
	}

	/**
	 * One worker thread runs every renewal, so renewals for different sessions run one after
	 * another.
	 */
	ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, new ExecutorThreadFactory(this));

	@Override
	public void destroy() {
		scheduler.shutdownNow();
	}

	/**
	 * Maps session id to its license and pending renewal. Hashtable synchronizes each call, and
	 * the renewal task reads and writes this map from the scheduler thread.
	 */
	Hashtable<String, ScheduledLicense> licenses = new Hashtable<String, ScheduledLicense>();

	public boolean startFloatingLicense(String licenseServer, String licenseServerFeature, int vpEdition, String password, app.servercomm.UserSession session) {
		String protocol = "http://";
		int p0 = licenseServer.indexOf("://");
		if (p0 > 0) {
			int p = p0 + "://".length();
			protocol = licenseServer.substring(0, p);
			licenseServer = licenseServer.substring(p);
		}
		String port = null;
		int p01 = licenseServer.indexOf(":");
		if (p01 > 0) {
			port = licenseServer.substring(p01 + ":".length());
			licenseServer = licenseServer.substring(0, p01);
		}
		FloatingLicense floatingLicense = new FloatingLicense(protocol, licenseServer, port, new LicenseEventListener(this));

		String vpEditionStr = null;
		// Edition codes 7, 12 and 14 map to named editions; any other code requests the Modeler
		// edition.
		switch (vpEdition) {
			case 7: {
				vpEditionStr = "Modelcraft Standard Edition";
				break;
			}
			case 12: {
				vpEditionStr = "Modelcraft Professional Edition";
				break;
			}
			case 14: {
				vpEditionStr = "Modelcraft Enterprise Edition";
				break;
			}
			default: {
				vpEditionStr = "Modelcraft Modeler Edition";
			}
		}
		Properties proxyProperties = new Properties();
		proxyProperties.put("User-Agent", "ModelcraftServer/" + AppInfo.VERSION + ", " + AppInfo.BUILD + " (" + System.getProperty("os.name") + " " + System.getProperty("os.version") + ")");
		String origin = ((UserSession)session).getOrigin();
		// On success the renewal is scheduled before the session gets request state 1. On failure
		// the session gets state 2 and the license is released.
		if (floatingLicense.request(vpEditionStr, password, licenseServerFeature, session.getFullName(), false, origin, proxyProperties, false).getStatus() == LicenseStatus.SUCCESS) {
			scheduleRenewal(floatingLicense, session);
			session.setLicenseRequestState(1);
			return true;
		}
		session.setLicenseRequestState(2);
		ErrorLogger.logError("Request floating license failed for " + session.getUserName());
		floatingLicense.release(origin);
		return false;
	}

	/**
	 * Schedules a single run after the license's renewal interval in minutes; the task itself
	 * schedules each later run.
	 */
	private void scheduleRenewal(FloatingLicense floatingLicense, app.servercomm.UserSession session) {
		ScheduledFuture<?> schedule = scheduler.schedule(new LicenseRenewalTask(this, session, floatingLicense), floatingLicense.getRenewalInterval(), TimeUnit.MINUTES);
		ScheduledLicense scheduledLicense = new ScheduledLicense(floatingLicense, schedule);
		licenses.put(session.getSessionId(), scheduledLicense);
	}

	/**
	 * Cancels the pending renewal without interrupting one already running, then releases the
	 * license. A session with no entry is ignored.
	 */
	public void releaseLicense(app.servercomm.UserSession session) {
		ScheduledLicense schedLic = licenses.remove(session.getSessionId());
		if (schedLic != null) {
			schedLic.getRenewal().cancel(false);
			FloatingLicense license = schedLic.getLicense();
			String origin = ((UserSession)session).getOrigin();
			license.release(origin);
		}
	}
}
