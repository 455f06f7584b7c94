/*
 * Serves the update-server administration calls: reporting the latest published versions through a
 * short-lived cache, reading and saving the proxy, module and per-product version settings,
 * reporting sync and download state, and checking and applying uploaded update zips. Every
 * override except getLatestVersions first runs the access check on the current request. Settings
 * are assembled from the server record, the update module and the version table. Saving writes all
 * three back in one transaction and may then start an update run. Uploaded zips are only used if
 * they resolve inside the temporary directory; their product info is compared with stored versions
 * or applied and recorded.
 */
package app.update;

import com.vp.vpserver.client.model.updateserver.USLatestVersions;
import com.vp.vpserver.client.model.updateserver.USProxy;
import com.vp.vpserver.client.model.updateserver.USSetting;
import com.vp.vpserver.client.model.updateserver.USSettingAndVersions;
import com.vp.vpserver.client.model.updateserver.USSite;
import com.vp.vpserver.client.model.updateserver.USSyncStatus;
import com.vp.vpserver.client.model.updateserver.USValidateUpdateZip;
import com.vp.vpserver.client.model.updateserver.USVersion;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.updateserver.UpdateServerControllerException;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionCriteria;
import com.vp.vpserver.server.model.UPVersionDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.AccessChecker;
import app.org.FileUtils2;
import app.org.ServerDirectories;
import app.org.VersionComparator;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;

import v.AppLog.ErrorLogger;

public class UpdateServerServiceImpl extends UpdateServerServiceBase
{
	/**
	 * Cached result shared by every instance, read and written only inside the synchronized
	 * fetchLatestVersions; null until the first fetch or after a fetch that returned null.
	 */
	private static USLatestVersions latestVersions;
	/**
	 * Milliseconds of the last fetch, used with latestVersions to decide whether the cache is
	 * still young enough.
	 */
	private static long latestFetchTime = 0;

	/**
	 * Delegates to the cached fetch and logs any failure, rethrowing the two declared exception
	 * types unchanged and wrapping anything else so callers see only declared types.
	 */
	@Override
	public USLatestVersions getLatestVersions(int acceptedAgeInSeconds, USProxy httpProxySetting) throws UpdateServerControllerException,
			AuthorizationException
	{
		try
		{
			return fetchLatestVersions(acceptedAgeInSeconds, httpProxySetting);
		}
		catch (Throwable e)
		{
			ErrorLogger.error(e);

			if (e instanceof UpdateServerControllerException)
			{
				throw (UpdateServerControllerException) e;
			}
			else if (e instanceof AuthorizationException)
			{
				throw (AuthorizationException) e;
			}
			else
			{
				// The wrapped exception carries only the message text of the original.
				throw new UpdateServerControllerException(e.getMessage());
			}
		}
	}

	/**
	 * Static and synchronized, so concurrent requests share one cache and at most one fetch runs
	 * at a time. Returns null without fetching when the module is configured with internet access
	 * turned off.
	 */
	private static synchronized USLatestVersions fetchLatestVersions(int acceptedAgeInSeconds, USProxy httpProxySetting)
	{
		// A missing or not yet configured module skips the internet check, so the fetch goes
		// ahead.
		if (UpdateServerSetup.getModule() != null && UpdateServerSetup.getModule().getConfigured())
		{
			if (!UpdateServerSetup.getModule().getAccessInternet()) return null;
		}

		// The age limit is int arithmetic: 60 gives 60000 ms, so a value fetched 45 s ago is
		// returned. A zero or negative age always refetches, and an age above 2147483 s overflows
		// to a negative limit, which also always refetches.
		if (latestVersions != null && System.currentTimeMillis() - latestFetchTime < acceptedAgeInSeconds * 1000)
		{
			return latestVersions;
		}

		// The fetch time is updated even when the fetch returns null; a null cache forces a new
		// fetch on the next call whatever the age.
		latestVersions = UpdateChecker.fetchLatestVersions(httpProxySetting);
		latestFetchTime = System.currentTimeMillis();

		return latestVersions;
	}

