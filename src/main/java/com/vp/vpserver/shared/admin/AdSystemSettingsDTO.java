/*
 * Gathers the server's system settings into one object: login and feature flags, storage sizes,
 * the repository path and base URL, nested setting DTOs, SAML 2 identity values and license
 * information. AdUpdateSystemSettingsDTO carries many of the same fields under the same names. The
 * two classes differ in the type of purgeDeltaHistory and in the getter style for enableTabular.
 * Every accessor here reads or writes one field with no checks.
 */
package com.vp.vpserver.shared.admin;

public class AdSystemSettingsDTO implements java.io.Serializable {
	private boolean emailConfirmed;
	private boolean supportGoogleLogin;
	private boolean supportDesktop;
	private boolean enableTabular;
	private boolean vpOnline;
	/**
	 * currentSize and totalSize are stored separately, and nothing here keeps currentSize at or
	 * below totalSize.
	 */
	private long currentSize;
	private long totalSize;
	private String repositoryPath;
	private String serverBaseUrl;
	/**
	 * The getter returns this array itself rather than a copy, so writing into it changes this
	 * object.
	 */
	private AdPredefinedHolidayProfileDTO[] predefinedHolidayProfiles;
	private AdWorkingSettingDTO workingSetting;
	private AdDSConnectorSettingDTO dsConnectorSetting;
	private AdDefaultClientConfigurationResultDTO defaultClientConfiguration;
	private AdVPPanesSettingDTO panesSetting;
	private String saml2IdPName;
	private String saml2SpEntityId;
	/**
	 * A boxed Boolean, so it can be null as well as true or false; copying it into
	 * AdUpdateSystemSettingsDTO.setPurgeDeltaHistory, which takes a primitive boolean, unboxes it
	 * and throws NullPointerException when it is null.
	 */
	private Boolean purgeDeltaHistory;
	private boolean engineeringMode;
	/**
	 * This field and the next two keep the DTO suffix in their names, so their bean properties are
	 * defaultPermissionDTO, passwordComplexityRulesDTO and trustedDeviceSettingsDTO, the same
	 * names used in AdUpdateSystemSettingsDTO.
	 */
	private AdDefaultPermissionDTO defaultPermissionDTO;
	private AdPasswordComplexityRulesDTO passwordComplexityRulesDTO;
	private AdTrustedDeviceSettingsDTO trustedDeviceSettingsDTO;
	/**
	 * The structured license result is held apart from the licenseStatus string below; setting one
	 * leaves the other as it was.
	 */
	private AdQueryBaseLicenseDTO queryBaseLicense;
	private String licenseStatus;

	public boolean isEmailConfirmed() {
		return emailConfirmed;
	}

	public void setEmailConfirmed(boolean emailConfirmed) {
		this.emailConfirmed = emailConfirmed;
	}

	public boolean isSupportGoogleLogin() {
		return supportGoogleLogin;
	}

	public void setSupportGoogleLogin(boolean supportGoogleLogin) {
		this.supportGoogleLogin = supportGoogleLogin;
	}

	public boolean isSupportDesktop() {
		return supportDesktop;
	}

	public void setSupportDesktop(boolean supportDesktop) {
		this.supportDesktop = supportDesktop;
	}

	/**
	 * Read with isEnableTabular here, whereas AdUpdateSystemSettingsDTO reads the same flag with
	 * getEnableTabular.
	 */
	public boolean isEnableTabular() {
		return enableTabular;
	}

	public void setEnableTabular(boolean enableTabular) {
		this.enableTabular = enableTabular;
	}

	public boolean isVpOnline() {
		return vpOnline;
	}

