/*
 * Holds the values gathered during one export as a plain mutable bean: module flags, database,
 * mail and proxy settings, update product flags and versions, installer counts and the archived
 * entry count. ServerExporter2 creates one instance per export, fills it while building the
 * archives and last hands it to a serializer whose output is written into the data zip as
 * details.xml. No setter checks its input, and the array setters store the caller's array
 * reference as given.
 */
package app.export2;

import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

public class ExportDetails {
    /**
     * Codes for exportType; a new instance starts at MODE_NONE.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DATA = 1;
    public static final int MODE_CONTENT = 2;

    private int exportType = MODE_NONE;

    /**
     * The four module flags start as Boolean.FALSE rather than null, so their getters return false
     * until set; ServerExporter2 only ever sets teamwork, floating and update to true, and never
     * sets serverEnabled.
     */
    private Boolean teamworkEnabled = false;

    private Boolean floatingEnabled = false;

    private Boolean updateEnabled = false;

    private Boolean serverEnabled = false;

    /**
     * Settings loaded from the web application's store when details are written; it can be null if
     * none were loaded.
     */
    private AdDatabaseSettingDTO databaseSettings;

    /**
     * Primitive, so isDataExportOnly reports false until set.
     */
    private boolean dataExportOnly;

    private String repositoryFolder;

    /**
     * Written by both setProjectCount and setProjectTotal.
     */
    private int projectCount;

    /**
     * The mail fields stay null unless the floating module is enabled and configured; mailEnabled
     * is copied only when it is true, so it is either null or true.
     */
    private String mailAdminEmail;

    private Boolean mailEnabled;

    private String mailHost;

    /**
     * Ports are kept as strings: ServerExporter2 turns a numeric port into text with "" + port and
     * keeps null as null.
     */
    private String mailPort;

    private String mailUsername;

    private String mailPassword;

    /**
     * Wrapper types, so these product flags stay null until the update module copies its own
     * values in.
     */
    private Boolean vpsuiteEnabled;

    private Boolean vpumlEnabled;

    private Boolean agEnabled;

    private Boolean bpvaEnabled;

    private Boolean updateOption;

    /**
     * Installer counts default to 0 and keep 0 whenever the update module's value is null.
     */
    private int installerWindows = 0;

    private int installerLinux = 0;

    private int installerMac = 0;

    private int installerUnix = 0;

    private Boolean proxyEnabled;

    /**
     * Each version is placed in at most one of these arrays. They are empty arrays, not null, once
     * the update module was exported, and null otherwise.
     */
    private String[] vpsuiteVersions;

    private String[] bpvaVersions;

    private String[] vpumlVersions;

    private String[] agVersions;

    private String proxyHost;

    private String proxyPort;

    private String proxyUsername;

    private String proxyPassword;

    private String proxyScheme;

    /**
     * Running total of tar and zip entries written for the teamwork repository, its content
     * database and the organization's content folder.
     */
    private int entryCount;

    public int getExportType() {
        return exportType;
    }

    public void setExportType(int exportType) {
        this.exportType = exportType;
    }

    public Boolean getTeamworkEnabled() {
        return teamworkEnabled;
    }

    public void setTeamworkEnabled(Boolean teamworkEnabled) {
        this.teamworkEnabled = teamworkEnabled;
    }

    public Boolean getFloatingEnabled() {
        return floatingEnabled;
    }

    public void setFloatingEnabled(Boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
    }

    public Boolean getUpdateEnabled() {
        return updateEnabled;
    }

    public void setUpdateEnabled(Boolean updateEnabled) {
        this.updateEnabled = updateEnabled;
    }

    public Boolean getServerEnabled() {
        return serverEnabled;
    }

    public void setServerEnabled(Boolean serverEnabled) {
        this.serverEnabled = serverEnabled;
    }
    public String getMailAdminEmail() {
        return mailAdminEmail;
    }

    public void setMailAdminEmail(String mailAdminEmail) {
        this.mailAdminEmail = mailAdminEmail;
    }

    public Boolean getMailEnabled() {
        return mailEnabled;
    }

    public void setMailEnabled(Boolean mailEnabled) {
        this.mailEnabled = mailEnabled;
    }

    public String getMailHost() {
        return mailHost;
    }

    public void setMailHost(String mailHost) {
        this.mailHost = mailHost;
    }

    public String getMailPort() {
        return mailPort;
    }

    public void setMailPort(String mailPort) {
        this.mailPort = mailPort;
    }