	@Override
	public USSettingAndVersions getSettingWithVersions() throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		USSettingAndVersions settingAndVersions = new USSettingAndVersions();
		// Uses a 60 second cache age and no proxy; the versions can be null when internet access
		// is turned off.
		settingAndVersions.setVersions(getLatestVersions(60, null));
		settingAndVersions.setSetting(buildSetting());
		return settingAndVersions;
	}

	/**
	 * Copies proxy fields from the server record and flags from the update module, then lists
	 * stored versions grouped per product; a persistence failure is logged and rethrown as a
	 * controller exception.
	 */
	private USSetting buildSetting() throws UpdateServerControllerException
	{
		USSetting setting = new USSetting();
		try
		{
			VPServer vpserver = VPServerManager.getServer();
			setting.setProxyHost(vpserver.getProxyHost());

			// A null port is left unset rather than turned into the text "null".
			if (vpserver.getProxyPort() != null)
			{
				setting.setProxyPort(String.valueOf(vpserver.getProxyPort()));
			}

			setting.setProxyUsername(vpserver.getProxyUsername());
			setting.setProxyPassword(vpserver.getProxyPassword());
			setting.setUpdateUseProxy(vpserver.getProxyEnabled());

			UPModule module = UpdateServerSetup.getModule();
			setting.setAccessInternet(module.getAccessInternet());
			if (module.getRecurrence() != null) setting.setRecurrence(module.getRecurrence());

			setting.setUpdateBPVA(module.getBpva());
			setting.setUpdateVPSuite(module.getVpsuite());
			setting.setUpdateVPUML(module.getVpuml());
			setting.setUpdateAG(module.getAg());

			if (module.getInstallerWindows() != null) setting.setUpdateWindows(module.getInstallerWindows());
			if (module.getInstallerLinux() != null) setting.setUpdateLinux(module.getInstallerLinux());
			if (module.getInstallerMac() != null) setting.setUpdateMac(module.getInstallerMac());
			if (module.getInstallerUnix() != null) setting.setUpdateUnix(module.getInstallerUnix());

			setting.setUpdateProductUpdate(module.getUpdate());
			setting.setStartDate(module.getStartdate());

			// Time is the start date's hour and minute, for example "14:05"; an empty string
			// stands for no start date.
			if (module.getStartdate() == null)
			{
				setting.setTime("");
			}
			else
			{
				setting.setTime(new SimpleDateFormat("HH:mm").format(module.getStartdate()));
			}

			String updateSiteId = module.getUpdateSiteId();
			// Only the site id is copied; the other site fields saved by saveSetting stay unset
			// here.
			if (updateSiteId != null)
			{
				USSite updateSite = new USSite();
				updateSite.setId(updateSiteId);
				setting.setUpdateSite(updateSite);
			}

			UPVersion[] allVersions = (new UPVersionCriteria()).listUPVersion();
			// The lists built below keep this reversed VersionComparator order.
			Arrays.sort(allVersions, VersionComparator.REVERSED);

			List vpsuiteList = new ArrayList();
			List bpvaList = new ArrayList();
			List vpumlList = new ArrayList();
			List agList = new ArrayList();

			// One USVersion per row, added to the list of each product the row is flagged for, so
			// a row flagged for two products shares one object between two lists. A null flag
			// counts as false.
			for (int i = 0; i < allVersions.length; i++)
			{
				USVersion version = new USVersion();
				version.setVersion(allVersions[i].getVersion());
				version.setBuild(allVersions[i].getBuild());
				version.setLastUpdate(allVersions[i].getLastUpdate());

				if (allVersions[i].getVpsuite() != null && allVersions[i].getVpsuite()) vpsuiteList.add(version);
				if (allVersions[i].getBpva() != null && allVersions[i].getBpva()) bpvaList.add(version);
				if (allVersions[i].getVpuml() != null && allVersions[i].getVpuml()) vpumlList.add(version);
				if (allVersions[i].getAg() != null && allVersions[i].getAg()) agList.add(version);
			}

			setting.setVpsuiteVersions((USVersion[]) vpsuiteList.toArray(new USVersion[vpsuiteList.size()]));
			setting.setBpvaVersions((USVersion[]) bpvaList.toArray(new USVersion[bpvaList.size()]));
			setting.setVpumlVersions((USVersion[]) vpumlList.toArray(new USVersion[vpumlList.size()]));
			setting.setAgVersions((USVersion[]) agList.toArray(new USVersion[agList.size()]));
		}
		catch (PersistentException e)
		{
			ErrorLogger.error(e);
			throw new UpdateServerControllerException(e.getMessage());
		}

		return setting;
	}

	/**
	 * In one transaction, stores the proxy settings, the module flags and the update site, then
	 * makes the version rows match the submitted per-product lists. An update run starts only
	 * after the commit.
	 */
	@Override
	public void saveSetting(USSetting setting) throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		try
		{
			PersistentTransaction transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try
			{
				VPServer vpserver = VPServerManager.getServer();
				vpserver.setProxyEnabled(setting.getUpdateUseProxy());
				vpserver.setProxyHost(setting.getProxyHost());

				// A null or empty port keeps the stored port; a non-numeric port is logged and the
				// stored port is also kept.
				if (setting.getProxyPort() != null && setting.getProxyPort().length() > 0)
				{
					try
					{
						vpserver.setProxyPort(Integer.parseInt(setting.getProxyPort()));
					}
					catch (NumberFormatException e)
					{
						ErrorLogger.error(e);
					}
				}

				vpserver.setProxyUsername(setting.getProxyUsername());
				vpserver.setProxyPassword(setting.getProxyPassword());
				VPServerManager.saveServer();

				UPModule module = UpdateServerSetup.getModule();
				// Once configured, fetchLatestVersions starts honouring the access-internet flag
				// saved below.
				module.setConfigured(true);
				module.setBpva(setting.getUpdateBPVA());
				module.setVpsuite(setting.getUpdateVPSuite());
				module.setVpuml(setting.getUpdateVPUML());
				module.setAg(setting.getUpdateAG());

				module.setInstallerWindows(setting.getUpdateWindows());
				module.setInstallerLinux(setting.getUpdateLinux());
				module.setInstallerMac(setting.getUpdateMac());
				module.setInstallerUnix(setting.getUpdateUnix());
				module.setRecurrence(setting.getRecurrence());
				module.setAccessInternet(setting.getAccessInternet());

				Date startDate = setting.getStartDate();
				// The date part comes from the start date and the hour and minute from the time
				// text: a start date with time "09:30" is stored with 9 h 30 min. If the text does
				// not parse, the date keeps its own time; with no start date the stored one is
				// left unchanged.
				if (startDate != null)
				{
					try
					{
						Date time = (new SimpleDateFormat("HH:mm")).parse(setting.getTime());
						startDate.setHours(time.getHours());
						startDate.setMinutes(time.getMinutes());
					}
					catch (ParseException e)
					{
						ErrorLogger.error(e);
					}

					module.setStartdate(new Timestamp(startDate.getTime()));
				}

				module.setUpdate(setting.getUpdateProductUpdate());

				// A null site clears every stored site field.
				USSite site = setting.getUpdateSite();
				if (site != null)
				{
					module.setUpdateSiteId(site.getId());
					module.setUpdateSiteName(site.getName());
					module.setUpdateSiteUrl(site.getUrl());
					module.setUpdateSiteUrlBpva(site.getUrlBpva());
					module.setUpdateSiteUrlVpuml(site.getUrlVpuml());
					module.setUpdateSiteUrlAg(site.getUrlAg());
				}
				else
				{
					module.setUpdateSiteId(null);
					module.setUpdateSiteName(null);
					module.setUpdateSiteUrl(null);
					module.setUpdateSiteUrlBpva(null);
					module.setUpdateSiteUrlVpuml(null);
					module.setUpdateSiteUrlAg(null);
				}

				UpdateServerSetup.saveModule();

				// These arrays are iterated directly below, so each must be non-null.
				USVersion[] vpsuiteVersions = setting.getVpsuiteVersions();
				USVersion[] bpvaVersions = setting.getBpvaVersions();
				USVersion[] vpumlVersions = setting.getVpumlVersions();
				USVersion[] agVersions = setting.getAgVersions();

				// Starts with every submitted version string; strings that match an existing row
				// are taken out, leaving only versions that need a new row.
				List toBeAddVpsuite = new ArrayList();

				for (USVersion version : vpsuiteVersions)
				{
					toBeAddVpsuite.add(version.getVersion());
				}

				List toBeAddBpva = new ArrayList();

				for (USVersion version : bpvaVersions)
				{
					toBeAddBpva.add(version.getVersion());
				}

				List toBeAddVpuml = new ArrayList();

				for (USVersion version : vpumlVersions)
				{
					toBeAddVpuml.add(version.getVersion());
				}

				List toBeAddAg = new ArrayList();

				for (USVersion version : agVersions)
				{
					toBeAddAg.add(version.getVersion());
				}

				UPVersion[] allVersionsInDB = UPVersionDAO.listUPVersionByQuery(null, null);
				// Starts with all rows; a row is kept if it is flagged for a product and that
				// product's submitted list has its version. For example, stored vpsuite rows
				// "14.2" and "15.0" with submitted ["15.0", "16.0"] delete "14.2", keep "15.0" and
				// create "16.0".
				List toBeRemoveVersions = new ArrayList(Arrays.asList(allVersionsInDB));

				for (int i = 0; i < allVersionsInDB.length; i++)
				{
					// check version exist

					for (int j = 0; j < vpsuiteVersions.length; j++)
					{
						if (allVersionsInDB[i].getVpsuite() != null && allVersionsInDB[i].getVpsuite() &&
								allVersionsInDB[i].getVersion().equals(vpsuiteVersions[j].getVersion()))
						{
							toBeRemoveVersions.remove(allVersionsInDB[i]);
							// List.remove(Object) drops one equal string per match, so a string
							// submitted twice is matched and removed twice.
							toBeAddVpsuite.remove(vpsuiteVersions[j].getVersion()); // check already exist
						}
					}

					for (int j = 0; j < bpvaVersions.length; j++)
					{
						if (allVersionsInDB[i].getBpva() != null && allVersionsInDB[i].getBpva() &&
								allVersionsInDB[i].getVersion().equals(bpvaVersions[j].getVersion()))
						{
							toBeRemoveVersions.remove(allVersionsInDB[i]);
							toBeAddBpva.remove(bpvaVersions[j].getVersion()); // check already exist
						}
					}

					for (int j = 0; j < vpumlVersions.length; j++)
					{
						if (allVersionsInDB[i].getVpuml() != null && allVersionsInDB[i].getVpuml() &&
								allVersionsInDB[i].getVersion().equals(vpumlVersions[j].getVersion()))
						{
							toBeRemoveVersions.remove(allVersionsInDB[i]);
							toBeAddVpuml.remove(vpumlVersions[j].getVersion()); // check already exist
						}
					}

					for (int j = 0; j < agVersions.length; j++)
					{
						if (allVersionsInDB[i].getAg() != null && allVersionsInDB[i].getAg() &&
								allVersionsInDB[i].getVersion().equals(agVersions[j].getVersion()))
						{
							toBeRemoveVersions.remove(allVersionsInDB[i]);
							toBeAddAg.remove(agVersions[j].getVersion()); // check already exist
						}
					}
				}

				// remove version
				for (Iterator iter = toBeRemoveVersions.iterator(); iter.hasNext();)
				{
					// Deletes run before inserts, all within the transaction opened above.
					UPVersionDAO.delete((UPVersion) iter.next());
				}

				// add version
				for (Iterator iter = toBeAddVpsuite.iterator(); iter.hasNext();)
				{
					// Each created row is flagged for exactly one product; build and last-update
					// stay unset until a zip is applied.
					UPVersion version = UPVersionDAO.createUPVersion();
					version.setBpva(false);
					version.setVpsuite(true);
					version.setVpuml(false);
					version.setAg(false);
					version.setVersion((String) iter.next());
					UPVersionDAO.save(version);
				}

				for (Iterator iter = toBeAddBpva.iterator(); iter.hasNext();)
				{
					UPVersion version = UPVersionDAO.createUPVersion();
					version.setBpva(true);
					version.setVpsuite(false);
					version.setVpuml(false);
					version.setAg(false);
					version.setVersion((String) iter.next());
					UPVersionDAO.save(version);
				}

				for (Iterator iter = toBeAddVpuml.iterator(); iter.hasNext();)
				{
					UPVersion version = UPVersionDAO.createUPVersion();
					version.setBpva(false);
					version.setVpsuite(false);
					version.setVpuml(true);
					version.setAg(false);
					version.setVersion((String) iter.next());
					UPVersionDAO.save(version);
				}

				for (Iterator iter = toBeAddAg.iterator(); iter.hasNext();)
				{
					UPVersion version = UPVersionDAO.createUPVersion();
					version.setBpva(false);
					version.setVpsuite(false);
					version.setVpuml(false);
					version.setAg(true);
					version.setVersion((String) iter.next());
					UPVersionDAO.save(version);
				}

				// The update run is started only after commit, so it sees the saved setting. A
				// rollback after a persistence error skips it, and the error is logged and
				// returned to the caller.
				transaction.commit();

				if (setting.getAccessInternet())
				{
					UpdateManager.getInstance(getServletContext()).startUpdate();
				}
			}
			catch (PersistentException e)
			{
				ErrorLogger.error(e);
				transaction.rollback();
				throw new UpdateServerControllerException(e.getMessage());
			}
		}
		catch (PersistentException e)
		{
			ErrorLogger.error(e);
			throw new UpdateServerControllerException(e.getMessage());
		}
	}

	@Override
	public USSyncStatus getSyncStatus() throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		// Both status texts come straight from the shared UpdateManager for this servlet context.
		USSyncStatus status = new USSyncStatus();
		UpdateManager updater = UpdateManager.getInstance(getServletContext());
		status.setNextSyncAt(updater.getNextRunText());
		status.setStatus(updater.getStatusMessage());
		return status;
	}

	@Override
	public boolean isDownloading() throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		return UpdateManager.getInstance(getServletContext()).isDownloading();
	}

	@Override
	public void setDownloadPatch() throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		// Delegates to UpdateManager.requestReinstall; nothing else is changed here.
		UpdateManager.getInstance(getServletContext()).requestReinstall();
	}

	@Override
	public boolean isNeedDownloadByUser() throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		// The result is UpdateManager.isDownloadActive.
		return UpdateManager.getInstance(getServletContext()).isDownloadActive();
	}

	@Override
	public String getDownloadByUserLogPath() throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		return UpdateManager.getInstance(getServletContext()).getDownloadLogPath();
	}

	@Override
	public void downloadByUserFinished(boolean success) throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		UpdateManager.getInstance(getServletContext()).finishDownload(success);
	}

	/**
	 * Resolves a name inside the temporary directory and returns null if its canonical path lies
	 * outside it. The separator added to the base keeps a sibling such as "tmp2" from matching
	 * "tmp", so "../x.zip" gives null. A name that resolves to the directory itself also gives
	 * null, and so does an I/O error, after logging.
	 */
	private File resolveTempFile(String tempFileName)
	{
		File subDir = ServerDirectories.getInstance().getTmpDir(getServletContext());
		File file = new File(subDir, tempFileName);
		try
		{
			String basePath = subDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (filePath.startsWith(prefix))
			{
				return file;
			}
		}
		catch (IOException e)
		{
			ErrorLogger.error(e);
		}
		return null;
	}

	/**
	 * Adds the product flag filter: 1 vpsuite, 3 ag, 4 bpva, and any other value, 2 included,
	 * vpuml.
	 */
	public static void filterCriteriaByType(UPVersionCriteria crit, int productType)
	{
		switch (productType)
		{
			case 1:
				crit.Vpsuite.eq(true);
				break;
			case 3:
				crit.Ag.eq(true);
				break;
			case 4:
				crit.Bpva.eq(true);
				break;
			default:
				crit.Vpuml.eq(true);
				break;
		}
	}

	@Override
	public USValidateUpdateZip validateUpdateZip(String tempFileName, String targetVersion, int productType)
			throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		USValidateUpdateZip result = new USValidateUpdateZip();
		// The result stays invalid unless the file exists, its product type and version match the
		// arguments, and a stored row exists for that version.
		result.setValid(false);

		File file = resolveTempFile(tempFileName);

		if (file != null && file.exists())
		{
			UpdateZipInfo info = UpdateUtils.readProductInfo(file);

			if (info != null && info.getProductType() == productType)
			{
				if (info.getVersion().equals(targetVersion))
				{
					// The zip's build is reported even when no stored row is found.
					result.setBuild(String.valueOf(info.getBuild()));

					try
					{
						UPVersionCriteria crit = new UPVersionCriteria();
						filterCriteriaByType(crit, productType);
						crit.Version.eq(info.getVersion());
						UPVersion existing = crit.uniqueUPVersion();

						if (existing == null)
						{
							result.setValid(false);
						}
						else
						{
							result.setValid(true);
							result.setCurrentBuild(existing.getBuild());
						}
					}
					catch (PersistentException e)
					{
						// A persistence error is logged and leaves the result invalid.
						ErrorLogger.error(e);
					}
				}
			}
		}
		return result;
	}

	@Override
	public int validateNewUpdateZip(String tempFileName, int productType) throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		File file = resolveTempFile(tempFileName);

		if (file != null && file.exists())
		{
			UpdateZipInfo info = UpdateUtils.readProductInfo(file);

			if (info != null && productType == info.getProductType())
			{
				try
				{
					UPVersionCriteria crit = new UPVersionCriteria();
					filterCriteriaByType(crit, productType);
					crit.Version.eq(info.getVersion());
					// Counts matching rows instead of loading them, so several rows for one
					// version still give a plain count.
					crit.setProjection(Projections.rowCount());

					int count = ((Number) crit.uniqueResult()).intValue();

					if (count == 0)
					{
						return 0; // new version
					}
					else
					{
						return 2; // version exist
					}
				}
				catch (PersistentException e)
				{
					ErrorLogger.error(e);
					return 1; // fail
				}
			}
		}

		return 1; // fail
	}

	/**
	 * Resolves the upload, unpacks and applies it, deletes the upload and unpacked files, then
	 * creates or updates the version row and returns the rebuilt settings.
	 */
	@Override
	public USSetting updateByZip(String tempFileName, boolean isNew) throws UpdateServerControllerException, AuthorizationException
	{
		AccessChecker.checkAccess(getThreadLocalRequest());
		File file = resolveTempFile(tempFileName);
		if (file == null)
		{
			throw new UpdateServerControllerException("Invalid file name: " + tempFileName);
		}

		// The temp file is deleted right away, so its unique name is free as a path for the unzip
		// target.
		File tempDir = ServerDirectories.getInstance().createTempFile(getServletContext());
		tempDir.delete();

		// Read before the try, but a null result is thrown inside it, so the finally block still
		// removes the upload.
		UpdateZipInfo info = UpdateUtils.readProductInfo(file);

		try
		{
			if (info == null)
			{
				throw new UpdateServerControllerException("Invalid update file: " + tempFileName);
			}

			UpdateUtils.unzip(file, tempDir);
			// The zip is applied before the database is touched, and the temp files are removed
			// afterwards, whether or not the update succeeds.
			UpdateUtils.executeUpdate(getServletContext(), getServletContext().getRealPath("/WEB-INF"), tempDir, info.getProductType(), info.getVersion());
		}
		finally
		{
			file.delete();
			FileUtils2.deleteRecursively(tempDir);
		}

		try
		{
			UPVersion version;

			// A new version gets a row flagged for one product using the same mapping as
			// filterCriteriaByType; otherwise the row for this product and version is looked up.
			if (isNew)
			{
				version = UPVersionDAO.createUPVersion();
				version.setVersion(info.getVersion());

				switch (info.getProductType())
				{
					case 1:
						version.setVpsuite(true);
						break;
					case 3:
						version.setAg(true);
						break;
					case 4:
						version.setBpva(true);
						break;
					default:
						version.setVpuml(true);
						break;
				}
			}
			else
			{
				UPVersionCriteria crit = new UPVersionCriteria();
				filterCriteriaByType(crit, info.getProductType());
				crit.Version.eq(info.getVersion());
				version = crit.uniqueUPVersion();
			}

			version.setLastUpdate(new java.util.Date());
			version.setBuild(String.valueOf(info.getBuild()));
			UPVersionDAO.save(version);
			// Returns the settings rebuilt after the save, so the caller sees the new build and
			// last-update time.
			return buildSetting();
		}
		catch (PersistentException e)
		{
			ErrorLogger.error(e);
		}
		// A persistence failure is logged and reported to the caller as an error.
		throw new UpdateServerControllerException("Failed to save the updated version");
	}
}