	public void setVpOnline(boolean vpOnline) {
		this.vpOnline = vpOnline;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getRepositoryPath() {
		return repositoryPath;
	}

	public void setRepositoryPath(String repositoryPath) {
		this.repositoryPath = repositoryPath;
	}

	public String getServerBaseUrl() {
		return serverBaseUrl;
	}

	public void setServerBaseUrl(String serverBaseUrl) {
		this.serverBaseUrl = serverBaseUrl;
	}

	public AdPredefinedHolidayProfileDTO[] getPredefinedHolidayProfiles() {
		return predefinedHolidayProfiles;
	}

	public void setPredefinedHolidayProfiles(AdPredefinedHolidayProfileDTO[] predefinedHolidayProfiles) {
		this.predefinedHolidayProfiles = predefinedHolidayProfiles;
	}

	public AdWorkingSettingDTO getWorkingSetting() {
		return workingSetting;
	}

	public void setWorkingSetting(AdWorkingSettingDTO workingSetting) {
		this.workingSetting = workingSetting;
	}

	public AdDSConnectorSettingDTO getDsConnectorSetting() {
		return dsConnectorSetting;
	}

	public void setDsConnectorSetting(AdDSConnectorSettingDTO dsConnectorSetting) {
		this.dsConnectorSetting = dsConnectorSetting;
	}

	public AdDefaultClientConfigurationResultDTO getDefaultClientConfiguration() {
		return defaultClientConfiguration;
	}

	public void setDefaultClientConfiguration(AdDefaultClientConfigurationResultDTO defaultClientConfiguration) {
		this.defaultClientConfiguration = defaultClientConfiguration;
	}

	public AdVPPanesSettingDTO getPanesSetting() {
		return panesSetting;
	}

	public void setPanesSetting(AdVPPanesSettingDTO panesSetting) {
		this.panesSetting = panesSetting;
	}

	public String getSaml2IdPName() {
		return saml2IdPName;
	}

	public void setSaml2IdPName(String saml2IdPName) {
		this.saml2IdPName = saml2IdPName;
	}

	public String getSaml2SpEntityId() {
		return saml2SpEntityId;
	}

	public void setSaml2SpEntityId(String saml2SpEntityId) {
		this.saml2SpEntityId = saml2SpEntityId;
	}

	/**
	 * Returns the boxed value as is, so a caller that assigns it to a boolean must test it for
	 * null first.
	 */
	public Boolean getPurgeDeltaHistory() {
		return purgeDeltaHistory;
	}

	public void setPurgeDeltaHistory(Boolean purgeDeltaHistory) {
		this.purgeDeltaHistory = purgeDeltaHistory;
	}

	public boolean isEngineeringMode() {
		return engineeringMode;
	}

	public void setEngineeringMode(boolean engineeringMode) {
		this.engineeringMode = engineeringMode;
	}

	public AdDefaultPermissionDTO getDefaultPermissionDTO() {
		return defaultPermissionDTO;
	}

	public void setDefaultPermissionDTO(AdDefaultPermissionDTO defaultPermissionDTO) {
		this.defaultPermissionDTO = defaultPermissionDTO;
	}

	public AdPasswordComplexityRulesDTO getPasswordComplexityRulesDTO() {
		return passwordComplexityRulesDTO;
	}

	public void setPasswordComplexityRulesDTO(AdPasswordComplexityRulesDTO passwordComplexityRulesDTO) {
		this.passwordComplexityRulesDTO = passwordComplexityRulesDTO;
	}

	public AdTrustedDeviceSettingsDTO getTrustedDeviceSettingsDTO() {
		return trustedDeviceSettingsDTO;
	}

	public void setTrustedDeviceSettingsDTO(AdTrustedDeviceSettingsDTO trustedDeviceSettingsDTO) {
		this.trustedDeviceSettingsDTO = trustedDeviceSettingsDTO;
	}

	public AdQueryBaseLicenseDTO getQueryBaseLicense() {
		return queryBaseLicense;
	}

	public void setQueryBaseLicense(AdQueryBaseLicenseDTO queryBaseLicense) {
		this.queryBaseLicense = queryBaseLicense;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}
}