    public String getMailUsername() {
        return mailUsername;
    }

    public void setMailUsername(String mailUsername) {
        this.mailUsername = mailUsername;
    }

    public String getMailPassword() {
        return mailPassword;
    }

    public void setMailPassword(String mailPassword) {
        this.mailPassword = mailPassword;
    }

    public Boolean getVpsuiteEnabled() {
        return vpsuiteEnabled;
    }

    public void setVpsuiteEnabled(Boolean vpsuiteEnabled) {
        this.vpsuiteEnabled = vpsuiteEnabled;
    }

    public Boolean getBpvaEnabled() {
        return bpvaEnabled;
    }

    public void setBpvaEnabled(Boolean bpvaEnabled) {
        this.bpvaEnabled = bpvaEnabled;
    }

    public Boolean getVpumlEnabled() {
        return vpumlEnabled;
    }

    public void setVpumlEnabled(Boolean vpumlEnabled) {
        this.vpumlEnabled = vpumlEnabled;
    }
    public Boolean getAgEnabled() {
        return agEnabled;
    }

    public void setAgEnabled(Boolean agEnabled) {
        this.agEnabled = agEnabled;
    }

    public Boolean getUpdateOption() {
        return updateOption;
    }

    public void setUpdateOption(Boolean updateOption) {
        this.updateOption = updateOption;
    }

    public int getInstallerWindows() {
        return installerWindows;
    }

    public void setInstallerWindows(int installerWindows) {
        this.installerWindows = installerWindows;
    }

    public int getInstallerLinux() {
        return installerLinux;
    }

    public void setInstallerLinux(int installerLinux) {
        this.installerLinux = installerLinux;
    }

    public int getInstallerMac() {
        return installerMac;
    }

    public void setInstallerMac(int installerMac) {
        this.installerMac = installerMac;
    }

    public int getInstallerUnix() {
        return installerUnix;
    }

    public void setInstallerUnix(int installerUnix) {
        this.installerUnix = installerUnix;
    }

    public Boolean getProxyEnabled() {
        return proxyEnabled;
    }

    public void setProxyEnabled(Boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    public String[] getVpsuiteVersions() {
        return vpsuiteVersions;
    }

    public void setVpsuiteVersions(String[] vpsuiteVersions) {
        this.vpsuiteVersions = vpsuiteVersions;
    }

    public String[] getBpvaVersions() {
        return bpvaVersions;
    }

    public void setBpvaVersions(String[] bpvaVersions) {
        this.bpvaVersions = bpvaVersions;
    }

    public String[] getVpumlVersions() {
        return vpumlVersions;
    }

    public void setVpumlVersions(String[] vpumlVersions) {
        this.vpumlVersions = vpumlVersions;
    }

    public String[] getAgVersions() {
        return agVersions;
    }

    public void setAgVersions(String[] agVersions) {
        this.agVersions = agVersions;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyUsername() {
        return proxyUsername;
    }

    public void setProxyUsername(String proxyUsername) {
        this.proxyUsername = proxyUsername;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public String getProxyScheme() {
        return proxyScheme;
    }

    public void setProxyScheme(String proxyScheme) {
        this.proxyScheme = proxyScheme;
    }

    public AdDatabaseSettingDTO getDatabaseSettings() {
        return databaseSettings;
    }

    public void setDatabaseSettings(AdDatabaseSettingDTO databaseSettings) {
        this.databaseSettings = databaseSettings;
    }

    /**
     * Uses primitive boolean, unlike most flags here, so it can never be null.
     */
    public void setDataExportOnly(boolean dataExportOnly) {
        this.dataExportOnly = dataExportOnly;
    }

    public boolean isDataExportOnly() {
        return dataExportOnly;
    }

    public void setRepositoryFolder(String repositoryFolder) {
        this.repositoryFolder = repositoryFolder;
    }

    public String getRepositoryFolder() {
        return repositoryFolder;
    }

    /**
     * Second name for setRepositoryFolder; both write the same field.
     */
    public void setRepositoryPath(String repositoryFolder) {
        this.repositoryFolder = repositoryFolder;
    }

    public void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

    public int getProjectCount() {
        return projectCount;
    }

    /**
     * Second name for setProjectCount; both write the same field.
     */
    public void setProjectTotal(int projectCount) {
        this.projectCount = projectCount;
    }

    /**
     * ServerExporter2 calls this again after each step, so the last value written wins.
     */
    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public int getEntryCount() {
        return entryCount;
    }
}
