/*
 * Carries an update to the system settings: an organization name, the base URL, nested working,
 * panes, trusted-device, default-permission and password-rule DTOs, and several boolean switches.
 * It shares many field names with AdSystemSettingsDTO but holds fewer of them and adds
 * organizationName. Its switches are primitive booleans, so each is true or false and reads as
 * false when unset.
 */
package com.vp.vpserver.shared.admin;

public class AdUpdateSystemSettingsDTO implements java.io.Serializable {
	private String organizationName;
	private String serverBaseUrl;
	/**
	 * The nested setting objects are null unless their setters are called, so code that reads this
	 * update must allow for a missing section.
	 */
	private AdWorkingSettingDTO workingSetting;
	private AdVPPanesSettingDTO panesSetting;
	private AdTrustedDeviceSettingsDTO trustedDeviceSettingsDTO;
	/**
	 * A primitive boolean here but a Boolean in AdSystemSettingsDTO. A null value from there must
	 * be turned into true or false before this setter is called.
	 */
	private boolean purgeDeltaHistory;
	private boolean engineeringMode;
	private AdDefaultPermissionDTO defaultPermissionDTO;
	private boolean supportGoogleLogin;
	private boolean supportDesktop;
	private AdPasswordComplexityRulesDTO passwordComplexityRulesDTO;
	private boolean enableTabular;

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getServerBaseUrl() {
		return serverBaseUrl;
	}

	public void setServerBaseUrl(String serverBaseUrl) {
		this.serverBaseUrl = serverBaseUrl;
	}

	public AdWorkingSettingDTO getWorkingSetting() {
		return workingSetting;
	}

	public void setWorkingSetting(AdWorkingSettingDTO workingSetting) {
		this.workingSetting = workingSetting;
	}

	public AdVPPanesSettingDTO getPanesSetting() {
		return panesSetting;
	}

	public void setPanesSetting(AdVPPanesSettingDTO panesSetting) {
		this.panesSetting = panesSetting;
	}

	public AdTrustedDeviceSettingsDTO getTrustedDeviceSettingsDTO() {
		return trustedDeviceSettingsDTO;
	}

	public void setTrustedDeviceSettingsDTO(AdTrustedDeviceSettingsDTO trustedDeviceSettingsDTO) {
		this.trustedDeviceSettingsDTO = trustedDeviceSettingsDTO;
	}

	public boolean isPurgeDeltaHistory() {
		return purgeDeltaHistory;
	}

	public void setPurgeDeltaHistory(boolean purgeDeltaHistory) {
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

	public AdPasswordComplexityRulesDTO getPasswordComplexityRulesDTO() {
		return passwordComplexityRulesDTO;
	}

	public void setPasswordComplexityRulesDTO(AdPasswordComplexityRulesDTO passwordComplexityRulesDTO) {
		this.passwordComplexityRulesDTO = passwordComplexityRulesDTO;
	}

	/**
	 * Uses get rather than is, unlike isEnableTabular in AdSystemSettingsDTO; JavaBeans still
	 * names the property enableTabular.
	 */
	public boolean getEnableTabular() {
		return enableTabular;
	}

	public void setEnableTabular(boolean enableTabular) {
		this.enableTabular = enableTabular;
	}
}
