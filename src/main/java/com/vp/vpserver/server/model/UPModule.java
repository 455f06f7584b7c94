/*
 * Holds one settings record. It contains a configured flag, an enabled state, version and patch
 * strings, several Boolean flags, per-platform installer integers, a downloading flag, a start
 * timestamp with a Recurrence integer, and update site details. Boolean and Integer properties
 * also take a primitive setter that boxes the value and passes it on, so a null in those fields
 * comes only from the wrapper setter or from never being set. The PROP_ constants hold each
 * property's name as a string.
 */
package com.vp.vpserver.server.model;

import java.sql.Timestamp;

public class UPModule {
	/**
	 * Only the private setter writes this field, so it stays 0 on a new instance until code with
	 * reflective access sets it.
	 */
	private int Id;
	/**
	 * Primitive, so unlike the Boolean fields it is never null and reads false before being set.
	 */
	private boolean Configured;
	private Boolean Enabled;
	private String Version;
	private String Patch;
	private Boolean Debug;
	private Boolean Vpsuite;
	private Boolean Bpva;
	private Boolean Update;
	private Integer InstallerWindows;
	private Integer InstallerLinux;
	private Integer InstallerMac;
	private Integer InstallerUnix;

	private Boolean Downloading;
	/**
	 * Each PROP_ value is the name of the field it refers to, spelled with the same case.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_CONFIGURED = "Configured";
	public static final String PROP_ENABLED = "Enabled";
	public static final String PROP_VERSION = "Version";
	public static final String PROP_PATCH = "Patch";
	public static final String PROP_DEBUG = "Debug";
	public static final String PROP_VPSUITE = "Vpsuite";
	public static final String PROP_BPVA = "Bpva";
	public static final String PROP_UPDATE = "Update";
	public static final String PROP_INSTALLER_WINDOWS = "InstallerWindows";
	public static final String PROP_INSTALLER_LINUX = "InstallerLinux";
	public static final String PROP_INSTALLER_MAC = "InstallerMac";
	public static final String PROP_INSTALLER_UNIX = "InstallerUnix";
	public static final String PROP_DOWNLOADING = "Downloading";
	private Timestamp Startdate;
	private Integer Recurrence;
	private String UpdateSiteId;
	private String UpdateSiteName;
	private String UpdateSiteUrl;
	/**
	 * Starts lowercase, unlike most fields, and its PROP_ constant keeps that spelling.
	 */
	private String updateSiteUrlBpva;
	private boolean AccessInternet;
	private String updateSiteUrlVpuml;
	private String updateSiteUrlAg;
	private Boolean Vpuml;
	private Boolean Ag;

	public static final String PROP_STARTDATE = "Startdate";
	public static final String PROP_RECURRENCE = "Recurrence";
	public static final String PROP_UPDATE_SITE_ID = "UpdateSiteId";
	public static final String PROP_UPDATE_SITE_NAME = "UpdateSiteName";
	public static final String PROP_UPDATE_SITE_URL = "UpdateSiteUrl";
	public static final String PROP_UPDATE_SITE_URL_BPVA = "updateSiteUrlBpva";
	public static final String PROP_ACCESS_INTERNET = "AccessInternet";
	public static final String PROP_UPDATE_SITE_URL_VPUML = "updateSiteUrlVpuml";
	public static final String PROP_UPDATE_SITE_URL_AG = "updateSiteUrlAg";
	public static final String PROP_VPUML = "Vpuml";
	public static final String PROP_AG = "Ag";

	/**
	 * Private, so code outside the class cannot change the identity once it is assigned.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Alias of getId.
	 */
	public int getORMID() {
		return getId();
	}

	public void setConfigured(boolean value) {
		this.Configured = value;
	}

	public boolean getConfigured() {
		return Configured;
	}

	/**
	 * Boolean.valueOf returns the shared TRUE or FALSE instance, which is then stored by the
	 * wrapper overload.
	 */
	public void setEnabled(boolean value) {
		setEnabled(Boolean.valueOf(value));
	}

	/**
	 * Accepts null, after which getEnabled returns null rather than false.
	 */
	public void setEnabled(Boolean value) {
		this.Enabled = value;
	}

	public Boolean getEnabled() {
		return Enabled;
	}

	public void setVersion(String value) {
		this.Version = value;
	}

	public String getVersion() {
		return Version;
	}

	public void setPatch(String value) {
		this.Patch = value;
	}

	public String getPatch() {
		return Patch;
	}

	public void setDebug(boolean value) {
		setDebug(Boolean.valueOf(value));
	}

	public void setDebug(Boolean value) {
		this.Debug = value;
	}

	public Boolean getDebug() {
		return Debug;
	}

