/*
 * Serves the license server console's remote calls by reading and changing key records, access
 * codes, the floating-license module and the server's mail settings. Most methods first run
 * AccessChecker on the thread-local request, then persist changes through
 * FloatingLicenseManager.saveModule, VPServerManager.saveServer or the access-code DAO.
 * getInitInfo turns key records into sorted entries and formats the export period as "N unit"
 * text, which setExportValidPeriod parses back. Uploaded key files are referred to by name inside
 * the server temp directory and pass through resolveTmpFile before import or validation.
 */
package license.server;

import com.vp.vpserver.client.model.licenseserver.LSInitInfo;
import com.vp.vpserver.client.model.licenseserver.LSKeyInfo;
import com.vp.vpserver.client.model.licenseserver.LSSetting;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.licenseserver.LicenseServerControllerException;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeDAO;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.AccessChecker;
import app.org.MailConfigSync;
import app.org.ServerDirectories;
import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.VPServerManager;
import app.web.DiagramNameResolver;
import app.license.LicenseManager;
import app.license.LicenseServer;

import lib.licensing.KeyRecord;
import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;
import common.util.VersionUtil;

public class LicenseServerService extends LicenseServerBase {
	
	/**
	 * Returns the list of all key information<br/><br/>
	 * {@inheritDoc}
	 */
	public LSInitInfo getInitInfo() throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		// Expired leases are released before the entries are read, so keys freed this way are not
		// listed as in use.
		LicenseManager.getInstance().releaseExpired();
		KeyRecord[] entries = LicenseManager.getInstance().getExportEntries();
		LSKeyInfo[] licenses = new LSKeyInfo[entries.length];
		for (int i = 0; i < entries.length; i++) {
			licenses[i] = new LSKeyInfo();
			licenses[i].setAccessCode(entries[i].getAccessCode());
			// A record with a lease is a key served from this server; one without a lease was
			// exported, so its client details come from the record itself, and setExported below
			// marks it so.
			if (entries[i].getLease() != null) {
				if (entries[i].isInUse()) {
					licenses[i].setClientName(entries[i].getLease().getClientName());
					licenses[i].setClientIP(entries[i].getLease().getClientIp());
					licenses[i].setAcquiredSince(new Date(entries[i].getLease().getAcquiredTime()));
				} else {
					// A lease that is not in use gets the client name "Expired" only when its
					// expiry, in milliseconds, is before now; otherwise its client fields stay
					// unset.
					if (entries[i].getLease().getExpiry() < (new Date()).getTime()) {
						licenses[i].setClientName("Expired");
					}
				}
			} else {
				licenses[i].setAcquiredSince(entries[i].getAcquiredSince());
				licenses[i].setClientIP(entries[i].getClientIp());
				licenses[i].setClientName(entries[i].getClientName());
			}
			
			licenses[i].setExported(entries[i].getLease() == null);
			licenses[i].setInUse(entries[i].isInUse());
			licenses[i].setUsername(entries[i].getUsername());
			licenses[i].setLicenseEmail(entries[i].getLicenseEmail());
			licenses[i].setSerialNo(entries[i].getSerialNo());
			String version = entries[i].getVersion();
			String product = entries[i].getProduct();
			// Product renaming depends on the version: 13.2 or later, then 13.0 up to 13.2, then
			// exactly "10.1" with the given prefix. For example, version "13.1" takes the second
			// branch, and any other version or product keeps its name unchanged.
			if (VersionUtil.compareVersions(version,"13.2") >= 0) {
				if ("Visual Paradigm Enterprise Edition".equals(product)) {
					product = "ArchiMetric";
				} else if ("Visual Paradigm Professional Edition".equals(product)) {
					product = "Visual Paradigm Professional";
				} else if ("Visual Paradigm Standard Edition".equals(product)) {
					product = "Visual Paradigm Standard";
				} else if ("Visual Paradigm Modeler Edition".equals(product)) {
					product = "Visual Paradigm Modeler";
				} 
			} else if (VersionUtil.compareVersions(version,"13.0") >= 0) {
				if ("Visual Paradigm Enterprise Edition".equals(product)) {
					product = "ArchiMetric";
				} else if ("Visual Paradigm Professional Edition".equals(product)) {
					product = "Visual Paradigm";
				} else if ("Visual Paradigm Modeler Edition".equals(product)) {
					product = "Visual Paradigm Modeler";
				} 
			} else if ("10.1".equals(version) && product.startsWith("BP Visual Architect")) {
				// Replaces the prefix and keeps whatever text follows it.
				product = "Logizian" + product.substring("BP Visual Architect".length());
			} 
			licenses[i].setProduct(product);
			licenses[i].setVersion(version);
			licenses[i].setOnDemand(DiagramNameResolver.resolve(entries[i].getOnDemandName()));
		}
		// Entries are sorted only after conversion, so the comparator sees the renamed products.
		Arrays.sort(licenses, new LicenseKeyComparator(this));
		LSInitInfo initInfo = new LSInitInfo();
		initInfo.setLicenses(licenses);
		FLModule module = FloatingLicenseManager.getModule();
		initInfo.setRenewPeriod(module.getRenewKeyInterval());
		// Unit 0 means no expiry, and units 1 to 3 mean day, week and month. For example, value 2
		// with unit 2 gives "2 weeks", while value 1 with unit 1 gives "1 day". Any other unit
		// yields the number with no unit word.
		if (module.getValidPeriodUnit() == 0) {
			initInfo.setExportValidPeriod("Forever");
		} else {
			String strPeriod = module.getValidPeriodValue() + " ";
			switch (module.getValidPeriodUnit()) {
			case 1:
				strPeriod += "day";
				break;
			case 2:
				strPeriod += "week";
				break;
			case 3:
				strPeriod += "month";
				break;
			}
			if (module.getValidPeriodValue() > 1) {
				strPeriod += "s";
			}
			initInfo.setExportValidPeriod(strPeriod);
		}
		return initInfo;
	}

	/**
	 * Import a new license key<br/><br/>
	 * {@inheritDoc}
	 */
	public String importKey(String tempFile) throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		try {
			// Failures to resolve the name or read the file are logged, and the exception text is
			// returned as the result instead of being thrown.
			return FloatingLicenseManager.importKeyFile(resolveTmpFile(tempFile));
		} catch (IOException e) {
			ErrorLogger.log(e);
			return e + "";
		}
	}

	/**
	 * terminate the license key<br/><br/>
	 * {@inheritDoc}
	 */
	public boolean terminateKey(String serialNo) throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		try {
			// The release is recorded with the caller's remote address. Any throwable is logged
			// and reported as false.
			return LicenseServer.getInstance().releaseKey(serialNo, getThreadLocalRequest().getRemoteAddr());
		} catch (Throwable e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	
	/**
	 * set the access code<br/><br/>
	 * {@inheritDoc}
	 */
	public String setAccessCode(String keySN, String accessCode) throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		try {
			boolean ret = true;
			FLAccessCode fLAccessCode = FLAccessCodeDAO.loadBySerialNo(keySN);
			// This may be null for a key that is not loaded; in that case only the stored
			// access-code record changes.
			LicenseKey license = LicenseManager.getInstance().getLicense(keySN);
			// A null or blank code clears the stored record and the in-memory key. Otherwise a
			// record is created for the serial number if missing, then saved. A false result from
			// the DAO becomes "Update failed", and null means success.
			if (accessCode == null || accessCode.trim().length() == 0) {
				if (fLAccessCode != null) {
					ret = FLAccessCodeDAO.delete(fLAccessCode);
				}
				if (license != null) {
					license.setAccessCode(null);
				}
			} else {
				if (fLAccessCode == null) {
					fLAccessCode = FLAccessCodeDAO.createFLAccessCode();
					fLAccessCode.setSerialNo(keySN);
				}
				fLAccessCode.setAccessCode(accessCode);
				ret = FLAccessCodeDAO.save(fLAccessCode);
				if (license != null) {
					license.setAccessCode(accessCode);
				}
			}
			return ret ? null : "Update failed";
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return e+"";
		}
	}

	/**
	 * Check whether the license server console supports exporting keys<br/><br/>
	 * {@inheritDoc}
	 */
	public boolean isSupportExport() throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		FLModule module = FloatingLicenseManager.getModule();
		if (module != null) {
			// A stored flag of null counts as false, as does a missing module.
			return module.getSupportExportKey() == null ? false : module.getSupportExportKey();
		} else {
			return false;
		}
	}
	
	/**
	 * set whether the server supports exporting keys<br/><br/>
	 * {@inheritDoc}
	 */	
	public void setSupportExport(boolean enable) throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		FLModule module = FloatingLicenseManager.getModule();
		// With no module the call does nothing and saves nothing.
		if (module != null) {
			module.setSupportExportKey(enable);
			FloatingLicenseManager.saveModule();
		}
	}
	
	/**
	 * return the SMTP setting and admin email<br/><br/>
	 * {@inheritDoc}
	 */
	public LSSetting getSetting() throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		LSSetting ret = new LSSetting();
		VPServer server = VPServerManager.getServer();
		ret.setAdminEmail(FloatingLicenseManager.getModule().getMailAdminEmail());
		ret.setServerEmail(server.getMailServerEmail());
		ret.setMailServerHost(server.getMailHost());
		// The port is copied only when one is stored; otherwise the setting keeps its own default.
		if (server.getMailPort() != null) {
			ret.setMailServerPort(server.getMailPort() + "");
		}
		ret.setMailServerUsername(server.getMailUsername());
		ret.setMailServerPassword(server.getMailPassword());
		return ret;
	}
	
	/**
	 * save the SMTP setting and admin email<br/><br/>
	 * {@inheritDoc}
	 */
	 public void saveSetting(LSSetting setting) throws LicenseServerControllerException, AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		try {
			// The transaction spans both saveServer and saveModule, so they commit or roll back
			// together. A failure to begin is handled by the outer catch.
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try {
				VPServer server = VPServerManager.getServer();
				server.setMailServerEmail(setting.getServerEmail());
				server.setMailHost(setting.getMailServerHost());
				try {
					// A null, empty or non-numeric port makes parseInt throw, so the current port
					// is kept.
					server.setMailPort(Integer.parseInt(setting.getMailServerPort()));
				} catch (NumberFormatException e) {
					// an invalid port keeps the current one
				}
				server.setMailUsername(setting.getMailServerUsername());
				server.setMailPassword(setting.getMailServerPassword());
				VPServerManager.saveServer();
				
				FloatingLicenseManager.getModule().setMailAdminEmail(setting.getAdminEmail());
				FloatingLicenseManager.saveModule();
				
				t.commit();
				// Runs only after the commit, so mail configuration is pushed only once the
				// settings are stored.
				MailConfigSync.syncMailConfig(WDProjectResource.getContentRepositoryUrl(getThreadLocalRequest()));
			} catch (PersistentException e) {
				ErrorLogger.log(e);
				t.rollback();
				throw new LicenseServerControllerException(e.getMessage());
			}
		} catch (PersistentException e1) {
			ErrorLogger.log(e1);
			throw new LicenseServerControllerException(e1.getMessage());
		}
	}
	 
	/**
	 * Returns null for a valid file and a message otherwise. A name that fails to resolve gets the
	 * same message as bad file content.
	 */
	public String validateLicenseFile(String tmpFile) throws LicenseServerControllerException, AuthorizationException {
		File file;
		try {
			file = resolveTmpFile(tmpFile);
		} catch (IOException e) {
			return "Invaild License File";
		}
		if (FloatingLicenseManager.isValidKeyFile(file)) {
			return null;
		} else {
			return "Invaild License File";
		}
	}
	
	/**
	 * Rejects names that lead outside the temp directory by comparing canonical paths. For
	 * example, with base "/srv/tmp/" the name "../conf" resolves to "/srv/conf" and throws. The
	 * added trailing separator stops a sibling such as "/srv/tmpx" from matching. The check is
	 * skipped when getTmpDir returns null.
	 */
	private File resolveTmpFile(String name) throws IOException {
		Object tmpDir = ServerDirectories.getInstance().getTmpDir(getServletContext());
		File file = new File(ServerDirectories.getInstance().getTmpDir(getServletContext()), name);
		String base = new File(ServerDirectories.getInstance().getTmpDir(getServletContext()), "").getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (tmpDir != null && !file.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}
	
	/**
	 * set renew key period<br/><br/>
	 * {@inheritDoc}
	 */
	public void setRenewPeriod(short renewKeyInterval) throws LicenseServerControllerException,	AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		// The interval is stored as given, in minutes according to the base declaration, and then
		// saved.
		FloatingLicenseManager.getModule().setRenewKeyInterval(renewKeyInterval);
		FloatingLicenseManager.saveModule();
	}
	
	/**
	 * set export key valid period<br/><br/>
	 * {@inheritDoc}
	 */
	public void setExportValidPeriod(String strPeriod) throws LicenseServerControllerException,	AuthorizationException {
		AccessChecker.check(getThreadLocalRequest());
		FLModule module = FloatingLicenseManager.getModule();
		// "Forever" sets both value and unit to 0, the form getInitInfo shows as "Forever". Other
		// input must be "N unit" with a single space, and the singular and plural forms are both
		// accepted. An unknown unit updates the value but keeps the old unit. A non-numeric count
		// throws NumberFormatException, and a missing unit throws ArrayIndexOutOfBoundsException.
		if ("Forever".equals(strPeriod)) {
			module.setValidPeriodValue(0);
			module.setValidPeriodUnit((short) 0);
		} else {
			String[] s = strPeriod.split(" ");
			module.setValidPeriodValue(Integer.parseInt(s[0]));
			String strUnit = s[1];
			if ("day".equals(strUnit) || "days".equals(strUnit)) {
				module.setValidPeriodUnit((short) 1);
			} else if ("week".equals(strUnit) || "weeks".equals(strUnit)) {
				module.setValidPeriodUnit((short) 2);
			} else if ("month".equals(strUnit) || "months".equals(strUnit)) {
				module.setValidPeriodUnit((short) 3);
			}
		}
		// The module is saved in both branches.
		FloatingLicenseManager.saveModule();
	}
}
