/*
 * Holds a large set of settings as one change-tracked model built on AbstractWebDevModel. Every
 * setter compares the incoming value with the stored one through isEqual and calls modified() only
 * when they differ. Two members go further: a database setting and a list of existing users. Once
 * they are loaded, their earlier contents are kept aside in dissociation fields when they are
 * replaced or removed. Both depend on getUIDataState(). While it returns 1, values are taken as
 * the loaded baseline and nothing is recorded. In any other state, replacements and removals are
 * recorded.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class InstallContext extends AbstractWebDevModel
{
	private String existingInstallationPath;
	
	private String organizationName;
	private String serverBaseUrl;
	private String adminPassword;
	/**
	 * Primitive, so unlike the boxed flags below it can never be null; it starts false.
	 */
	private boolean adminPasswordEncoded = false;
	
	/**
	 * Only these three boxed flags start as false. The other Boolean fields have no initializer
	 * and read as null until set, so unboxing their getters on a fresh instance throws
	 * NullPointerException.
	 */
	private Boolean teamwork = false;
	private Boolean license = false;
	private Boolean update = false;

	private String repositoryFolder;
	
	private String teamworkLicenseKey;
	
	private String adminEmail;
	private String serverEmail;
	private Boolean licenseServerConfigureMailServer;
	private String mailServerHost;
	private String mailServerPort;
	private String mailServerUsername;
	private String mailServerPassword;
	private String floatingLicenseKey;
	
	private Boolean updateVPSuite;
	private Boolean updateBPVA;
	private Boolean updateVPUML;
	private Boolean updateAG;
	private Boolean updateProductUpdate;
	/**
	 * Primitive ints start at 0, so calling a setter with 0 on a fresh instance finds the values
	 * equal and does not call modified().
	 */
	private int updateWindows = 0;
	private int updateLinux = 0;
	private int updateMac = 0;
	private int updateUnix = 0;
	private Boolean updateUseProxy;
	/**
	 * Arrays are stored and returned as the caller's own reference. Changing an element afterwards
	 * does not go through the setter, so modified() is not called for that change.
	 */
	private String[] updateVpsuiteVersions;
	private String[] updateBpvaVersions;
	private String[] updateVpumlVersions;
	private String[] updateAgVersions;
	private Boolean updateServerHasInternet;
	private String updateVpsuiteUpdateZip;
	private String updateVpumlUpdateZip;
	private String updateAgUpdateZip;
	private String updateBpvaUpdateZip;
	private String proxyHost;
	private String proxyPort;
	private String proxyUsername;
	private String proxyPassword;
	

	private String migrationDataZipFileName;
	private String migrationDataZipFileAbsolutePath;
	private String migrationProjectZipFileName;
	private String migrationProjectZipFileAbsolutePath;
	private String migrationZipFileTempFolder;
	/**
	 * Like the update ints, these migration numbers start at 0 and the boolean starts false before
	 * any setter runs.
	 */
	private int migrationVersion;
	private boolean migrationSkipTWRepository;
	private String migrationOldTWRepositoryFolder;
	private int migrationOldTWRepositoryProjectsFolderChildCount;
	private int migrationTWRepositoryFileCount;
	
	public String getExistingInstallationPath()
	{
		return existingInstallationPath;
	}
	/**
	 * This is the pattern every set method in this class follows. When isEqual reports the new
	 * value equal to the stored one, the method returns before assigning, so modified() runs only
	 * on a real change.
	 */
	public void setExistingInstallationPath(String existingInstallationPath)
	{
		if (isEqual(this.existingInstallationPath,existingInstallationPath))
		{
			return;
		}
		this.existingInstallationPath = existingInstallationPath;
		modified();		
	}
	
	public String getOrganizationName()
	{
		return organizationName;
	}
	public void setOrganizationName(String organizationName)
	{
		if (isEqual(this.organizationName,organizationName))
		{
			return;
		}
		this.organizationName = organizationName;
		modified();		
	}
	public String getServerBaseUrl()
	{
		return serverBaseUrl;
	}
	public void setServerBaseUrl(String serverBaseUrl)
	{
		if (isEqual(this.serverBaseUrl,serverBaseUrl))
		{
			return;
		}
		this.serverBaseUrl = serverBaseUrl;
		modified();		
	}
	public String getAdminPassword()
	{
		return adminPassword;
	}
	public void setAdminPassword(String adminPassword)
	{
		if (isEqual(this.adminPassword,adminPassword))
		{
			return;
		}
		this.adminPassword = adminPassword;
		modified();
	}
	public boolean getAdminPasswordEncoded()
	{
		return adminPasswordEncoded;
	}
	/**
	 * The primitive argument is compared like the object values, so passing false on a fresh
	 * instance changes nothing and does not call modified().
	 */
	public void setAdminPasswordEncoded(boolean adminPasswordEncoded)
	{
		if (isEqual(this.adminPasswordEncoded,adminPasswordEncoded))
		{
			return;
		}
		this.adminPasswordEncoded = adminPasswordEncoded;
		modified();		
	}
	public Boolean getTeamwork()
	{
		return teamwork;
	}
	public void setTeamwork(Boolean teamwork)
	{
		if (isEqual(this.teamwork,teamwork))
		{
			return;
		}
		this.teamwork = teamwork;
		modified();		
	}
	public Boolean getLicense()
	{
		return license;
	}
	public void setLicense(Boolean license)
	{
		if (isEqual(this.license,license))
		{
			return;
		}
		this.license = license;
		modified();		
	}
	public Boolean getUpdate()
	{
		return update;
	}
	public void setUpdate(Boolean update)
	{
		if (isEqual(this.update,update))
		{
			return;
		}
		this.update = update;
		modified();		
	}
	public String getRepositoryFolder()
	{
		return repositoryFolder;
	}
	public void setRepositoryFolder(String repositoryFolder)
	{
		if (isEqual(this.repositoryFolder,repositoryFolder))
		{
			return;
		}
		this.repositoryFolder = repositoryFolder;
		modified();
	}
	public String getTeamworkLicenseKey()
	{
		return teamworkLicenseKey;
	}
	public void setTeamworkLicenseKey(String teamworkLicenseKey)
	{
		if (isEqual(this.teamworkLicenseKey,teamworkLicenseKey))
		{
			return;
		}
		this.teamworkLicenseKey = teamworkLicenseKey;
		modified();
	}
	public String getAdminEmail()
	{
		return adminEmail;
	}
	public void setAdminEmail(String adminEmail)
	{
		if (isEqual(this.adminEmail,adminEmail))
		{
			return;
		}
		this.adminEmail = adminEmail;
		modified();
	}
	public String getServerEmail()
	{
		return serverEmail;
	}
	public void setServerEmail(String serverEmail)
	{
		if (isEqual(this.serverEmail,serverEmail))
		{
			return;
		}
		this.serverEmail = serverEmail;
		modified();
	}
	public Boolean getLicenseServerConfigureMailServer()
	{
		return licenseServerConfigureMailServer;
	}
	/**
	 * Same early-return pattern; null is accepted and stored like any other value, and a later
	 * null compared against a stored null returns early.
	 */
	public void setLicenseServerConfigureMailServer(
			Boolean licenseServerConfigureMailServer)
	{
		if (isEqual(this.licenseServerConfigureMailServer,licenseServerConfigureMailServer))
		{
			return;
		}
		this.licenseServerConfigureMailServer = licenseServerConfigureMailServer;
		modified();
	}
	public String getMailServerHost()
	{
		return mailServerHost;
	}
	public void setMailServerHost(String mailServerHost)
	{
		if (isEqual(this.mailServerHost,mailServerHost))
		{
			return;
		}
		this.mailServerHost = mailServerHost;
		modified();
	}
	public String getMailServerPort()
	{
		return mailServerPort;
	}
	public void setMailServerPort(String mailServerPort)
	{
		if (isEqual(this.mailServerPort,mailServerPort))
		{
			return;
		}
		this.mailServerPort = mailServerPort;
		modified();
	}
	public String getMailServerUsername()
	{
		return mailServerUsername;
	}
	public void setMailServerUsername(String mailServerUsername)
	{
		if (isEqual(this.mailServerUsername,mailServerUsername))
		{
			return;
		}
		this.mailServerUsername = mailServerUsername;
		modified();
	}
	public String getMailServerPassword()
	{
		return mailServerPassword;
	}
	public void setMailServerPassword(String mailServerPassword)
	{
		if (isEqual(this.mailServerPassword,mailServerPassword))
		{
			return;
		}
		this.mailServerPassword = mailServerPassword;
		modified();
	}
	public String getFloatingLicenseKey()
	{
		return floatingLicenseKey;
	}
	public void setFloatingLicenseKey(String floatingLicenseKey)
	{
		if (isEqual(this.floatingLicenseKey,floatingLicenseKey))
		{
			return;
		}
		this.floatingLicenseKey = floatingLicenseKey;
		modified();
	}
	public Boolean getUpdateVPSuite()
	{
		return updateVPSuite;
	}
	public void setUpdateVPSuite(Boolean updateVPSuite)
	{
		if (isEqual(this.updateVPSuite,updateVPSuite))
		{
			return;
		}
		this.updateVPSuite = updateVPSuite;
		modified();
	}
	public Boolean getUpdateBPVA()
	{
		return updateBPVA;
	}
	public void setUpdateBPVA(Boolean updateBPVA)
	{
		if (isEqual(this.updateBPVA,updateBPVA))
		{
			return;
		}
		this.updateBPVA = updateBPVA;
		modified();
	}
	public Boolean getUpdateVPUML()
	{
		return updateVPUML;
	}
	public void setUpdateVPUML(Boolean updateVPUML)
	{
		if (isEqual(this.updateVPUML,updateVPUML))
		{
			return;
		}
		this.updateVPUML = updateVPUML;
		modified();
	}
	public Boolean getUpdateAG()
	{
		return updateAG;
	}
	public void setUpdateAG(Boolean updateAG)
	{
		if (isEqual(this.updateAG,updateAG))
		{
			return;
		}
		this.updateAG = updateAG;
		modified();
	}
	public Boolean getUpdateProductUpdate()
	{
		return updateProductUpdate;
	}
	public void setUpdateProductUpdate(Boolean updateProductUpdate)
	{
		if (isEqual(this.updateProductUpdate,updateProductUpdate))
		{
			return;
		}
		this.updateProductUpdate = updateProductUpdate;
		modified();
	}
	public int getUpdateWindows()
	{
		return updateWindows;
	}
	public void setUpdateWindows(int updateWindows)
	{
		if (isEqual(this.updateWindows,updateWindows))
		{
			return;
		}
		this.updateWindows = updateWindows;
		modified();
	}
	public int getUpdateLinux()
	{
		return updateLinux;
	}
	public void setUpdateLinux(int updateLinux)
	{
		if (isEqual(this.updateLinux,updateLinux))
		{
			return;
		}
		this.updateLinux = updateLinux;
		modified();
	}
	public int getUpdateMac()
	{
		return updateMac;
	}
	public void setUpdateMac(int updateMac)
	{
		if (isEqual(this.updateMac,updateMac))
		{
			return;
		}
		this.updateMac = updateMac;
		modified();
	}
	public int getUpdateUnix()
	{
		return updateUnix;
	}
	public void setUpdateUnix(int updateUnix)
	{
		if (isEqual(this.updateUnix,updateUnix))
		{
			return;
		}
		this.updateUnix = updateUnix;
		modified();
	}
	public Boolean getUpdateUseProxy()
	{
		return updateUseProxy;
	}
	public void setUpdateUseProxy(Boolean updateUseProxy)
	{
		if (isEqual(this.updateUseProxy,updateUseProxy))
		{
			return;
		}
		this.updateUseProxy = updateUseProxy;
		modified();
	}
	public String[] getUpdateVpsuiteVersions()
	{
		return updateVpsuiteVersions;
	}
	/**
	 * The whole array is replaced by reference; whether two different arrays with the same
	 * contents count as equal depends on isEqual in the base class.
	 */
	public void setUpdateVpsuiteVersions(String[] updateVpsuiteVersions)
	{
		if (isEqual(this.updateVpsuiteVersions,updateVpsuiteVersions))
		{
			return;
		}
		this.updateVpsuiteVersions = updateVpsuiteVersions;
		modified();
	}
	public String[] getUpdateBpvaVersions()
	{
		return updateBpvaVersions;
	}
	public void setUpdateBpvaVersions(String[] updateBpvaVersions)
	{
		if (isEqual(this.updateBpvaVersions,updateBpvaVersions))
		{
			return;
		}
		this.updateBpvaVersions = updateBpvaVersions;
		modified();
	}
	public String[] getUpdateVpumlVersions()
	{
		return updateVpumlVersions;
	}
	public void setUpdateVpumlVersions(String[] updateVpumlVersions)
	{
		if (isEqual(this.updateVpumlVersions,updateVpumlVersions))
		{
			return;
		}
		this.updateVpumlVersions = updateVpumlVersions;
		modified();
	}
	public String[] getUpdateAgVersions()
	{
		return updateAgVersions;
	}
	public void setUpdateAgVersions(String[] updateAgVersions)
	{
		if (isEqual(this.updateAgVersions,updateAgVersions))
		{
			return;
		}
		this.updateAgVersions = updateAgVersions;
		modified();
	}
	public Boolean getUpdateServerHasInternet()
	{
		return updateServerHasInternet;
	}
	public void setUpdateServerHasInternet(Boolean updateServerHasInternet)
	{
		if (isEqual(this.updateServerHasInternet,updateServerHasInternet))
		{
			return;
		}
		this.updateServerHasInternet = updateServerHasInternet;
		modified();
	}
	public String getUpdateVpsuiteUpdateZip()
	{
		return updateVpsuiteUpdateZip;
	}
	public void setUpdateVpsuiteUpdateZip(String updateVpsuiteUpdateZip)
	{
		if (isEqual(this.updateVpsuiteUpdateZip,updateVpsuiteUpdateZip))
		{
			return;
		}
		this.updateVpsuiteUpdateZip = updateVpsuiteUpdateZip;
		modified();
	}
	public String getUpdateVpumlUpdateZip()
	{
		return updateVpumlUpdateZip;
	}
	public void setUpdateVpumlUpdateZip(String updateVpumlUpdateZip)
	{
		if (isEqual(this.updateVpumlUpdateZip,updateVpumlUpdateZip))
		{
			return;
		}
		this.updateVpumlUpdateZip = updateVpumlUpdateZip;
		modified();
	}
	public String getUpdateAgUpdateZip()
	{
		return updateAgUpdateZip;
	}
	public void setUpdateAgUpdateZip(String updateAgUpdateZip)
	{
		if (isEqual(this.updateAgUpdateZip,updateAgUpdateZip))
		{
			return;
		}
		this.updateAgUpdateZip = updateAgUpdateZip;
		modified();
	}
	public String getUpdateBpvaUpdateZip()
	{
		return updateBpvaUpdateZip;
	}
	public void setUpdateBpvaUpdateZip(String updateBpvaUpdateZip)
	{
		if (isEqual(this.updateBpvaUpdateZip,updateBpvaUpdateZip))
		{
			return;
		}
		this.updateBpvaUpdateZip = updateBpvaUpdateZip;
		modified();
	}
	public String getProxyHost()
	{
		return proxyHost;
	}
	public void setProxyHost(String proxyHost)
	{
		if (isEqual(this.proxyHost,proxyHost))
		{
			return;
		}
		this.proxyHost = proxyHost;
		modified();
	}
	public String getProxyPort()
	{
		return proxyPort;
	}
	public void setProxyPort(String proxyPort)
	{
		if (isEqual(this.proxyPort,proxyPort))
		{
			return;
		}
		this.proxyPort = proxyPort;
		modified();
	}
	public String getProxyUsername()
	{
		return proxyUsername;
	}
	public void setProxyUsername(String proxyUsername)
	{
		if (isEqual(this.proxyUsername,proxyUsername))
		{
			return;
		}
		this.proxyUsername = proxyUsername;
		modified();
	}
	public String getProxyPassword()
	{
		return proxyPassword;
	}
	public void setProxyPassword(String proxyPassword)
	{
		if (isEqual(this.proxyPassword,proxyPassword))
		{
			return;
		}
		this.proxyPassword = proxyPassword;
		modified();
	}

	public String getMigrationDataZipFileName() {
		return migrationDataZipFileName;
	}
	public void setMigrationDataZipFileName(String migrationDataZipFileName) {
		if (isEqual(this.migrationDataZipFileName,migrationDataZipFileName)) {
			return;
		}
		this.migrationDataZipFileName = migrationDataZipFileName;
		modified();
	}
	public String getMigrationDataZipFileAbsolutePath() {
		return migrationDataZipFileAbsolutePath;
	}
	public void setMigrationDataZipFileAbsolutePath(
			String migrationDataZipFileAbsolutePath) {
		if (isEqual(this.migrationDataZipFileAbsolutePath,migrationDataZipFileAbsolutePath)) {
			return;
		}
		this.migrationDataZipFileAbsolutePath = migrationDataZipFileAbsolutePath;
		modified();
	}
	public String getMigrationProjectZipFileName() {
		return migrationProjectZipFileName;
	}
	public void setMigrationProjectZipFileName(String migrationProjectZipFileName) {
		if (isEqual(this.migrationProjectZipFileName,migrationProjectZipFileName)) {
			return;
		}
		this.migrationProjectZipFileName = migrationProjectZipFileName;
		modified();
	}
	public String getMigrationProjectZipFileAbsolutePath() {
		return migrationProjectZipFileAbsolutePath;
	}
	public void setMigrationProjectZipFileAbsolutePath(
			String migrationProjectZipFileAbsolutePath) {
		if (isEqual(this.migrationProjectZipFileAbsolutePath,migrationProjectZipFileAbsolutePath)) {
			return;
		}
		this.migrationProjectZipFileAbsolutePath = migrationProjectZipFileAbsolutePath;
		modified();
	}
	public String getMigrationZipFileTempFolder() {
		return migrationZipFileTempFolder;
	}
	public void setMigrationZipFileTempFolder(String migrationZipFileTempFolder) {
		if (isEqual(this.migrationZipFileTempFolder,migrationZipFileTempFolder)) {
			return;
		}
		this.migrationZipFileTempFolder = migrationZipFileTempFolder;
		modified();
	}
	public int getMigrationVersion() {
		return migrationVersion;
	}
	public void setMigrationVersion(int migrationVersion) {
		if (isEqual(this.migrationVersion,migrationVersion)) {
			return;
		}
		this.migrationVersion = migrationVersion;
		modified();
	}
	public boolean getMigrationSkipTWRepository() {
		return migrationSkipTWRepository;
	}
	public void setMigrationSkipTWRepository(boolean migrationSkipTWRepository) {
		if (isEqual(this.migrationSkipTWRepository,migrationSkipTWRepository)) {
			return;
		}
		this.migrationSkipTWRepository = migrationSkipTWRepository;
		modified();
	}
	public String getMigrationOldTWRepositoryFolder() {
		return migrationOldTWRepositoryFolder;
	}
	public void setMigrationOldTWRepositoryFolder(
			String migrationOldTWRepositoryFolder) {
		if (isEqual(this.migrationOldTWRepositoryFolder,migrationOldTWRepositoryFolder)) {
			return;
		}
		this.migrationOldTWRepositoryFolder = migrationOldTWRepositoryFolder;
		modified();
	}
	public int getMigrationOldTWRepositoryProjectsFolderChildCount()
	{
		return migrationOldTWRepositoryProjectsFolderChildCount;
	}
	public void setMigrationOldTWRepositoryProjectsFolderChildCount(
			int migrationOldTWRepositoryProjectsFolderChildCount)
	{
		if (isEqual(this.migrationOldTWRepositoryProjectsFolderChildCount,migrationOldTWRepositoryProjectsFolderChildCount)) {
			return;
		}
		this.migrationOldTWRepositoryProjectsFolderChildCount = migrationOldTWRepositoryProjectsFolderChildCount;
		modified();
	}
	public int getMigrationTWRepositoryFileCount() {
		return migrationTWRepositoryFileCount;
	}
	public void setMigrationTWRepositoryFileCount(
			int migrationTWRepositoryFileCount) {
		if (isEqual(this.migrationTWRepositoryFileCount,migrationTWRepositoryFileCount)) {
			return;
		}
		this.migrationTWRepositoryFileCount = migrationTWRepositoryFileCount;
		modified();
	}

	
	/**
	 * Public field. Assigning it directly skips setDbsetting, so neither modified() nor the
	 * dissociation capture takes place.
	 */
	public DBSetting dbsetting;

	/**
	 * Holds the setting that was replaced first after loading; setDbsetting fills it at most once
	 * while it is null.
	 */
	public DBSetting dissociationDbsetting;

	/**
	 * Set to true by setDbsetting when it runs with getUIDataState() returning 1. No code in this
	 * class sets it back to false.
	 */
	public boolean dbsettingLoaded;
	
	public boolean isDbsettingLoaded()
	{
		return dbsettingLoaded;
	}
	
	public DBSetting getDbsetting()
	{
		return dbsetting;
	}

	/**
	 * Besides the usual change check, this tracks the loaded baseline so that the value it
	 * replaces can be kept. An equal value returns before the state is examined, so it neither
	 * marks loading nor captures anything.
	 */
	public void setDbsetting(DBSetting dbsetting)
	{
		if (isEqual(this.dbsetting,dbsetting))
		{
			return;
		}
		// A call made while the state is 1 counts as loading. The capture below then skips this
		// call through its own state check.
		if (getUIDataState() == 1)
		{
			dbsettingLoaded = true;
		}
		// Captures the previous value only once. After loading, the first replacement made in
		// another state stores the old setting, and later replacements leave it alone because it
		// is no longer null. Example: load A in state 1, then set B and then C in state 2;
		// dbsetting ends as C while dissociationDbsetting stays A.
		if (dbsettingLoaded && dissociationDbsetting == null && getUIDataState() != 1)
		{
			dissociationDbsetting = this.dbsetting;
		}
		this.dbsetting = dbsetting;
		modified();
	}

	/**
	 * Null means not loaded, and isTeamworkExistingUsersLoaded tests only this. While
	 * getUIDataState() returns 1, the iterator, array and add methods create the list on demand.
	 */
	public ArrayList<TeamworkExistingUser> teamworkExistingUsers;

	/**
	 * Receives items that removeTeamworkExistingUsers takes out while the state is not 1. It is
	 * created together with the main list whenever that list is created here.
	 */
	public ArrayList<TeamworkExistingUser> dissociationTeamworkExistingUsers;

	public boolean isTeamworkExistingUsersLoaded()
	{
		return teamworkExistingUsers != null;
	}

	/**
	 * The iterator works directly on the live list, so removing through it bypasses modified() and
	 * the dissociation record.
	 */
	public Iterator<TeamworkExistingUser> getTeamworkExistingUsersIterator()
	{
		// Creation happens only in state 1. Outside that state nothing is created, so callers
		// there need teamworkExistingUsers assigned beforehand.
		if (getUIDataState() == 1 && !isTeamworkExistingUsersLoaded())
		{
			teamworkExistingUsers = new ArrayList<TeamworkExistingUser>();
			dissociationTeamworkExistingUsers = new ArrayList<TeamworkExistingUser>();
		}
		return teamworkExistingUsers.iterator();
	}

	/**
	 * Returns an empty array instead of null when the list was never loaded. It builds a new array
	 * on each call, so the caller can change it without touching the list. With three users the
	 * array is sized 3, and toArray fills it in place.
	 */
	public TeamworkExistingUser[] toTeamworkExistingUsersArray()
	{
		if (getUIDataState() == 1 && !isTeamworkExistingUsersLoaded())
		{
			teamworkExistingUsers = new ArrayList<TeamworkExistingUser>();
			dissociationTeamworkExistingUsers = new ArrayList<TeamworkExistingUser>();
		}
		TeamworkExistingUser[] result;
		if (teamworkExistingUsers == null)
		{
			result = new TeamworkExistingUser[0];
		}
		else
		{
			result = new TeamworkExistingUser[teamworkExistingUsers.size()];
			teamworkExistingUsers.toArray(result);
		}
		return result;
	}

	/**
	 * Returns -1 when the list is not loaded, which keeps that case apart from a loaded but empty
	 * list returning 0.
	 */
	public int countTeamworkExistingUsers()
	{
		return teamworkExistingUsers != null ? teamworkExistingUsers.size() : -1;
	}

	/**
	 * Reports false when the list is not loaded rather than creating it; unlike add, this method
	 * never allocates.
	 */
	public boolean containsTeamworkExistingUsers(TeamworkExistingUser item)
	{
		return teamworkExistingUsers != null ? teamworkExistingUsers.contains(item) : false;
	}

	/**
	 * Duplicates, as judged by the list's contains, are ignored without calling modified(). Unlike
	 * removal, a successful add calls modified() in every state, including 1.
	 */
	public void addTeamworkExistingUsers(TeamworkExistingUser item)
	{
		if (getUIDataState() == 1 && !isTeamworkExistingUsersLoaded())
		{
			teamworkExistingUsers = new ArrayList<TeamworkExistingUser>();
			dissociationTeamworkExistingUsers = new ArrayList<TeamworkExistingUser>();
		}
		if (teamworkExistingUsers.contains(item))
		{
			return;
		}
		teamworkExistingUsers.add(item);
		modified();
	}

	/**
	 * Returns false and changes nothing when the list is not loaded. Example in state 2: removing
	 * U from [U, V] leaves [V], appends U to the dissociation list, calls modified() and returns
	 * true.
	 */
	public boolean removeTeamworkExistingUsers(TeamworkExistingUser item)
	{
		if (!isTeamworkExistingUsersLoaded())
		{
			return false;
		}
		boolean removed = teamworkExistingUsers.remove(item);
		// In state 1 the item only leaves the list: nothing is recorded and modified() is not
		// called. A failed removal records nothing in any state.
		if (removed && getUIDataState() != 1)
		{
			dissociationTeamworkExistingUsers.add(item);
			modified();
		}
		return removed;
	}
}