	public void setVpsuite(boolean value) {
		setVpsuite(Boolean.valueOf(value));
	}

	public void setVpsuite(Boolean value) {
		this.Vpsuite = value;
	}

	public Boolean getVpsuite() {
		return Vpsuite;
	}

	public void setBpva(boolean value) {
		setBpva(Boolean.valueOf(value));
	}

	public void setBpva(Boolean value) {
		this.Bpva = value;
	}

	public Boolean getBpva() {
		return Bpva;
	}

	public void setVpuml(boolean value) {
		setVpuml(Boolean.valueOf(value));
	}

	public void setVpuml(Boolean value) {
		this.Vpuml = value;
	}

	public Boolean getVpuml() {
		return Vpuml;
	}
	
	public void setAg(boolean value) {
		setAg(Boolean.valueOf(value));
	}
	
	public void setAg(Boolean value) {
		this.Ag = value;
	}

	public Boolean getAg() {
		return Ag;
	}
	
	public void setUpdate(boolean value) {
		setUpdate(Boolean.valueOf(value));
	}

	public void setUpdate(Boolean value) {
		this.Update = value;
	}

	public Boolean getUpdate() {
		return Update;
	}

	/**
	 * Installer fields are Integer, so null (never set) stays distinct from 0.
	 */
	public void setInstallerWindows(int value) {
		setInstallerWindows(Integer.valueOf(value));
	}

	public void setInstallerWindows(Integer value) {
		this.InstallerWindows = value;
	}

	public Integer getInstallerWindows() {
		return InstallerWindows;
	}

	public void setInstallerLinux(int value) {
		setInstallerLinux(Integer.valueOf(value));
	}

	public void setInstallerLinux(Integer value) {
		this.InstallerLinux = value;
	}

	public Integer getInstallerLinux() {
		return InstallerLinux;
	}

	public void setInstallerMac(int value) {
		setInstallerMac(Integer.valueOf(value));
	}

	public void setInstallerMac(Integer value) {
		this.InstallerMac = value;
	}

	public Integer getInstallerMac() {
		return InstallerMac;
	}

	public void setInstallerUnix(int value) {
		setInstallerUnix(Integer.valueOf(value));
	}

	public void setInstallerUnix(Integer value) {
		this.InstallerUnix = value;
	}

	public Integer getInstallerUnix() {
		return InstallerUnix;
	}

	public void setDownloading(boolean value) {
		setDownloading(Boolean.valueOf(value));
	}

	public void setDownloading(Boolean value) {
		this.Downloading = value;
	}

	public Boolean getDownloading() {
		return Downloading;
	}

	/**
	 * The Timestamp reference is stored as given, so a caller that mutates it afterward changes
	 * this record's value too.
	 */
	public void setStartdate(Timestamp value) {
		this.Startdate = value;
	}

	public Timestamp getStartdate() {
		return Startdate;
	}

	/**
	 * Recurrence stays null until one of these setters runs.
	 */
	public void setRecurrence(int value) {
		setRecurrence(Integer.valueOf(value));
	}

	public void setRecurrence(Integer value) {
		this.Recurrence = value;
	}

	public Integer getRecurrence() {
		return Recurrence;
	}

	public void setUpdateSiteId(String value) {
		this.UpdateSiteId = value;
	}

	public String getUpdateSiteId() {
		return UpdateSiteId;
	}

	public void setUpdateSiteName(String value) {
		this.UpdateSiteName = value;
	}

	public String getUpdateSiteName() {
		return UpdateSiteName;
	}

	public void setUpdateSiteUrl(String value) {
		this.UpdateSiteUrl = value;
	}

	public String getUpdateSiteUrl() {
		return UpdateSiteUrl;
	}

	public void setUpdateSiteUrlBpva(String updateSiteUrlBpva) {
		this.updateSiteUrlBpva = updateSiteUrlBpva;
	}

	public String getUpdateSiteUrlBpva() {
		return updateSiteUrlBpva;
	}

	public void setUpdateSiteUrlVpuml(String updateSiteUrlVpuml) {
		this.updateSiteUrlVpuml = updateSiteUrlVpuml;
	}

	public String getUpdateSiteUrlVpuml() {
		return updateSiteUrlVpuml;
	}
	
	public void setUpdateSiteUrlAg(String updateSiteUrlAg) {
		this.updateSiteUrlAg = updateSiteUrlAg;
	}

	public String getUpdateSiteUrlAg() {
		return updateSiteUrlAg;
	}

	/**
	 * Primitive like Configured, with no wrapper overload, so it cannot be null and defaults to
	 * false.
	 */
	public void setAccessInternet(boolean value) {
		this.AccessInternet = value;
	}

	public boolean getAccessInternet() {
		return AccessInternet;
	}

	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
